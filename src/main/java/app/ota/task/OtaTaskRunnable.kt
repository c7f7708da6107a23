package app.ota.task

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import com.oplus.ipemanager.btadsorb.ble.SilentOtaTask
import com.oplus.ipemanager.btadsorb.ota.DeviceOtaService
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import com.oplus.ipemanager.btadsorb.ota.PencilOtaNotifier
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import com.oplus.ipemanager.btadsorb.ota.common.OtaType
import com.oplus.ipemanager.btadsorb.MainButtonClickListener
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import collections.m_2

/**
 * Runnable that picks its action by kind: 0 drives a timer tick, 1 shows the unlock capsule, and
 * any other value runs the silent pencil OTA check. Target must have the matching type, or the
 * cast throws.
 */
class OtaTaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val state = target as TimerState
                if (state.running && state.listener != null) {
                    val now = SystemClock.uptimeMillis()
                    // The delta is the time since the previous tick, so lastTick 1000 and now 1016
                    // give 16 ms. lastTick advances only after the listener has seen the delta.
                    val delta = now - state.lastTick
                    (state.listener as TimerListener).onTick(delta)
                    state.lastTick = now
                    (state.handler as Handler).post(state.tickRunnable as Runnable)
                }
            }
            1 -> {
                IpeLog.logDebug("MainActivity", "showUnlockScreenCapsule")
                (target as MainButtonClickListener).owner.activity.showUnlockScreenCapsule()
            }
            else -> {
                IpeLog.logDebug("SilentOtaTask", "SilentOtaRunnable run")
                val ctx = m_2.a_3
                val type = DeviceType.IPAD_PENCIL_DEVICE
                val pencil = DeviceOtaFactory.create(type)
                val newVersion = PencilManager.isFwUpdateAvailable(pencil as PencilManager, ctx)
                LogUtil.logFlag("hasNewVersion ", newVersion, "SilentOtaTask")

                // When no update is available or m_2.y0 returns false, no further round is
                // scheduled.
                if (newVersion && m_2.y0(ctx)) {
                    if (ctx != null) {
                        // fails fast if the factory returns another manager type
                        DeviceOtaFactory.create(type) as PencilManager
                        val battery = PencilManager.getBatteryLevel(ctx)
                        val pencilBattery = when (type) {
                            DeviceType.IPAD_PENCIL_DEVICE -> PreferenceUtils.getInt(ctx, 0, "pencil_sp_battery_level")
                            else -> 0
                        }
                        IpeLog.logDebug("SilentOtaTask", "padBattery =$battery pencilBattery=$pencilBattery")

                        // Both levels must be strictly above 10, so a battery at exactly 10 defers
                        // the update.
                        if (battery > 10 && pencilBattery > 10) {
                            PencilOtaNotifier.manualUpgrade = false
                            val service = Intent(ctx, DeviceOtaService::class.java)
                            service.putExtra("device_type", type.typeName)
                            service.putExtra("device_ota_type", OtaType.DEVICE_OTA_FROM_SILENT_UPDATE.typeName)
                            ctx.startService(service)
                            // Returning skips the retry below, so a started service ends the
                            // polling.
                            return
                        }
                    }
                    // Reached when ctx is null or a battery is too low. The retry runs after
                    // 1,200,000 ms, which is 20 minutes.
                    IpeLog.logDebug("SilentOtaTask", "wait for next round")
                    val task = target as SilentOtaTask
                    task.handler?.postDelayed(task.pendingTask as Runnable, 1200000L)
                }
            }
        }
    }
}
