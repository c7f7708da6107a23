/*
 * Schedules a delayed silent OTA task on a handler. Removing it cancels both the pending task and
 * any pencil OTA that is already running. The shared instance comes from a lazy initializer that
 * sets the handler, so start and remove calls act on the same runnable.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.os.Handler
import com.oplus.ipemanager.btadsorb.ota.PencilOtaManager
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import ipe.keyboard.IpeLog
import app.ota.task.OtaTaskRunnable
import kotlin.LazyThreadSafetyMode

class SilentOtaTask {
    var handler: Handler? = null
    var runnable: OtaTaskRunnable? = null

    companion object {
        val instance: SilentOtaTask by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SilentOtaTaskFactory)
    }

    fun startSilentOtaTask() {
        IpeLog.logDebug("SilentOtaTask", "startSilentOtaTask")
        // Cancelling the pending runnable restarts the 60-second delay: calls at 0 s and 30 s run
        // the task once, at 90 s.
        if (runnable != null && handler != null) {
            handler?.removeCallbacks(runnable!!)
        }
        runnable = OtaTaskRunnable(this, 2)
        handler?.postDelayed(runnable!!, 60000L)
    }

    fun removeSilentOtaTask() {
        IpeLog.logDebug("SilentOtaTask", "removeSilentOtaTask")
        if (runnable != null && handler != null) {
            handler?.removeCallbacks(runnable!!)
        }
        val dataUpdateManager: PencilOtaManager =
            DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
        val otaState = dataUpdateManager.otaState.typeName
        IpeLog.logDebug("SilentOtaTask", "otaState = $otaState ")
        // A running OTA is cancelled. Nordic DFU is aborted if it has started, otherwise the other
        // controller is cancelled, and the retry count is set to zero.
        if (otaState == DeviceOtaState.PENCIL_OTA_RUNNING.typeName) {
            IpeLog.logDebug("PenManager", "cancelDfu")
            dataUpdateManager.mDfuCanceled = true
            dataUpdateManager.mRetryCount = 0
            if (dataUpdateManager.mDfuStarted) {
                dataUpdateManager.mNordicDfuController?.abort()
            } else {
                dataUpdateManager.mDfuController?.cancel()
            }
            dataUpdateManager.mDeviceAddress = null
            dataUpdateManager.context = null
            // The state is RESTART while the restart job is launched, then ends at IDLE.
            dataUpdateManager.otaState = DeviceOtaState.PENCIL_OTA_RESTART
            dataUpdateManager.launchRestartJob()
            dataUpdateManager.otaState = DeviceOtaState.PENCIL_OTA_IDLE
        }
    }
}
