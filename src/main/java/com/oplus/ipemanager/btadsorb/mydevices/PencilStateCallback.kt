/*
 * Receives pencil state callbacks and writes them into the shared device-card LiveData held by
 * CommonUtils. An agreed state result creates a card from the bonded pencil when none exists yet.
 * Connect state, battery level and charging callbacks each launch a main-scope coroutine that
 * changes the current card in place and reposts it. Those three updates are dropped while no card
 * is present.
 */
package com.oplus.ipemanager.btadsorb.mydevices

import androidx.window.embedding.b_2
import app.ota.task.DebugLog
import capsule.ipc.UIPageControlStub
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import devicecard.DeviceCardDataManager
import device.DeviceCardData
import fileutil.AppContextHolder
import ipe.keyboard.IpeLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PencilStateCallback : UIPageControlStub() {
    override fun notifyStateResult(z: Boolean) {
        DebugLog.logBoolean("notifyStateResult agree=", z, "PencilUIManager")
        // A card is built only when the result is agreed and the LiveData is empty; an existing
        // card is left untouched, and if no pencil is bonded nothing is posted.
        if (z) {
            val mDeviceMD = CommonUtils.getSharedInstance()
            val device = mDeviceMD.deviceInfoLiveData.value
            if (device == null) {
                if (PencilUtils.getBondedPencil(AppContextHolder.context) != null) {
                    val pencilDevice = PencilUtils.getBondedPencil(AppContextHolder.context)
                    if (pencilDevice != null) {
                        val deviceInfo = DeviceCardDataManager.createDeviceInfo(
                            AppContextHolder.context, pencilDevice, PencilUtils.isDeviceConnected(
                                pencilDevice
                            )
                        )
                        // The connected flag reflects the pencil's state at creation; later
                        // changes arrive through notifyConnectState.
                        val mDevice = DeviceCardData(deviceInfo)
                        val mDeviceData = CommonUtils.getSharedInstance()
                        mDeviceData.deviceInfoLiveData.postValue(mDevice)
                    }

                }
            }
        }
    }

    override fun notifyConnectState(i: Int, str: String?) {
        IpeLog.logDebug(TAG, "notifyConnectState state=$i")
        // Each call starts its own main-thread coroutine, so the card is read and changed on the
        // main thread.
        MainScope().launch {
            updateConnectStateCoroutine(i)
        }

    }

    override fun notifyBatteryLevel(i: Int) {
        b_2.r("notifyBatteryLevel batteryLevel=", i, TAG)
        MainScope().launch {
            val mDeviceMD = CommonUtils.getSharedInstance()
            val mySubDeviceLiveData = mDeviceMD.deviceInfoLiveData
            val mMyDeviceInfo: DeviceCardData? = mySubDeviceLiveData.value
            // The same card object is changed and then reposted so that observers see the new
            // level.
            mMyDeviceInfo?.batteryLevel = i
            if (mMyDeviceInfo != null) {
                mySubDeviceLiveData.postValue(mMyDeviceInfo)
            }
        }
    }

    override fun notifyChargingState(z: Boolean) {
        DebugLog.logBoolean("notifyChargingState charging=", z, TAG)
        MainScope().launch {
            val mDeviceMD = CommonUtils.getSharedInstance()
            val mySubDeviceLiveData = mDeviceMD.deviceInfoLiveData
            val mMyDeviceInfo: DeviceCardData? = mySubDeviceLiveData.value
            mMyDeviceInfo?.charging = z
            if (mMyDeviceInfo != null) {
                mySubDeviceLiveData.postValue(mMyDeviceInfo)
            }
        }
    }

    companion object {
        private const val TAG = "PencilUIManager"
    }
}
