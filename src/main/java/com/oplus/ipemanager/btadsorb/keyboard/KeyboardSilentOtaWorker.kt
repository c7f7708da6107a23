package com.oplus.ipemanager.btadsorb.keyboard

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.util.appContext
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import java.util.Calendar

/**
 * Starts a keyboard firmware update in the background once the time, device and battery checks
 * pass.
 */
class KeyboardSilentOtaWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    val TAG = "KeyboardSilentOtaWorker"

    override fun doWork(): Result {
        IpeLog.logInfo(TAG, "KeyboardSilentOtaWorker doWork.")
        IpeLog.logDebug("KeyboardSilentOtaTask", "startKeyboardSilentOtaTask")
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Silent OTA only runs between 03:00 and 05:00
        if (hour >= 3 && hour < 5) {
            IpeLog.logDebug("KeyboardSilentOtaTask", "silentOtaTask run")
            val context = appContext
            val device = KeyboardUtils.getBondedKeyboard()
            // Any failed check leaves this block and falls through to "wait for next round".
            run check@{
                if (context == null) {
                    return@check
                }
                val keyboardName = PreferenceUtils.getString(appContext, "sp_key_keyboard_device_name", "")
                if (keyboardName == "") {
                    IpeLog.logWarn("KeyboardSilentOtaTask", "Cannot find keyboard")
                    return@check
                }
                // Pogopin keyboards skip the Bluetooth and keyboard battery checks. Only their own
                // canOta gate applies.
                if (KeyboardUtils.isPogopinKeyboard(keyboardName!!)) {
                    IpeLog.logInfo("KeyboardSilentOtaTask", "pogopin keyboard: keyboardName=$keyboardName")
                    if (!PogopinKeyboard.canOta()) {
                        IpeLog.logError("KeyboardSilentOtaTask", "pogopin keyboard cannot ota")
                        return@check
                    }
                } else {
                    IpeLog.logInfo("KeyboardSilentOtaTask", "bluetooth keyboard: keyboardName=$keyboardName")
                    if (!PencilUtils.isBluetoothEnabled()) {
                        IpeLog.logWarn("KeyboardSilentOtaTask", "bluetooth not enable")
                        return@check
                    }
                    if (!KeyboardUtils.isBleOtaSupported(keyboardName)) {
                        IpeLog.logError("KeyboardSilentOtaTask", "ble keyboard cannot ota")
                        return@check
                    }
                    // The stored level defaults to 0 when absent, so an unknown battery blocks the
                    // update. A level of exactly 10 also blocks.
                    val keyboardBattery = PreferenceUtils.getInt(appContext, 0, "keyboard_sp_battery_level")
                    if (keyboardBattery <= 10) {
                        IpeLog.logError("KeyboardSilentOtaTask", "keyboard low battery: $keyboardBattery, cannot ota")
                        return@check
                    }
                }
                val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilManager
                val padBattery = pencilManager.getPadBattery(context)
                IpeLog.logDebug("KeyboardSilentOtaTask", "padBattery =$padBattery")
                // The pad battery gate applies to both keyboard types. The pad also needs more
                // than 10.
                if (padBattery > 10 && PencilUtils.isUpdateAllowed(context)) {
                    val intent = Intent("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE")
                    intent.putExtra("android.bluetooth.device.extra.DEVICE", device)
                    intent.putExtra("notificationValue", 0)
                    // The explicit package keeps the start request inside this app.
                    intent.setPackage(context.packageName)
                    context.startService(intent)
                    return Result.success()
                }
            }
            IpeLog.logDebug("KeyboardSilentOtaTask", "wait for next round")
        } else {
            IpeLog.logError("KeyboardSilentOtaTask", "Outside OAF silent OTA window, cancel silent update")
        }
        // Every path returns success, so WorkManager never retries a skipped run.
        return Result.success()
    }

}
