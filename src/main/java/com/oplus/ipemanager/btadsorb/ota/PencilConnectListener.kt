/*
 * Feeds pencil connection reports into the OTA flow. While the manager waits in
 * PENCIL_OTA_RESTART, a connected report ends the wait. State-result, charging and battery reports
 * are ignored.
 */
package com.oplus.ipemanager.btadsorb.ota

import android.bluetooth.BluetoothProfile
import capsule.ipc.UIPageControlStub
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import ipe.keyboard.IpeLog

class PencilConnectListener(val pencilManager: PencilOtaManager) : UIPageControlStub() {
    override fun notifyStateResult(result: Boolean) {

    }

    override fun notifyConnectState(state: Int, address: String?) {
        IpeLog.logDebug("PenManager", "notifyConnectState state=$state  deviceOtaState ${pencilManager.otaState}")
        // Cancels the pending dfuJob, marks the restart as successful and passes the connected
        // state to every registered callback. Any other combination of states changes nothing.
        if (pencilManager.otaState == DeviceOtaState.PENCIL_OTA_RESTART && state == BluetoothProfile.STATE_CONNECTED) {
            pencilManager.dfuJob?.cancel()
            pencilManager.otaState = DeviceOtaState.PENCIL_OTA_RESTART_SUCCESS
            pencilManager.callbacks?.forEach { (_, item) ->
                item.onBackConnected(state)
            }
        }
    }

    override fun notifyChargingState(isCharging: Boolean) {

    }

    override fun notifyBatteryLevel(level: Int) {

    }

}
