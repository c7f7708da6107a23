package com.oplus.ipemanager.btadsorb.ota

import android.bluetooth.BluetoothProfile
import android.provider.Settings
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import ipe.keyboard.IpeLog
import kotlinx.coroutines.delay

/**
 * 重启后，检测状态为恢复初始状态
 */
suspend fun PencilRestartCheck(pencilManager: PencilOtaManager) {
    // After 25 s (25000 ms), a manager still in RESTART goes back to IDLE. Callbacks get the
    // stored connect state, or STATE_CONNECTED if reading it fails.
    delay(25000L)
    if (pencilManager.otaState == DeviceOtaState.PENCIL_OTA_RESTART) {
        pencilManager.otaState = DeviceOtaState.PENCIL_OTA_IDLE
        var state: Int = BluetoothProfile.STATE_CONNECTED
        try {
            val context = collections.m_2.a_3
            state = Settings.Global.getInt(context?.contentResolver, "ipe_pencil_connect_state")
        } catch (e: Exception) {
            IpeLog.logError("PenManager", "get ipe_connect_state  error")
        }
        pencilManager.callbacks?.forEach { (_, item) ->
            item.onBackConnected(state)
        }
    }
}
