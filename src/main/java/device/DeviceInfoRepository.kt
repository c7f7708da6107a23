/*
 * Acts as a factory function: each call builds a new DeviceInfoRepository2, gives it fresh
 * device-info and pending LiveData holders, and logs the creation.
 */
package device

import androidx.lifecycle.MutableLiveData
import ipe.keyboard.IpeLog

object DeviceInfoRepository : () -> DeviceInfoRepository2 {

    override fun invoke(): DeviceInfoRepository2 {
        return DeviceInfoRepository2().apply {
            deviceInfoLiveData = MutableLiveData()
            pendingLiveData = MutableLiveData()
            IpeLog.logDebug("DeviceInfoRepository", "init")
            // init(): DeviceInfoRepository2's constructor, already run above
        }
    }
}
