/*
 * Drives the Bluetooth LE side of a keyboard accessory. It runs the connect flow: statement
 * dialog, permission guide, removal of other keyboard bonds, then bonding or a status query. Once
 * GATT services of a device named "Hi-HB436" are found, it works through a queue of steps that
 * enable battery notifications and read the battery level and firmware text. Each step starts from
 * handler message 1001, and the next one is triggered by the matching GATT callback or by a
 * delayed 1001, so one GATT operation is in flight at a time. Battery readings go to preferences,
 * global settings, the device-card store, the status-bar capsule and two remote
 * IKeyboardPanelCallback binders, which also receive connect-state codes.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import analytics.pencil.PencilEventTracker
import app.seedling.card.SeedlingCardManager
import bluetooth.hid.BondHelper
import com.oplus.epona.Epona
import com.oplus.ipemanager.IUIServiceControl
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.UIService
import com.oplus.ipemanager.btadsorb.keyboard.AttrUris
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.device.DeviceType
import landeto.ServiceConnectionDispatcher
import devicecard.DeviceCardDataManager
import ipe.keyboard.IpeLog
import collections.m_2
import prefs.PreferenceUtils
import settings.bridge.GlobalSettingsProxy
import java.util.UUID

/**
 * Fills in the GATT hooks and handleMessage of BaseBleManager; connectionState, gatt, device,
 * handler and context are used through this but come from the base class.
 */
class BtKeyboardBleManager(context: Context) : BaseBleManager(context) {

    /**
     * Last battery percentage: starts at 80, is set from each reading by handleBatteryLevelResult,
     * and is set to -1 by resetKeyboardData; saveBatteryLevel writes it out as text.
     */
    @JvmField
    var batteryLevel: Int
    /**
     * Battery level characteristic found by doServicesDiscovered; task 3 enables notifications on
     * it and task 10 reads it, and each of them skips itself while it is null.
     */
    var batteryNotifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Notification configuration descriptor of that characteristic; task 3 writes the enable value
     * into it and needs both this and the characteristic to be non-null.
     */
    var batteryNotifyDescriptor: BluetoothGattDescriptor? = null
    val btBondBinder: BleKeyboardInterface
    /**
     * Consumed once by doGattConnected, which opens the discovery activity when no discovery page
     * callback is alive; clearConnectionState also clears it.
     */
    @JvmField
    var connectDialogPending: Boolean = false
    /**
     * Before each call, the binder of this callback (and likewise of discoveryCallback) is checked
     * to be alive, and the volatile field is then re-read into a local, so a reset to null between
     * the check and the call ends in the null test rather than a crash.
     */
    @Volatile
    @JvmField
    var deviceCardCallback: IKeyboardPanelCallback? = null
    /**
     * Display name from getNormalAlias, written to preferences when the first battery read after
     * service discovery arrives.
     */
    var deviceName: String?
    @Volatile
    @JvmField
    var discoveryCallback: IKeyboardPanelCallback? = null
    /**
     * Firmware characteristic from the device information service; task 11 reads it and skips
     * itself while it is null.
     */
    var firmwareCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Queue of GATT step ids consumed from the front by message 1001: ids 3, 10, 11 and 100 have
     * handlers, and any other id waits 300 ms and moves on. doServicesDiscovered replaces the list
     * and resetKeyboardData empties it.
     */
    var pendingTasks: ArrayList<Int>
    /**
     * Dialog requested while uiServiceControl was still null, either
     * "show_view_id_statement_dialog" or "show_view_id_permission_dialog"; clearConnectionState
     * sets it back to null.
     */
    @JvmField
    var pendingViewId: String? = null
    /**
     * Control interface of the bound UIService; while it is null, dialog requests bind the service
     * first, and message 1004 sets it to null again before unbinding.
     */
    @JvmField
    var uiServiceControl: IUIServiceControl? = null
    @JvmField
    val dialogStateListener: BleStateListener
    val keyboardBinder: BleKeyboardInterface
    @JvmField
    val stateListener: BleStateListener
    /** Whether the keyboard discovery page is in the foreground (set by the page through BleKeyboardInterface). */
    @JvmField
    var foreground: Boolean = false
    /**
     * Binder handed to UIService inside the bind intent's bundle under the key "uicallback".
     */
    val uiCallbackStub: UiServiceCallbackBinder
    /**
     * The same connection object is passed to bindService here and to unbindService in message
     * 1004, which needs that very instance.
     */
    val uiServiceConnection: ServiceConnectionDispatcher

    init {
        btBondBinder = BleKeyboardInterface(this, 0)
        val obj = BleKeyboardInterface(this, 1)
        keyboardBinder = obj
        stateListener = BleStateListener(this, 0)
        this.dialogStateListener = BleStateListener(this, 1)
        this.pendingTasks = arrayListOf<Int>()
        this.batteryLevel = 80
        uiCallbackStub = UiServiceCallbackBinder(this, 0)
        uiServiceConnection = ServiceConnectionDispatcher(this, 1)
        this.deviceName = ""
        // bluetoothReceiver and handlerCallback are base-class fields, assigned last in the
        // constructor.
        bluetoothReceiver = `BtKeyboardBleManager$1`(this)
        this.handlerCallback = BtKeyboardBleManagerCallback(this)
    }

    /**
     * Only logs; this manager sends nothing to a pencil.
     */
    override fun sendInstructionToPencil() {
        IpeLog.logDebug("BtKeyboardBleManager", "sendInstructionToPencil")
    }

    fun bindUIService() {
        IpeLog.logDebug("BtKeyboardBleManager", "bindUIService")
        // context comes from the base class and may be null; then the null-safe calls neither bind
        // nor start the service.
        val context = context
        val intent = Intent(context, UIService::class.java)
        val bundle = Bundle().apply {
            putBinder("uicallback", this@BtKeyboardBleManager.uiCallbackStub)
        }
        intent.putExtra("bundle", bundle)
        // The service is also started, so it keeps running after the unbindService in message 1004.
        context?.bindService(intent, this.uiServiceConnection, Context.BIND_AUTO_CREATE)
        context?.startService(intent)
    }

    /**
     * Called from message 1003 when the connection task is not in its count 2 / result 2 state.
     * With Bluetooth LE on and a bonded keyboard with a non-empty address, its connect status is
     * queried and ConnectAfterCheckCallback receives that device; otherwise nothing happens.
     */
    fun checkKeyboardInBluetoothList() {
        IpeLog.logDebug("BtKeyboardBleManager", "checkKeyboardInBluetoothList")
        if (!PencilUtils.isBleEnabled()) {
            return
        }
        val bondedSwanGooseKeyboard = PencilUtils.getBondedSwanGooseKeyboard()
        if (bondedSwanGooseKeyboard != null && !TextUtils.isEmpty(bondedSwanGooseKeyboard.address)) {
            getConnectStatus(bondedSwanGooseKeyboard.address, ConnectAfterCheckCallback(this, bondedSwanGooseKeyboard, 0))
        }
    }

    /**
     * Returns the display name for macAddr, or "" when the address is invalid and the current
     * device differs, when the device name is empty, or when PencilUtils gives no display name. A
     * valid address also replaces the base-class device through getRemoteDevice, so this call
     * changes which device later steps use.
     */
    fun getNormalAlias(macAddr: String?): String {
        val logTag = "BtKeyboardBleManager"
        var deviceName = ""
        IpeLog.logDebug(logTag, "getNormalAlias deviceName = ${m_2.t0(deviceName)}")
        if (PencilUtils.isValidMacAddress(macAddr)) {
            val adapter = bluetoothAdapter
            device = adapter?.getRemoteDevice(macAddr)
        }
        // The address comparison matters when macAddr was invalid: device then keeps its earlier
        // value and is used only if it has that same address.
        this.device?.let { device ->
            if (device.address == macAddr && !TextUtils.isEmpty(device.name)) {
                IpeLog.logDebug(logTag, "getNormalAlias, device name = ${m_2.t0(device.name)}")
                val displayName = PencilUtils.getDeviceDisplayName(device)
                if (displayName != null) {
                    deviceName = displayName
                }
            }
        }
        return deviceName
    }

    /**
     * Takes the first byte of a battery reading as a percentage and spreads it out. isStartConnect
     * is true only for the read done by task 10 and false for notifications, so the connected
     * capsule (type 12) appears after the read that follows service discovery, not on each
     * notification.
     */
    fun handleBatteryLevelResult(isStartConnect: Boolean, data: ByteArray?) {
        val context = context
        IpeLog.logDebug("BtKeyboardBleManager", "handleBatteryLevelResultNotify")
        // Null or empty data returns before anything is stored or reported.
        if (data == null || data.size == 0) {
            return
        }
        var batteryLevel = data[0]
        // Readings above 100 are clamped, so a byte of 110 is stored and reported as 100.
        if (batteryLevel > 100) {
            batteryLevel = 100
        }
        IpeLog.logInfo("BtKeyboardBleManager", "handleBatteryLevelResultNotify  batteryLevel = $batteryLevel")
        // The same value goes to app preferences, global settings and the field; the field is what
        // saveBatteryLevel later writes for the capsule.
        PreferenceUtils.putInt(context, batteryLevel.toInt(), "keyboard_sp_battery_level")
        GlobalSettingsProxy.putInt(batteryLevel.toInt(), "ipe_keyboard_battery_level")
        this.batteryLevel = batteryLevel.toInt()
        if (isStartConnect) {
            PreferenceUtils.putString(context, "sp_key_keyboard_device_name", this.deviceName)
            IpeLog.logDebug("BtKeyboardBleManager", "showFluidCloudStartConnect")
            if (context != null && PencilUtils.isFluidSupported(context)) {
                PencilEventTracker.reportKeyboardFluidShow("keyboard_connected")
                saveBatteryLevel(true)
                PreferenceUtils.putInt(context, 12, "sp_key_pencil_seeding_card_type")
                SeedlingCardManager.endSeedling(context)
                SeedlingCardManager.showPencilStatusBarCapsule(context)
            } else {
                IpeLog.logError("BtKeyboardBleManager", "showFluidCloudStartConnect error")
            }
        }
        // The low-battery capsule (type 15) appears only when the level is exactly 9 and the
        // connection task's lastStatus is not "1"; readings of 8 or 10 show nothing here.
        if (this.batteryLevel == 9 && "1" != this.connectionState?.lastStatus) {
            IpeLog.logDebug("BtKeyboardBleManager", "showLowBatteryCapsule")
            if (context != null && PencilUtils.isFluidSupported(context)) {
                PencilEventTracker.reportKeyboardFluidShow("keyboard_low_battery")
                saveBatteryLevel(true)
                PreferenceUtils.putInt(context, 15, "sp_key_pencil_seeding_card_type")
                SeedlingCardManager.endSeedling(context)
                SeedlingCardManager.showPencilStatusBarCapsule(context)
            } else {
                IpeLog.logDebug("BtKeyboardBleManager", "showLowBatteryCapsule error")
            }
        }
        // At 0 or below, under the same lastStatus condition, message 1014 shows the no-battery
        // toast.
        if (this.batteryLevel <= 0 && "1" != this.connectionState?.lastStatus) {
            this.handler?.sendEmptyMessage(1014)
        }
        // When DeviceInfoManager knows the device's address, its record gets rebuilt feature flags
        // and battery list and is written back; an unknown device is added through addDevice2
        // instead.
        val device = this.device
        var deviceInfo: DeviceInfo? = null
        if (context != null && device != null) {
            val address = device.address
            if (address != null) {
                deviceInfo = DeviceInfoManager.query(address)
            }
            IpeLog.logDebug("DeviceCardDataManager", "updateDeviceBatteryAndChargeState")
            if (deviceInfo != null) {
                deviceInfo.feature = DeviceCardDataManager.getFeatureFlags(device.name, device.address)
                deviceInfo.batteryInfoList = DeviceCardDataManager.getBatteryInfoList(context, deviceInfo.type)
                DeviceInfoManager.update(deviceInfo)
            } else {
                DeviceCardDataManager.addDevice2(context, device, true)
            }
        }
        // Both remote callbacks get the clamped level; a callback with a dead binder is skipped
        // without error.
        if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
            val callback = this.discoveryCallback
            if (callback != null) {
                callback.onBatteryLevel(batteryLevel.toInt())
            }
        }
        if (this.deviceCardCallback?.asBinder()?.isBinderAlive == true) {
            val callback = this.deviceCardCallback
            if (callback != null) {
                callback.onBatteryLevel(batteryLevel.toInt())
            }
        }
        // Each accepted reading is tracked, including repeats of the same value.
        PencilEventTracker.track("event_keyboard_battery_level_change", linkedMapOf("battery_level" to batteryLevel.toString()))
    }

    /**
     * Opens the keyboard discovery activity for macAddr only when the address is valid, the user
     * notice has been shown and Bluetooth permissions are granted; otherwise it only logs. Any
     * seedling card is ended first. NEW_TASK is needed to start an activity from a non-activity
     * context, and CLEAR_TASK clears any activities already in that task.
     */
    fun jumpKeyboardDiscoveryActivity(macAddr: String?) {
        IpeLog.logDebug("BtKeyboardBleManager", "jumpKeyboardDiscoveryActivity macAddr = ${m_2.t0(macAddr)}")
        if (PencilUtils.isValidMacAddress(macAddr) && PencilUtils.isUserNoticeDialogShown() && PencilUtils.hasBluetoothPermissions(context)) {
            val context = context
            if (context != null) {
                SeedlingCardManager.endSeedling(context)
            }
            val intent = Intent(context, BtOnlyKeyboardGalsaTraActivity::class.java).apply {
                setPackage("com.oplus.ipemanager")
                putExtra("keyboard_discovery_mac_addr", macAddr)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (context != null) {
                context.startActivity(intent)
            }
        } else {
            IpeLog.logDebug("BtKeyboardBleManager", "need to check permissions")
        }
    }

    /**
     * Reports state 6 to the discovery page; reached from scan failures (1002, 1011, 1015) and
     * from a bond ending with no pending bond (1010).
     */
    fun onDiscoveryFailed() {
        IpeLog.logInfo("BtKeyboardBleManager", "onDiscoveryFailed")
        if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
            val callback = this.discoveryCallback
            if (callback != null) {
                callback.onConnectState(6)
            }
        }
    }

    /**
     * Stores batteryLevel as text for the fluid capsule when it should be shown, or "-1"
     * otherwise; callers pass true on connect or low battery and false on GATT disconnect.
     */
    fun saveBatteryLevel(isShowBattery: Boolean) {
        val logBuilder = StringBuilder()
        logBuilder.append("saveBatteryLevel isShowBattery:")
        logBuilder.append(isShowBattery)
        IpeLog.logInfo("BtKeyboardBleManager", logBuilder.toString())
        val context = context
        if (isShowBattery) {
            PreferenceUtils.putString(context, "keyboard_sp_fluid_battery_level", batteryLevel.toString())
        } else {
            PreferenceUtils.putString(context, "keyboard_sp_fluid_battery_level", "-1")
        }
    }

    /**
     * When UIService is not bound yet, this only starts binding and records the permission dialog
     * id; the dialog is not shown during this call.
     */
    fun showPermissionGuideSettingsDialog() {
        IpeLog.logDebug("BtKeyboardBleManager", "showPermissionGuideSettingsDialog")
        val uIServiceControl = this.uiServiceControl
        if (uIServiceControl == null) {
            bindUIService()
            this.pendingViewId = "show_view_id_permission_dialog"
            return
        }
        uIServiceControl?.showPermissionGuideSettingsDialog()
    }

    /** After the permission guide: message 1003 tries the bonded keyboard again. */
    fun reconnectAfterPermission() = handler.sendEmptyMessage(1003)

    /**
     * Same pattern as the permission guide: with no control yet, it binds UIService, records the
     * statement dialog id and returns without showing anything.
     */
    fun showStatementDialog() {
        IpeLog.logDebug("BtKeyboardBleManager", "showStatementDialog")
        val uIServiceControl = this.uiServiceControl
        if (uIServiceControl == null) {
            bindUIService()
            this.pendingViewId = "show_view_id_statement_dialog"
            return
        }
        uIServiceControl?.showStatementDialog()
    }

    /** The keyboard link or bond ended: the battery level and the queued GATT steps are dropped. */
    fun resetKeyboardData() {
        // -1 marks that no reading is held, unlike the initial 80.
        batteryLevel = -1
        // With the queue empty, a 1001 message still waiting in the handler finds nothing to run
        // and issues no GATT call.
        pendingTasks.clear()
    }

    /** The page removed the connection: no connected dialog is owed any more. */
    fun clearConnectionState() {
        connectDialogPending = false
        pendingViewId = null
    }

    /**
     * Pushes a connect-state code to both remote callbacks. This class itself sends 0 after GATT
     * disconnect, 2 after GATT connect, 5 after createBond and on messages 1012 and 1013, and 6 on
     * discovery failure.
     */
    fun updateConnectionState(state: Int) {
        IpeLog.logDebug("BtKeyboardBleManager", "updateConnectionState")
        if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
            val callback = this.discoveryCallback
            if (callback != null) {
                callback.onConnectState(state)
            }
        }
        if (this.deviceCardCallback?.asBinder()?.isBinderAlive == true) {
            val callback = this.deviceCardCallback
            if (callback != null) {
                callback.onConnectState(state)
            }
        }
    }

    /**
     * Entry point of the connect flow, with three gates in order: the user notice must have been
     * shown, Bluetooth permissions must be granted, and macAddr must be valid. connectType is not
     * read here.
     */
    override fun connectKeyboard(connectType: Int?, macAddr: String?) {
        val logTag = "BtKeyboardBleManager"
        IpeLog.logInfo(logTag, "connect keyboard macAddr = ${m_2.t0(macAddr)}")
        IpeLog.logDebug(logTag, "checkPermission()")
        if (PencilUtils.isUserNoticeDialogShown()) {
            // Without permissions, off the lock screen the permission guide is requested and
            // message 1003 is sent at once; on a locked screen the call simply returns.
            if (!PencilUtils.hasBluetoothPermissions(context)) {
                val context = context
                if (!PencilUtils.isScreenLocked(context)) {
                    showPermissionGuideSettingsDialog()
                    reconnectAfterPermission()
                    return
                }
                return
            }
            if (!PencilUtils.isValidMacAddress(macAddr)) {
                return
            }
            // The alias and the stored real name are taken before startConnectFlow runs, and
            // connectionState.mac is set after it.
            this.deviceName = getNormalAlias(macAddr)
            val context2 = context
            PreferenceUtils.putString(context2, "sp_key_keyboard_real_device_name", PencilUtils.getPencilNameByMac(context2, macAddr))
            startConnectFlow()
            this.connectionState?.mac = macAddr
            // With Bluetooth off it is switched on and the flow stops here, with
            // connectionState.mac holding the target address.
            if (!PencilUtils.isBluetoothEnabled()) {
                IpeLog.logInfo(logTag, "isBluetoothEnable is false, save pending mac and enable bluetooth")
                PencilUtils.enableBluetooth()
                return
            }
            // Every other bonded keyboard loses its bond before connecting. With bonded A and B
            // and macAddr = B, A's saved bond state is set to false and its bond is removed, while
            // B is kept.
            IpeLog.logInfo(logTag, "removeAllBondKeyboardExcept  macAddr = ${m_2.t0(macAddr)}")
            val bondedKeyboardsForRemove = PencilUtils.getBondedKeyboardsForRemove()
            if (bondedKeyboardsForRemove.isNotEmpty()) {
                val context3 = context
                for (device in bondedKeyboardsForRemove) {
                    if (!TextUtils.isEmpty(device.address) && device.address != macAddr) {
                        PreferenceUtils.setBondState(context3, device.address, false)
                        BondHelper.removeBond(device)
                    }
                }
            }
            // Already bonded: step 6 and a connect-status query handled by ConnectCallback, with
            // no new bond.
            if (PencilUtils.isBluetoothDeviceBonded(macAddr)) {
                this.connectionState?.step = 6
                getConnectStatus(macAddr, ConnectCallback(this, 0))
                return
            }
            // Not bonded: bonding starts and the discovery page is shown state 5.
            createBond(macAddr)
            if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
                val callback = this.discoveryCallback
                if (callback != null) {
                    callback.onConnectState(5)
                }
            }
            return
        }
        val context4 = context
        // On a locked screen nothing is shown and the step is left unchanged. The MAC is kept, so
        // the connect goes on after the statement is agreed (updateState).
        if (!PencilUtils.isScreenLocked(context4)) {
            this.connectionState?.mac = macAddr
            this.connectionState?.step = 2
            PencilUtils.defaultValue = 1
            showStatementDialog()
        }
    }

    /**
     * Only notifications from the battery level characteristic with a non-empty value are handled,
     * as ongoing readings with isStartConnect false; the task queue is not advanced here.
     */
    override fun doCharacteristicChanged(characteristic: BluetoothGattCharacteristic?) {
        IpeLog.logDebug("BtKeyboardBleManager", "doCharacteristicChanged")
        if (characteristic?.value != null && characteristic.value.size != 0 && characteristic.uuid == UUID_BATTERY_CHANGE_NOTIFY_CHARACTER) {
            IpeLog.logDebug("BtKeyboardBleManager", "UUID_BATTERY_CHANGE_NOTIFY_CHARACTER")
            handleBatteryLevelResult(false, characteristic.value)
        }
    }

    /**
     * Completes tasks 10 and 11. For the battery characteristic, a status of 0
     * (BluetoothGatt.GATT_SUCCESS) with data feeds handleBatteryLevelResult with isStartConnect
     * true, while a failure only logs. Either way message 1001 then starts the next task, so a
     * failed read does not stall the queue.
     */
    override fun doCharacteristicRead(characteristic: BluetoothGattCharacteristic?, status: Int) {
        val context = context
        val handler = this.handler
        IpeLog.logDebug("BtKeyboardBleManager", "doCharacteristicRead uuid=${characteristic?.uuid} status=$status")
        val uuid = characteristic?.uuid
        if (uuid == UUID_BATTERY_CHANGE_NOTIFY_CHARACTER) {
            val value = characteristic?.value
            if (status == 0 && characteristic != null && value != null && value.size != 0) {
                IpeLog.logDebug("BtKeyboardBleManager", "UUID_BATTERY_CHANGE_READ_CHARACTER")
                handleBatteryLevelResult(true, characteristic.value)
            } else {
                IpeLog.logWarn("BtKeyboardBleManager", "doCharacteristicRead battery read fail or empty, status=$status")
            }
            handler?.sendEmptyMessage(1001)
            return
        }
        // Reads of any other characteristic return without sending 1001.
        if (uuid != UUID_CHARACTER_FIRMWARE) {
            return
        }
        val value2 = characteristic?.value
        if (status != 0 || characteristic == null || value2 == null || value2.size == 0) {
            IpeLog.logWarn("BtKeyboardBleManager", "doCharacteristicRead firmware read fail or empty, status=$status")
        } else {
            val stringBuilder = StringBuilder()
            val value3 = characteristic.value
            if (value3 != null) {
                // Each byte becomes one char, so the value is handled as single-byte text: bytes
                // 0x31 0x2E 0x30 give "1.0".
                for (b in value3) {
                    stringBuilder.append(b.toInt().toChar())
                }
            }
            val firmwareVersion = stringBuilder.toString()
            IpeLog.logDebug("BtKeyboardBleManager", "doCharacteristicRead mUuidCharacterFirmware $firmwareVersion")
            if (context != null) {
                IpeLog.logDebug("BtKeyboardBleManager", "setKeyboardVersion $firmwareVersion")
                // Runs only when context is non-null: the version is stored through KeyboardUtils,
                // and three AttrUris are notified so that observers of those URIs are told of the
                // change.
                KeyboardUtils.setKeyboardVersion(m_2.a_3, firmwareVersion)
                m_2.a_3?.contentResolver?.notifyChange(AttrUris.summaryUri, null)
                m_2.a_3?.contentResolver?.notifyChange(AttrUris.jumpRedDotUri, null)
                m_2.a_3?.contentResolver?.notifyChange(AttrUris.assignmentUri, null)
            }
        }
        // Reached after both success and failure, to advance the queue.
        handler?.sendEmptyMessage(1001)
    }

    override fun doCharacteristicWrite(characteristic: BluetoothGattCharacteristic?, status: Int) {
        IpeLog.logDebug("BtKeyboardBleManager", "doCharacteristicWrite")
    }

    /**
     * Completion of task 3's descriptor write. The 5000 ms fallback 1001 is removed and the next
     * task starts at once; the status is not checked, so the queue goes on whether or not the
     * write succeeded.
     */
    override fun doDescriptorWrite(status: Int) {
        IpeLog.logDebug("BtKeyboardBleManager", "doDescriptorWrite")
        this.handler?.removeMessages(1001)
        this.handler?.sendEmptyMessage(1001)
    }

    /**
     * Acts only when the name stored for connectionState.mac is "Hi-HB436". It removes keyboard
     * entries with other MACs from the device store, saves the MAC to global settings, marks it
     * bonded in preferences, and reports state 2. The discovery page callback takes priority; only
     * when it is not alive does a pending connection open the discovery activity.
     */
    override fun doGattConnected() {
        val logTag = "BtKeyboardBleManager"
        IpeLog.logDebug(logTag, "doGattConnected")
        val context = context
        val pencilConnectTask = this.connectionState
        val pencilNameByMac = PencilUtils.getPencilNameByMac(context, pencilConnectTask?.mac)
        val isKeyboard = "Hi-HB436" == pencilNameByMac
        val pencilConnectTask2 = this.connectionState
        val currentMac = pencilConnectTask2?.mac
        if (isKeyboard) {
            // A null mac skips the removal of other keyboards.
            if (currentMac != null) {
                val deviceInfos = DeviceInfoManager.queryDevices()
                for (deviceInfo in deviceInfos) {
                    if (DeviceType.KEYBOARD == deviceInfo.type && deviceInfo.macAddress != currentMac) {
                        DeviceInfoManager.remove(deviceInfo, false)
                        IpeLog.logWarn("DeviceCardDataManager", "removeAllKeyboardsExceptCurrent, a device is removed")
                    }
                }
            }
            GlobalSettingsProxy.putString("ipe_keyboard_mac_addr", pencilConnectTask2?.mac)
            PreferenceUtils.setBondState(context, pencilConnectTask2?.mac, true)
            if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
                IpeLog.logDebug(logTag, "keyboard gatt connect, notify discovery dialog")
                val callback = this.discoveryCallback
                if (callback != null) {
                    callback.onConnectState(2)
                }
            } else if (this.connectDialogPending) {
                IpeLog.logDebug(logTag, "keyboard gatt connect, show connected dialog for bt list connection")
                // The flag is cleared before the jump, so one pending flag opens the activity at
                // most once.
                this.connectDialogPending = false
                jumpKeyboardDiscoveryActivity(pencilConnectTask2?.mac)
            }
            if (this.deviceCardCallback?.asBinder()?.isBinderAlive == true) {
                IpeLog.logDebug(logTag, "keyboard gatt connect, notify device card")
                val callback2 = this.deviceCardCallback
                if (callback2 != null) {
                    callback2.onConnectState(2)
                }
            }
            return
        }
        IpeLog.logDebug(logTag, "keyboard not matched")
    }

    /**
     * Only the device card is told (state 0); the discovery page callback is not. The capsule
     * switches to its disconnected form (type 13) with the stored battery text set to "-1", and
     * the OTA notification is hidden.
     */
    override fun doGattDisconnected() {
        val logTag = "BtKeyboardBleManager"
        IpeLog.logDebug(logTag, "doGattDisconnected")
        if (this.deviceCardCallback?.asBinder()?.isBinderAlive == true) {
            IpeLog.logDebug(logTag, "keyboard gatt disconnect, notify device card")
            val callback = this.deviceCardCallback
            if (callback != null) {
                callback.onConnectState(0)
            }
        }
        IpeLog.logDebug(logTag, "showFluidCloudCancelConnect")
        val context = context
        if (context != null && PencilUtils.isFluidSupported(context)) {
            PencilEventTracker.reportKeyboardFluidShow("keyboard_disconnect")
            saveBatteryLevel(false)
            PreferenceUtils.putInt(context, 13, "sp_key_pencil_seeding_card_type")
            SeedlingCardManager.endSeedling(context)
            SeedlingCardManager.showPencilStatusBarCapsule(context)
        } else {
            IpeLog.logError(logTag, "showFluidCloudCancelConnect error")
        }
        KeyboardOtaNotificationManager.hideNotification()
    }

    /**
     * For a gatt device named "Hi-HB436", records the battery level characteristic, its
     * notification descriptor and the firmware characteristic, then resets the queue and starts
     * it. A characteristic that is not found leaves its field as it was.
     */
    override fun doServicesDiscovered(gatt: BluetoothGatt?) {
        IpeLog.logDebug("BtKeyboardBleManager", "doServicesDiscovered")
        val deviceName = gatt?.device?.name
        if ("Hi-HB436" == deviceName) {
            gatt?.services?.forEach { service ->
                IpeLog.logDebug("BtKeyboardBleManager", "onServicesDiscovered  service  uuid = ${service.uuid}")
                if (service.uuid == UUID_BATTERY_SERVICE) {
                    IpeLog.logDebug("BtKeyboardBleManager", "onServicesDiscovered  batteryNotify")
                    service.characteristics?.forEach { characteristic ->
                        if (characteristic.uuid == UUID_BATTERY_CHANGE_NOTIFY_CHARACTER) {
                            IpeLog.logDebug("BtKeyboardBleManager", "onServicesDiscovered batteryNotify  characteristic uuid = ${characteristic.uuid}")
                            this.batteryNotifyCharacteristic = characteristic
                            characteristic.descriptors?.forEach { descriptor ->
                                IpeLog.logDebug("BtKeyboardBleManager", "onServicesDiscovered  batteryNotify descriptors  uuid = ${descriptor.uuid}")
                                if (descriptor.uuid == UUID_CLIENT_NOTIFICATION_CHARACTER) {
                                    this.batteryNotifyDescriptor = descriptor
                                }
                            }
                        }
                    }
                }
                if (service.uuid == UUID_DEVICE_INFO_SERVICE) {
                    service.characteristics?.forEach { characteristic ->
                        if (characteristic.uuid == UUID_CHARACTER_FIRMWARE) {
                            this.firmwareCharacteristic = characteristic
                        }
                    }
                }
            }
            // Task queue: 3 enables battery notifications, 10 reads battery, 11 reads firmware, 100 finishes
            this.pendingTasks = ArrayList<Int>().apply {
                add(3)
                add(10)
                add(11)
                add(100)
            }
            // Starts the first task; later tasks follow from GATT callbacks or delayed 1001
            // messages.
            this.handler?.sendEmptyMessage(1001)
            return
        }
        IpeLog.logDebug("BtKeyboardBleManager", "doServicesDiscovered, device type is not keyboard")
    }

    /**
     * Only logs.
     */
    override fun doUnlockReceiveBroadcast(intent: Intent?) {
        IpeLog.logDebug("BtKeyboardBleManager", "doUnlockReceiveBroadcast")
    }


    /**
     * Runs on the base-class handler, so the queue steps and the timers below are handled one
     * message at a time.
     */
    override fun handleMessage(message: Message?) {
        val handler = this.handler
        IpeLog.logInfo("BtKeyboardBleManager", "handleMessage ${message?.what}")
        when (message?.what) {
            1001 -> {
                // Cancels any delayed 1001, whether task 3's 5000 ms fallback or a 300 ms wait, so
                // the queue advances once per trigger.
                this.handler?.removeMessages(1001)
                if (this.pendingTasks.isNotEmpty()) {
                    // The task is removed before it runs, so each delayed 1001 below moves on to
                    // the next task instead of repeating this one.
                    val nextTask = this.pendingTasks.removeAt(0)
                    when (nextTask) {
                        3 -> {
                            IpeLog.logDebug("BtKeyboardBleManager", "notifyBatteryChangeCharact")
                            val characteristic = this.batteryNotifyCharacteristic
                            val descriptor = this.batteryNotifyDescriptor
                            // With the characteristic or descriptor missing, the queue waits 300
                            // ms and goes on to task 10.
                            if (characteristic == null || descriptor == null) {
                                handler?.sendEmptyMessageDelayed(1001, 300L)
                            } else {
                                // Fallback: if doDescriptorWrite does not arrive within 5000 ms,
                                // the queue moves on anyway. The timer is posted before the write
                                // so that a fast callback finds it and removes it.
                                this.handler?.sendEmptyMessageDelayed(1001, 5000L)
                                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                // The descriptor write asks the keyboard to send notifications,
                                // and setCharacteristicNotification lets the local stack deliver
                                // them to doCharacteristicChanged.
                                this.gatt?.writeDescriptor(descriptor)
                                this.gatt?.setCharacteristicNotification(characteristic, true)
                            }
                        }
                        10 -> {
                            IpeLog.logDebug("BtKeyboardBleManager", "queryBatteryLevel")
                            val characteristic = this.batteryNotifyCharacteristic
                            // With no characteristic or no gatt, the queue skips straight to the
                            // next task.
                            if (characteristic == null) {
                                IpeLog.logDebug("BtKeyboardBleManager", "queryBatteryLevel mBatteryChangeNotifyCharacter null")
                                this.handler?.sendEmptyMessage(1001)
                            } else {
                                val gatt = this.gatt
                                if (gatt == null) {
                                    IpeLog.logDebug("BtKeyboardBleManager", "queryBatteryLevel mGatt null")
                                    this.handler?.sendEmptyMessage(1001)
                                } else if (!gatt.readCharacteristic(characteristic)) {
                                    IpeLog.logWarn("BtKeyboardBleManager", "queryBatteryLevel readCharacteristic returned false, advance task")
                                    this.handler?.sendEmptyMessageDelayed(1001, 300L)
                                }
                            }
                        }
                        11 -> {
                            IpeLog.logDebug("BtKeyboardBleManager", "queryFirmwareRs")
                            val firmwareChar = this.firmwareCharacteristic
                            if (firmwareChar == null) {
                                this.handler?.sendEmptyMessage(1001)
                            } else {
                                val gatt2 = this.gatt
                                if (gatt2 == null) {
                                    this.handler?.sendEmptyMessage(1001)
                                } else if (!gatt2.readCharacteristic(firmwareChar)) {
                                    IpeLog.logWarn("BtKeyboardBleManager", "queryFirmwareRs readCharacteristic returned false, advance task")
                                    this.handler?.sendEmptyMessageDelayed(1001, 300L)
                                }
                            }
                        }
                        // Last step: no 1001 follows, so the queue stops here. The device is
                        // handed to BluetoothBroadcastManager.startKeyboardService, and nothing
                        // happens when device is null.
                        100 -> {
                            IpeLog.logDebug("BtKeyboardBleManager", "doGattGetInfoComplete")
                            val device = this.device
                            if (device != null) {
                                IpeLog.logDebug("BtKeyboardBleManager", "startKeyboardService()")
                                val launcher = BluetoothBroadcastManager.getManager(Epona.getApplication())
                                launcher.startKeyboardService(device)
                            }
                        }
                        else -> {
                            // Unknown task ids are skipped after 300 ms.
                            this.handler?.sendEmptyMessageDelayed(1001, 300L)
                            IpeLog.logDebug("BtKeyboardBleManager", "other message continue")
                        }
                    }
                }
            }
            // These three scan messages all report discovery failure (state 6).
            1002, 1011, 1015 -> {
                IpeLog.logDebug("BtKeyboardBleManager", "MSG_SCAN_FAILED")
                onDiscoveryFailed()
            }
            // Follow-up after the permission guide. A connection task with count 2 and result 2
            // restarts startConnectFlow; anything else, including a null task, checks for a bonded
            // keyboard instead.
            1003 -> {
                val task = this.connectionState
                if (task != null && task.count == 2 && task.result == 2) {
                    startConnectFlow()
                    return
                } else {
                    checkKeyboardInBluetoothList()
                    return
                }
            }
            1004 -> {
                IpeLog.logDebug("BtKeyboardBleManager", "unBindUIService")
                // Unbinds only while control is held, so a repeated 1004 does not unbind twice.
                if (this.uiServiceControl != null) {
                    this.uiServiceControl = null
                    val context = context
                    if (context != null) {
                        context.unbindService(this.uiServiceConnection)
                    }
                }
            }
            1007 -> {
                val gatt = this.gatt
                val discoverServicesRetryTime = this.discoverTime
                IpeLog.logDebug("BtKeyboardBleManager", "MSG_RETRY_GATT_CONNECT  mGatt=$gatt  mDiscoverServicesRetryTime= $discoverServicesRetryTime")
                // Retries connect on the existing gatt object; discoverTime is only logged.
                this.gatt?.connect()
            }
            1008 -> {
                val bondRetryTime = this.bondRetryTime
                IpeLog.logInfo("BtKeyboardBleManager", "MSG_RETRY_BOND  mBondRetryTime= $bondRetryTime")
                // Retries bonding on the current device; bondRetryTime is only logged.
                PencilUtils.createBond(this.device)
            }
            1010 -> {
                // The sender must put the MAC as a String in obj; the cast throws for null or any
                // other type.
                val macAddr = message?.obj as String
                IpeLog.logDebug("BtKeyboardBleManager", "handleBondNone macAddr= $macAddr")
                val context = context
                // A pending bond for this MAC is logged as a cancelled bond, and its saved state
                // is set to false with no failure shown; otherwise the discovery page gets state
                // 6.
                if (PreferenceUtils.isBondPending(context, macAddr, false)) {
                    IpeLog.logDebug("BtKeyboardBleManager", "handleBondNone cancel bond")
                    PreferenceUtils.setBondState(context, macAddr, false)
                } else {
                    onDiscoveryFailed()
                }
            }
            // Scan end shows state 5 and starts a 5000 ms timer that bond end (1013) removes.
            // Example: the scan ends at t = 0 and no bond end arrives, so at t = 5 s message 1015
            // reports state 6.
            1012 -> {
                IpeLog.logDebug("BtKeyboardBleManager", "MSG_SCAN_END ")
                if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
                    val callback = this.discoveryCallback
                    if (callback != null) {
                        callback.onConnectState(5)
                    }
                }
                handler?.sendEmptyMessageDelayed(1015, 5000L)
            }
            1013 -> {
                IpeLog.logDebug("BtKeyboardBleManager", "MSG_BOND_END ")
                if (this.discoveryCallback?.asBinder()?.isBinderAlive == true) {
                    val callback = this.discoveryCallback
                    if (callback != null) {
                        callback.onConnectState(5)
                    }
                }
                handler?.removeMessages(1015)
            }
            1014 -> {
                IpeLog.logDebug("BtKeyboardBleManager", "MSG_NO_BATTERY")
                PencilEventTracker.reportKeyboardFluidShow("keyboard_no_battery")
                val context = context
                // The duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, context?.resources?.getString(StringResourceIds.keyboard_fluid_bt_no_battery), 1).show()
            }
        }
    }

    companion object {
        /**
         * Standard Bluetooth 16-bit numbers expanded onto the base UUID: 180F is the Battery
         * Service, 2A19 Battery Level, 2902 the client characteristic configuration descriptor
         * that turns notifications on, and 180A Device Information.
         */
        @JvmField
        val UUID_BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_BATTERY_CHANGE_NOTIFY_CHARACTER: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_CLIENT_NOTIFICATION_CHARACTER: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_DEVICE_INFO_SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")

        /**
         * Read by task 11 and turned into the firmware version text in doCharacteristicRead.
         */
        @JvmField
        val UUID_CHARACTER_FIRMWARE: UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb")
    }
}
