/*
 * Android service that is both bound and started, and owns three managers: the pencil BLE manager,
 * the keyboard BLE manager and the Bluetooth-only keyboard manager. It creates and initializes
 * them in onCreate and releases them in onDestroy. onBind returns a binder chosen by the intent
 * action, mostly one held by these managers. onStartCommand reads extras from the started intent
 * and posts a runnable to a main-looper handler, so most of the work runs in order on the main
 * thread. onPencilNodeChange handles a pencil attaching or detaching: it writes global settings,
 * starts or stops silent OTA, then resets, updates or switches the connected pencil.
 */
package com.oplus.ipemanager.btadsorb

import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import com.oplus.ipemanager.btadsorb.ble.BluetoothBroadcastManager
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager
import com.oplus.ipemanager.btadsorb.ble.KeyboardBleManager
import com.oplus.ipemanager.btadsorb.ble.SilentOtaTask
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import com.oplus.ipemanager.btadsorb.ota.PencilUpgradeStub
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.view.inputmethod.OplusInputMethodManager
import foreground.ForegroundController
import java.security.MessageDigest
import collections.m_2
import kotlinx.coroutines.delay
import app.lambda.types.NullaryFunction
import app.ota.task.DebugLog
import prefs.PreferenceUtils
import protect.SelfProtectUtils
import protocol.ProtocolHandler
import settings.bridge.GlobalSettingsProxy

/**
 * CoreService is the service layer of bt_adsorb
 */
class CoreService : Service() {

    /**
     * Main-looper handler created in onCreate; most onStartCommand actions post to it, and while
     * it is null those posts are skipped silently.
     */
    @JvmField
    var handler: Handler? = null
    @JvmField
    var btManager: BtAdsorbBleManager? = null
    @JvmField
    var keyboardManager: KeyboardBleManager? = null
    /**
     * Exact input length formatMac accepts: twelve characters with no separators.
     */
    val macLength = 12
    /**
     * Fallback binder that onBind returns for any unmatched action, including a null intent or
     * null action.
     */
    val peStatusMonitor : PeStatusMonitorStub = PeStatusMonitorStub(this)
    /**
     * attachInterface ties the descriptor to this binder object itself, so an in-process
     * queryLocalInterface with that descriptor returns this instance.
     */
    val deviceCardBinder: IpeDeviceTypeResolver = IpeDeviceTypeResolver().apply {
        attachInterface(this, "com.oplus.ipemanager.pencilpanel.IDeviceCardInterface")
    }

    /**
     * Built in onCreate, with its field a set to a ProtocolHandler for this service.
     */
    var sessionHolder: android.support.v4.media.session.i_2? = null

    var btKeyboardManager: BtKeyboardBleManager? = null

    /**
     * A matched branch returns the manager's binder directly, so if that manager is still null the
     * result is null, not peStatusMonitor.
     */
    override fun onBind(intent: Intent?): IBinder? {
        androidx.window.embedding.b_2.s("onBind ", intent?.action, TAG)
        when (intent?.action) {
            "com.oplus.ipemanager.action.PEN_UPGRADE" -> {
                // A new stub is built on every bind for this action, using whatever btManager
                // holds at that moment, possibly null.
                return PencilUpgradeStub(this, btManager)
            }

            "com.oplus.ipemanager.action.TOUCH_FEEDBACK" -> {
                return btManager?.touchFeedbackBinder
            }

            "com.oplus.ipemanager.btadsorb.PENCIL_PANEL" -> {
                return btManager?.pencilPanelBinder
            }

            "com.oplus.ipemanager.ACTION.PENCIL_SYSTEM" -> {
                return btManager?.pencilSystemBinder
            }

            "com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL" -> {
                // A missing bt_only extra defaults to false, which routes to keyboardManager
                // rather than btKeyboardManager.
                if (intent?.getBooleanExtra("bt_only", false) == true) {
                    return btKeyboardManager?.keyboardBinder
                }
                return keyboardManager?.keyboardBinder
            }

            "com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT" -> {
                if (intent?.getBooleanExtra("bt_only", false) == true) {
                    return btKeyboardManager?.btBondBinder
                }
                return keyboardManager?.discoveryBinder
            }

            "com.oplus.ipemanager.action.BATTERY_NOTIFY" -> {
                return btManager?.batteryNotifyBinder
            }

            "com.oplus.ipemanager.btadsorb.DISCOVERY_CONNECT" -> {
                return btManager?.galsaTraBinder
            }

            "com.oplus.ipemanager.btadsorb.DEVICE_CARD" -> {
                return deviceCardBinder
            }

            "com.oplus.ipemanager.ACTION.PENCIL_SDK" -> {
                return btManager?.pencilSdkBinder
            }
        }
        return peStatusMonitor
    }

    /**
     * Perform one-time service startup initialization. Here will initialize the
     * managers.
     */
    override fun onCreate() {
        // Order matters here: the handler and managers must exist before onBind or onStartCommand
        // runs, and the Android lifecycle calls onCreate before both.
        super.onCreate()
        DebugLog.debug(TAG, "onCreate()")
        // Set back to false in onDestroy.
        BluetoothBroadcastManager.getManager(this).bound = true

        handler = Handler(Looper.getMainLooper())

        // init runs before the display listener and the receivers are registered, so callbacks
        // reach a prepared manager.
        btManager = BtAdsorbBleManager(this)
        btManager?.init()
        btManager?.let {
            // "display" is the display service name; the DisplayManager is kept on the manager so
            // onDestroy can unregister the same listener.
            val manager = it.context?.getSystemService("display") as? DisplayManager
            it.displayManager = manager
            manager?.registerDisplayListener(it.displayRefreshListener, it.displayHandler)
        }
        btManager?.registerReceivers()

        keyboardManager = KeyboardBleManager(this)
        keyboardManager?.init()

        // Checked after init so the keyboard list lookup uses an initialized manager; the
        // Bluetooth-only manager repeats the same sequence below.
        keyboardManager?.checkKeyboardInBluetoothList()

        sessionHolder = android.support.v4.media.session.i_2()
            .also { it.a = ProtocolHandler(this) }

        btKeyboardManager = BtKeyboardBleManager(this)
        btKeyboardManager?.init()

        btKeyboardManager?.checkKeyboardInBluetoothList()
    }

    /**
     * Dispatches the pencil and keyboard actions to the main handler.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        androidx.window.embedding.b_2.s("onStartCommand() action = ", intent?.action, TAG)
        // A null intent or unknown action matches no branch and only falls through to
        // START_NOT_STICKY.
        when (intent?.action) {
            "com.oplus.ipemanager.action.PENCIL_BONDED_WHEN_BOOT" -> {
                // The same runnable type is posted with 0 here and 1 for the reboot ACL action;
                // that integer is all that distinguishes the two.
                handler?.post(
                    CoreServiceActionRunnable(
                        this, 0
                    )
                )
            }

            "action_service_reboot_acl_connect" -> {
                handler?.post(
                    CoreServiceActionRunnable(
                        this, 1
                    )
                )
            }

            "com.oplus.ipemanager.action.CONNECT_PENCIL" -> {
                // Connect and disconnect post the same runnable type with the same mac extra,
                // differing only by 0 versus 1; the mac may be null.
                handler?.post(
                    PencilConnectRunnable(
                        this,
                        intent?.getStringExtra("device_mac_info"),
                        0
                    )
                )
            }

            "com.oplus.ipemanager.action.DISCONNECT_PENCIL" -> {
                handler?.post(
                    PencilConnectRunnable(
                        this,
                        intent?.getStringExtra("device_mac_info"),
                        1
                    )
                )
            }

            "com.oplus.ipemanager.action.PENCIL_STATUS_CHANGE" -> {
                // These start as "" and keep that value if reading an extra throws; "" is not "1",
                // so the guide activity is then not launched.
                var present: String? = ""
                var macAddr: String? = ""
                try {
                    present = intent?.getStringExtra("present")
                    macAddr = intent?.getStringExtra("macAddr")
                    val pencilId = intent?.getStringExtra("pencilId")
                    // Store the pencil id when both the id and the address are given
                    if (!TextUtils.isEmpty(pencilId) && !TextUtils.isEmpty(macAddr)) {
                        // The id is written only when both it and the address are non-empty;
                        // otherwise the previously stored id stays.
                        PreferenceUtils.putString(applicationContext, "ipe_pencil_id",
                            pencilId)
                        DebugLog.debug(TAG, "onStartCommand() stored pencilId = $pencilId}")
                    }
                } catch (e: Exception) {
                    DebugLog.debug(TAG, "onStartCommand() getStringExtra failed")
                }
                // The same flag is read once and used both to decide the launch below and as an
                // argument to the posted runnable.
                val isMislocatedActivityShow = PreferenceUtils.getBoolean(applicationContext,
                    "is_mislocated_activity_show", false)
                if ("1" == present && isMislocatedActivityShow) {
                    try {
                        val mislocatedActivity =
                            Intent(this, PencilPositionGuideActivity::class.java)
                        // NEW_TASK is required because this starts an activity from a Service
                        // context; CLEAR_TOP with SINGLE_TOP hands the intent to an existing
                        // instance instead of stacking another one.
                        mislocatedActivity.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK)
                        mislocatedActivity.putExtra("finish",
                            true)
                        startActivity(mislocatedActivity)
                    } catch (e: ActivityNotFoundException) {
                        DebugLog.error(TAG,
                            "PencilPositionGuideActivity not found or not declared in manifest")
                    }
                }
                // Posted whether or not the activity was launched, with the raw present and mac
                // values, which may be "" or null.
                handler?.post(
                    PencilStatusRunnable(
                        macAddr,
                        present,
                        isMislocatedActivityShow,
                        this
                    )
                )
            }

            "com.oplus.ipemanager.action.PENCIL_MIS_LOCATED" -> {
                // The guide opens only when the global setting is 0 or unset, since 0 is also the
                // default.
                if (Settings.Global.getInt(contentResolver,
                        "ipe_key_mis_located", 0) == 0) {
                    val mislocatedActivity = Intent(this, PencilPositionGuideActivity::class.java)
                    mislocatedActivity.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(mislocatedActivity)
                }
            }

            "com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND" -> {
                // getStringExtra returns null for a missing key, which replaces the "pen" default;
                // the default survives only if the read throws.
                var macAddr: String? = ""
                var deviceType: String? = "pen"
                try {
                    macAddr = intent?.getStringExtra("macAddr")
                    deviceType = intent?.getStringExtra("deviceType")
                } catch (e: IllegalArgumentException) {
                    DebugLog.debug(TAG, "onStartCommand() getStringExtra failed: invalid key")
                }
                handler?.post(
                    androidx.work.impl.c_2(
                        macAddr,
                        "0",
                        deviceType,
                        this,
                        2
                    )
                )
            }

            "com.oplus.ipemanager.action.DUAL_KEYBOARD_STATUS_CHANGE" -> {
                var present: String? = ""
                var macAddr: String? = ""
                var deviceName: String? = ""
                var sn: String? = ""
                try {
                    present = intent?.getStringExtra("present")
                    // The input method is hidden right away on the calling thread, before the
                    // runnable is posted.
                    if ("1".equals(present, ignoreCase = false)) {
                        DebugLog.debug(TAG, "hideCurrentInputMethod")
                        OplusInputMethodManager.getInstance().hideCurrentInputMethod()
                    }
                    macAddr = intent?.getStringExtra("macAddr")
                    deviceName = intent?.getStringExtra("deviceName")
                    sn = intent?.getStringExtra("sn")
                    DebugLog.debug(TAG, "onStartCommand() ACTION_DUAL_KEYBOARD_STATUS_CHANGE present = $present macAddr = ${m_2.t0(macAddr)}, deviceName = $deviceName, sn = ${m_2.t0(sn)} ")
                } catch (e: Exception) {
                    DebugLog.debug(TAG, "onStartCommand() getStringExtra failed")
                }
                handler?.post(androidx.work.e_2(this, present, macAddr,
                    deviceName, sn, 1))
                if ("1".equals(present, ignoreCase = false)) {
                    // A keyboard that is present starts BluetoothMacSetter on a new thread, which
                    // is not ordered with the runnable posted above.
                    kotlin.concurrent.thread { BluetoothMacSetter(this).invoke() }
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        DebugLog.debug(TAG, "onUnbind")
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        DebugLog.debug(TAG, "onRebind")
    }

    /**
     * Releases the managers and unregisters the display listener of the btManager
     */
    override fun onDestroy() {
        // Teardown runs in this order: clear the bound flag, leave foreground state or remove
        // protection depending on the platform check, then release each manager before destroying
        // it.
        DebugLog.debug(TAG, "onDestroy()")
        super.onDestroy()
        BluetoothBroadcastManager.getManager(this).bound = false
        if (PencilUtils.isTiramisuOrLater()) {
            ForegroundController.setState(this, 0)
        } else {
            SelfProtectUtils.getInstance(this).removeProtect()
        }
        btManager?.release()
        // Unregisters the listener registered in onCreate, using the DisplayManager saved on
        // btManager; this happens after release and before destroy.
        btManager?.let { it.displayManager?.unregisterDisplayListener(it.displayRefreshListener) }
        btManager?.destroy()

        keyboardManager?.release()
        keyboardManager?.destroy()

        btKeyboardManager?.release()
        btKeyboardManager?.destroy()
    }

    /**
     * Runs only when btManager exists. Both global keys receive the raw present value before any
     * validation. Anything other than "1", including null, is treated as detached.
     */
    fun onPencilNodeChange(present: String?, macAddr: String?) {
        btManager?.let {
            DebugLog.info(it.tag, "pencilNodeChange present = $present macAddr = ${m_2.t0(macAddr)}")
            it.pencilNodeChanging = false
            GlobalSettingsProxy.putString("ipe_pencil_present", present)
            GlobalSettingsProxy.putString("ipe_pencil_charging_state", present)
            it.pencilPresent = present == "1"
            // Silent OTA is started or removed only when m_2.y0 returns true for the manager's
            // context.
            if (m_2.y0(it.context)) {
                if ("1" == present) {
                    SilentOtaTask.instance.startSilentOtaTask()
                } else {
                    SilentOtaTask.instance.removeSilentOtaTask()
                }
            }
            // Without Bluetooth permissions, state is reset and the service unbound only while the
            // screen is unlocked; on a locked screen nothing more happens.
            if (!PencilUtils.hasBluetoothPermissions(it.context)) {
                if (!PencilUtils.isScreenLocked(it.context)) {
                    it.resetPencilState()
                    it.unbindPencilService()
                }
            } else {
                // Detach path: the state is updated and listeners notified, with no check on
                // macAddr.
                if ("1" != present) {
                    it.updatePencilState(present, macAddr)
                    it.notifyPencilStatus()
                } else {
                    // An attach with an empty mac stops here, after the settings and presence flag
                    // have already been written.
                    if (TextUtils.isEmpty(macAddr)) {
                        DebugLog.error(it.tag, "pencilNodeChange invalid macAddr $macAddr")
                        return
                    }
                    androidx.window.embedding.b_2.s("pencilNodeChange mCurrentMacAddr = ",
                        m_2.t0(it.pencilTask?.mac), it.tag)
                    // A null pencilTask yields a null mac, which differs from any non-empty
                    // macAddr, so a first attach also takes the different-pencil path.
                    if (it.pencilTask?.mac != macAddr) {
                        // A different pencil is attached: cancel any running upgrade first
                        val pencilManager =
                            DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilManager
                        // A non-idle OTA is cancelled: it is marked cancelled, retries are zeroed,
                        // and the active DFU controller is aborted or cancelled.
                        if (pencilManager.state != DeviceOtaState.PENCIL_OTA_IDLE) {
                            DebugLog.debug("PenManager", "cancelDfu mCanceled " + pencilManager.mCanceled +
                                " mRetryCount " + pencilManager.mRetryCount)
                            pencilManager.mCanceled = true
                            pencilManager.mRetryCount = 0
                            if (pencilManager.useNordicDfu) {
                                pencilManager.dfuServiceController?.abort()
                            } else {
                                pencilManager.dfuController?.cancel()
                            }
                            pencilManager.retryRunnable?.let { runnable ->
                                Handler(Looper.getMainLooper()).removeCallbacks(runnable)
                            }
                        }
                        // The new mac is recorded as pending, and the device card for the old mac
                        // is marked disconnected.
                        it.pendingMacAddr = macAddr
                        val currentMac = it.pencilTask?.mac
                        devicecard.DeviceCardDataManager.updateConnectionState(it.context, currentMac, false, false)
                        DebugLog.debug(it.tag, "nodeChangeDiffPencil present = " + present + " macAddr = " + m_2.t0(macAddr))
                        if ("1" == present && !TextUtils.isEmpty(macAddr)) {
                            // pencilTask is captured before connecting; if its count is 2 the old
                            // link is dropped first, and check() then runs on that same captured
                            // task.
                            val pencilTask = it.pencilTask
                            if (pencilTask?.count == 2) {
                                it.disconnectPencilConnection()
                            }
                            it.connectPencilByMac(macAddr)
                            pencilTask?.check()
                            it.updatePencilState(present, macAddr)
                        }
                    } else {
                        // Same pencil reattached: the battery level is pushed only when the
                        // setting exists and count is 2; for example, a level of 57 is sent as
                        // "57", while -1 sends nothing.
                        it.updatePencilState(present, macAddr)
                        val batteryLevel = Settings.Global.getInt(it.context?.contentResolver,
                            "ipe_pencil_battery_level", -1)
                        DebugLog.info(it.tag,
                            "setWirelessPenSoc batteryLevel = $batteryLevel, ConnectState ${it.pencilTask?.count}")
                        if (batteryLevel != -1 && it.pencilTask?.count == 2) {
                            PencilUtils.setWirelessPenSoc(batteryLevel.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when btManager is null or no bonded pencil is found; otherwise it connects to
     * that pencil's address with mode 2.
     */
    fun onPencilBondedWhenBoot() {
        DebugLog.debug(TAG, "pencilBondedWhenBoot")
        btManager?.let { manager ->
            DebugLog.info(manager.tag, "pencilBondedWhenBoot")
            PencilUtils.getBondedPencil(manager.context)?.let {
                val mac = it.address
                manager.connectPencil(2, mac)
            }
        }
    }

    /**
     * Formats a 12-character mac address as colon separated upper-case pairs.
     *
     * @param macAddr It's represents a mac addr that need be format
     * @return The format result of handler of Mac address, or an empty string when it is invalid.
     */
    fun formatMac(macAddr: String?): String {
        // Example: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". Null, empty, wrong-length or
        // all-zero input returns "". Characters are only upper-cased, never checked to be hex.
        var mac = StringBuffer("")
        if (!TextUtils.isEmpty(macAddr) && macAddr != null && macAddr.length == macLength &&
            "000000000000" != macAddr) {
            mac.append(macAddr.substring(0, 2).uppercase()).append(":")
                .append(macAddr.substring(2, 4).uppercase()).append(":")
                .append(macAddr.substring(4, 6).uppercase()).append(":")
                .append(macAddr.substring(6, 8).uppercase()).append(":")
                .append(macAddr.substring(8, 10).uppercase()).append(":")
                .append(macAddr.substring(10, 12).uppercase())
            DebugLog.debug(TAG, "handleMac = ${m_2.t0(macAddr)} mac1 = ${m_2.t0(mac.toString())}")
        } else {
            mac = StringBuffer("")
        }
        return mac.toString()
    }

    companion object {
        const val NO_FLAGS: Int = 0

        private const val TAG = "CoreService"

        /**
         * Evaluates [condition] up to [count] times, waiting [timeout] ms between attempts.
         */
        @JvmStatic
        suspend fun retryTask(
            service: CoreService,
            count: Int,
            timeout: Long,
            condition: NullaryFunction
        ): Boolean {
            // Example: with count 3 and timeout 500 there are up to three checks with two 500 ms
            // waits and no wait after the last. A count of 0 or less returns false without calling
            // condition.
            for (i in 0 until count) {
                if (condition.invoke() as Boolean) {
                    return true
                }
                if (i + 1 < count) {
                    // delay suspends instead of blocking the thread, and it throws if the calling
                    // coroutine is cancelled.
                    delay(timeout)
                }
            }
            DebugLog.debug(TAG, "retryTask failed")
            return false
        }

        /**
         * Returns the first six bytes of the MD5 digest of [mac], joined by colons.
         */
        @JvmStatic
        fun md5Short(mac: String): String {
            // MD5 yields 16 bytes and the first 6 are kept; %02x prints each byte as two lowercase
            // hex digits, even when negative, giving a 17-character string. Any exception returns
            // "".
            return try {
                val md = MessageDigest.getInstance("MD5")
                val digest = md.digest(mac.toByteArray(Charsets.UTF_8))
                val shortBytes = ByteArray(6)
                System.arraycopy(digest, 0, shortBytes, 0, kotlin.math.min(digest.size, 6))
                shortBytes.joinToString(":") { String.format("%02x", it) }
            } catch (e: Exception) {
                ""
            }
        }
    }
}
