/*
 * Sets up the application in every process the app runs in. It fills the global context holders,
 * initialises Epona and creates the pencil and keyboard update channels, which read the app name
 * through Epona. It then starts tracking and registers a log-switch observer on the
 * log_switch_type system setting. It finds the current process name by matching its pid among the
 * running processes. Only the process named com.oplus.ipemanager:ble initialises DeviceSdk, starts
 * the pencil panel service and seeds default feedback settings, while the device callback is
 * registered in every process. onTerminate unregisters the same observer through
 * CommonUtils.application.
 */
package com.oplus.ipemanager.btadsorb

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import app.context.AppContext
import com.oplus.epona.Epona
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import com.oplus.ipemanager.btadsorb.ota.PencilOtaNotifier
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.statistics.OTrackConfig
import com.oplus.statistics.OplusTrack
import app.ota.task.DebugLog
import fileutil.AppContextHolder
import ipe.keyboard.IpeLog
import ipe.keyboard.KeyboardSettingsObserver as LogSwitchObserver
import prefs.PreferenceUtils
import settings.bridge.GlobalSettingsProxy

class IPeApplication : Application() {
    /**
     * Also read by isIcelandPencil through the instance passed to it.
     */
    val TAG = "IPeApplication"

    override fun onCreate() {
        super.onCreate()
        // Published in the companion; it stays null until onCreate runs in this process.
        instance = this
        IpeLog.logDebug(TAG, "onCreate()")
        collections.m_2.a_3 = this.getApplicationContext()

        // Must precede the Epona.getApplication() calls below that read the app name string.
        Epona.init(this)

        val pencilTag = PencilOtaNotifier.TAG
        val name = Epona.getApplication().getString(StringResourceIds.ipe_app_name)
        val pencilVersionChannel = NotificationChannel("pencil_version_update", name, NotificationManager.IMPORTANCE_HIGH)
        // If the manager is null, the safe call skips channel creation without an error; an
        // existing channel with the same id is not duplicated on later launches.
        PencilOtaNotifier.notificationManager?.createNotificationChannel(pencilVersionChannel)

        val keyboardNotificationManager = KeyboardOtaNotificationManager.notificationManager
        val notificationName = Epona.getApplication().getString(StringResourceIds.ipe_app_name)
        IpeLog.logDebug("KeyboardOtaNotificationManager", "name $notificationName")
        val keyboardVersionChannel = NotificationChannel("keyboard_version_update", notificationName, NotificationManager.IMPORTANCE_HIGH)
        KeyboardOtaNotificationManager.notificationManager?.createNotificationChannel(keyboardVersionChannel)

        CommonUtils.application = this
        AppContext.context = this
        val builder = OTrackConfig.Builder()
        OplusTrack.init(this, builder.build())
        // Observe the log switch setting on the main looper
        if (IpeLog.logSwitchObserver == null) {
            Log.d("OplusLog_IPe", "initLogSwitchObserver()")
            if (Looper.getMainLooper() != null && IpeLog.logSwitchObserver == null) {
                val handler = Handler(Looper.getMainLooper())
                IpeLog.logSwitchObserver = LogSwitchObserver(0, handler)
            }
        }
        val observer = IpeLog.logSwitchObserver
        if (observer != null) {
            // Descendant URIs are included; registration happens only when the observer exists.
            getContentResolver()?.registerContentObserver(Settings.System.getUriFor("log_switch_type"), true, observer)
        }
        var enabled = PencilUtils.enabledFlag
        val pid = android.os.Process.myPid()
        val am = getSystemService("activity") as ActivityManager
        val processes = am.runningAppProcesses
        // Walks the running processes for the entry whose pid equals ours and yields its name, or
        // "" when none matches, e.g. "com.oplus.ipemanager:ble" in the BLE process.
        val service: String = run {
            val it = processes.iterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item.pid == pid) {
                    return@run item.processName
                }
            }
            return@run ""
        }
        IpeLog.logDebug("IPeManager: Utils", "pid $pid process $service")
        // Compared ignoring case; any other process, including the main one, skips the block.
        if (!TextUtils.isEmpty(service) && "com.oplus.ipemanager:ble".equals(service, true)) {
            DeviceSdk.init(this)
            IpeLog.logDebug(TAG, "startCoreService")

            val intent = Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL")
            // Setting the package makes the intent explicit to this app, as Android rejects
            // implicit service intents.
            intent.setPackage("com.oplus.ipemanager")

            startService(intent)
            enabled = PencilUtils.enabledFlag

            IpeLog.logDebug("IPeManager: Utils", "initFunctionVibrationSetting")
            try {
                // getInt without a default throws when the key is absent, so 1 is written only on
                // first run and a stored user choice is kept.
                Settings.Global.getInt(getContentResolver(), "ipe_function_feedback_state")
            } catch (ex: Settings.SettingNotFoundException) {
                IpeLog.logDebug("IPeManager: Utils", "initFunctionVibrationSetting, set true")
                GlobalSettingsProxy.putInt(1, "ipe_function_feedback_state")
            }
            IpeLog.logDebug("IPeManager: Utils", "initWriteFeedbackSetting")
            try {
                // The default true is written only when the key is missing; getSharedPreferences
                // can throw IllegalStateException while user storage is still locked, and that is
                // only logged.
                if(!getSharedPreferences("local_config", 0).contains("sp_key_unic_written_feedback_state")) {
                    PreferenceUtils.putBoolean(this, "sp_key_unic_written_feedback_state", true)
                    IpeLog.logDebug("IPeManager: Utils", "initWriteFeedbackSetting, set true")
                }
            } catch (e: IllegalStateException) {
                IpeLog.logError("IPeManager: Utils", "initWriteFeedbackSetting error: $e")
            }
        }

        IpeLog.logDebug(TAG, "registerMyDeviceCallback")
        // Runs in every process, outside the BLE-only block.
        DeviceSdk.registerCallback(DeviceCallbackImpl(this))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so this holder is filled earliest.
        AppContextHolder.context = this
    }

    override fun onTerminate() {
        super.onTerminate()
        val enable_debug = IpeLog.debugEnabled
        val context = CommonUtils.application
        val observer = IpeLog.logSwitchObserver
        // Uses the same observer instance registered in onCreate; nothing happens if either is
        // null.
        if (observer != null && context != null) {
            context.getContentResolver()?.unregisterContentObserver(observer)
        }
    }

    companion object {
        @JvmField
        var instance: IPeApplication? = null

        @JvmStatic
        fun isIcelandPencil(application: IPeApplication, deviceInfo: DeviceInfo): Boolean {
            val name = deviceInfo.getName()
            val s_name = if (name != null && name.length != 0) CommonConfig.getPencilName(name) else CommonConfig.getPencilName(
                PencilUtils.getPencilNameByMacAddr(
                    deviceInfo.getMacAddress()
                )
            )
            IpeLog.logDebug(application.TAG, DebugLog.concat("isIcelandPencil ", s_name))
            return s_name == "IceLand"
        }
    }
}
