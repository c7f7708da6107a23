// The app's side of the My Devices SDK: what the My Devices host asks of the app, and the
// connection events of the host binding.
package com.oplus.mydevices.sdk

import android.os.Bundle
import com.heytap.deviceinfo.OtaConstants
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface IDeviceCallback {
    fun deleteDevice(deviceId: String, iResult: IResult)

    fun onDeviceServiceConnected(myDevices: OtaConstants) {}

    fun onDeviceServiceDisconnected() {}

    fun onConnectResult(resultCode: Int) {}

    /**
     * A host request. Delete answers with "result_code" / "result_msg" once the app reports its
     * result, or RESPONSE_CODE_TIMEOUT (10) after 10 s.
     */
    fun call(code: Int, bundle: Bundle?): Bundle {
        val answer = Bundle()
        if (code != DeviceSdk.METHOD_DELETE_DEVICE) {
            answer.putInt("result_code", 5)
            return answer
        }
        val deviceId = bundle?.getString("deviceId")
        if (deviceId.isNullOrEmpty()) {
            answer.putInt("result_code", 2)
            return answer
        }
        val latch = CountDownLatch(1)
        answer.putInt("result_code", 10)
        deleteDevice(deviceId, object : IResult {
            override fun result(code: Int, message: String?) {
                answer.putInt("result_code", code)
                answer.putString("result_msg", message)
                latch.countDown()
            }
        })
        latch.await(10, TimeUnit.SECONDS)
        return answer
    }
}
