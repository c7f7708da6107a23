/*
 * Drives one keyboard's link. A pogo-pin attach stores the keyboard's name and serial number and
 * starts connectPencil. Each call to connectPencil performs only the first step still missing on
 * the shared connectionState (enable Bluetooth, bond, HID host connect, GATT connect), so the next
 * call moves on. Once GATT connects, services are discovered and the battery level is read. The
 * battery level and each connect state go to the up to two panel callbacks whose binders are still
 * alive. In connectionState, result 2 marks the HID link up and count tracks GATT (0 down, 2
 * connected); getConnectionType and handleScreenOn read these values.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Set;

import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.util.SilentOtaController;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;
import devicecard.DeviceCardDataManager;
import ipe.keyboard.IpeLog;

/**
 * The pogo-pin / BLE keyboard's manager (CoreService.keyboardManager): the keyboard panel and
 * discovery binders (KeyboardCallbackStub kinds 1 and 0), the Bluetooth broadcasts
 * (KeyboardBleReceiver), the settings observers (KeyboardSettingsObserver), the pogo-pin
 * attach/detach and the bond -> HID host -> GATT connect chain. The connect task of the callers
 * (connectTask / pencilTask) is BleManager.connectionState: mac, step, result (HID profile
 * state), count (GATT state), connectType.
 */
public final class KeyboardBleManager extends BaseBleManager {
    public static BluetoothGattCharacteristic interfaceComWriteCharacteristic;
    /**
     * These are the standard Bluetooth Battery Service and Battery Level characteristic UUIDs.
     * doServicesDiscovered looks them up, and doCharacteristicRead matches reads against the level
     * UUID.
     */
    static final java.util.UUID BATTERY_SERVICE = java.util.UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final java.util.UUID BATTERY_LEVEL = java.util.UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public final String tag = "KeyboardBleManager";
    public final KeyboardCallbackStub keyboardBinder;
    public final KeyboardCallbackStub discoveryBinder;
    /** Death of the discovery caller (kind 0) clears panelCallback. */
    public final KeyboardDeathRecipient connectCallback;
    /** Death of the panel caller clears secondaryPanelCallback. */
    public final KeyboardDeathRecipient stateCallback;
    public final KeyboardSettingsObserver tpEnableObserver;
    public final SilentOtaController silentOtaWork = KeyboardManager.silentOtaController;
    /**
     * Each notify loop copies both callbacks into a fresh array. Either may be null, and a null or
     * dead binder is skipped rather than called.
     */
    public volatile IKeyboardPanelCallback panelCallback;
    public volatile IKeyboardPanelCallback secondaryPanelCallback;
    public String deviceName = "";
    public String lastKeyboardName = "";
    public String serialNumber = "";
    public boolean pogopinConnected;
    public boolean cardConnected;
    public boolean foreground;
    public boolean panelShowing;
    public BluetoothDevice bondedDevice;
    /**
     * The value is -1 while unknown, and clearConnection sets it back to -1. After a read it holds
     * 0 to 100.
     */
    public int batteryLevel = -1;
    /**
     * This is the last state given to notifyConnectState. The shown callers use 0 for down, 1 for
     * bonding started and 2 for GATT connected.
     */
    public int connectStatus;
    /**
     * Defaults to 1 and is only overwritten by onTpEnableChange.
     */
    public int tpEnable = 1;
    /** The one-shot notification-permission receiver and whether it is registered (UiServiceCallbackBinder). */
    public Boolean receiverRegistered = Boolean.FALSE;
    public NotificationPermissionReceiver notificationReceiver;
    /** UI service control, set by the type-2 connection once bound; a view id asked for before that waits in pendingViewId. */
    public com.oplus.ipemanager.IUIServiceControl uiServiceControl;
    public String pendingViewId;
    public final landeto.ServiceConnectionDispatcher uiServiceConnection = new landeto.ServiceConnectionDispatcher(this, 2);
    /**
     * The service is both bound with BIND_AUTO_CREATE and started. A started service keeps running
     * after an unbind. Nothing happens when context is null.
     */
    public void bindUIService() {
        IpeLog.logDebug(tag, "bindUIService");
        if (this.context != null) {
            Intent intent = new Intent(this.context, com.oplus.ipemanager.btadsorb.UIService.class);
            this.context.bindService(intent, this.uiServiceConnection, Context.BIND_AUTO_CREATE);
            this.context.startService(intent);
        }
    }

    /**
     * The kind numbers tell apart the panel binder (1) from the discovery binder (0), and the two
     * death recipients. The receiver is only created here; init does the registration.
     */
    public KeyboardBleManager(Context context) {
        super(context);
        this.keyboardBinder = new KeyboardCallbackStub(this, 1);
        this.discoveryBinder = new KeyboardCallbackStub(this, 0);
        this.connectCallback = new KeyboardDeathRecipient(this, 0);
        this.stateCallback = new KeyboardDeathRecipient(this, 1);
        this.tpEnableObserver = new KeyboardSettingsObserver(this, this.handler, 0);
        this.bluetoothReceiver = new KeyboardBleReceiver(this);
    }

    @Override
    public void init() {
        // The base init runs first, so the receiver created in the constructor is in place before
        // registerBluetoothBroadcast.
        super.init();
        registerBluetoothBroadcast();
        if (this.context != null) {
            // With notifyForDescendants false, only the exact Settings.Global "tpEnable" URI
            // triggers the observer.
            this.context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("tpEnable"), false, this.tpEnableObserver);
        }
    }

    @Override
    public void destroy() {
        if (this.context != null) {
            // The observer is removed before the base teardown, in the reverse order of init.
            this.context.getContentResolver().unregisterContentObserver(this.tpEnableObserver);
        }
        super.destroy();
    }

    /** Finds the bonded keyboard (the stored address, else the first bonded keyboard) after start-up. */
    public void checkKeyboardInBluetoothList() {
        BluetoothAdapter adapter = this.bluetoothAdapter;
        // If the adapter is missing or off, bondedDevice is left unchanged.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        String mac = this.connectionState.mac;
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) {
            return;
        }
        for (BluetoothDevice device : bonded) {
            // With no stored mac, the first bonded device in set order whose name PencilUtils
            // accepts as a keyboard wins. With a stored mac, only an exact, case-sensitive address
            // match counts.
            boolean match = TextUtils.isEmpty(mac) ? PencilUtils.isKeyboardDevice(device.getName()) : mac.equals(device.getAddress());
            if (match) {
                this.bondedDevice = device;
                IpeLog.logDebug(tag, "checkKeyboardInBluetoothList keyboard bonded");
                return;
            }
        }
    }

    /** The pogo-pin keyboard was attached ("1") or detached. */
    public void onDualKeyboardStatusChange(String present, String macAddr, String name, String sn) {
        IpeLog.logDebug(tag, "onDualKeyboardStatusChange present = " + present);
        // Any value but "1", null included, counts as detached.
        this.pogopinConnected = "1".equals(present);
        if (this.pogopinConnected) {
            this.deviceName = name != null ? name : "";
            this.lastKeyboardName = this.deviceName;
            prefs.PreferenceUtils.putString(this.context, "sp_key_keyboard_device_name", this.deviceName);
            prefs.PreferenceUtils.putString(this.context, "sp_key_keyboard_real_device_name", this.deviceName);
            this.serialNumber = sn != null ? sn : "";
            // Type 1 is recorded as the task's connectType for this pogo-pin-triggered connect.
            connectPencil(1, macAddr);
        } else {
            // A detach drops GATT, the card flag and the battery level, then reports state 0. The
            // bond and the HID link are not touched here.
            clearConnection();
            notifyConnectState(0);
        }
    }

    /**
     * One step of the connect chain for macAddr: bond when not bonded, then the HID host link, then
     * GATT. The bond and HID broadcasts (KeyboardBleReceiver) call this again for the next step.
     */
    public void connectPencil(Integer type, String macAddr) {
        IpeLog.logDebug(tag, "connectPencil type = " + type);
        // For an invalid address nothing changes, not even the task.
        if (!PencilUtils.isValidMacAddress(macAddr)) {
            return;
        }
        KeyboardConnectionState task = this.connectionState;
        // A different mac resets the task first, so step, result and count from the previous
        // keyboard do not carry over. The same mac keeps result, so an HID link that is already up
        // is reused.
        if (!TextUtils.equals(task.mac, macAddr)) {
            task.resetDifferentDevice();
        }
        task.mac = macAddr;
        task.address = macAddr;
        task.connectType = type;
        if (!PencilUtils.isBluetoothEnabled()) {
            // Step 1 records that the chain is waiting for Bluetooth to come on. No bond or
            // connect is tried yet.
            task.step = 1;
            PencilUtils.enableBluetooth();
            return;
        }
        BluetoothDevice device = this.bluetoothAdapter != null ? this.bluetoothAdapter.getRemoteDevice(macAddr) : null;
        if (device == null) {
            return;
        }
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            task.step = 2;
            this.bonding = Boolean.TRUE;
            this.bondRetryTime = 5;
            createBond(macAddr);
            // State 1 tells the panels that bonding has started.
            notifyConnectState(1);
            return;
        }
        this.bondedDevice = device;
        // GATT is only tried once the HID link is up (result 2). For example, a bonded keyboard
        // with result 0 gets step 3 and an HID connect; with result 2 it gets step 4 and
        // connectGatt.
        if (task.result != 2) {
            task.step = 3;
            hidConnect(device);
            return;
        }
        task.step = 4;
        connectGatt(macAddr);
    }

    @Override
    public void connectKeyboard(Integer type, String macAddr) {
        connectPencil(type, macAddr);
    }

    /** The panel's disconnect: the HID link and the GATT link of macAddr are dropped. */
    public void disconnectMac(String macAddr) {
        IpeLog.logDebug(tag, "disconnectMac");
        hidDisconnect(macAddr);
        resetConnection();
    }

    /** The bonded device's display name for macAddr, else name, else "". */
    public String resolveAlias(String macAddr, String name) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so the alias
        // lookup runs only for a valid mac.
        if (PencilUtils.isValidMacAddress(macAddr) && this.bluetoothAdapter != null) {
            String alias = PencilUtils.getDeviceDisplayName(this.bluetoothAdapter.getRemoteDevice(macAddr));
            if (!TextUtils.isEmpty(alias)) {
                return alias;
            }
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // The last fallback is the device-card name stored for the mac, with null turned into "".
        String stored = DeviceCardDataManager.getKeyboardNameByMac(macAddr);
        return stored != null ? stored : "";
    }

    /** The connect page was never dismissed for this mac (the dismissed macs are recorded by BleKeyboardInterface). */
    public boolean isFirstShow(String macAddr) {
        String recorded = prefs.PreferenceUtils.getString(context, "sp_key_dialog_dismiss_recorded_macs", "");
        // The record is a comma-separated list matched by exact string. For example, "AA,BB" with
        // macAddr "BB" gives false.
        return !java.util.Arrays.asList(recorded.split(",")).contains(macAddr);
    }

    /** Opens the keyboard discovery page for the mac as the root of a new task. */
    public void jumpKeyboardDiscoveryActivity(String macAddr) {
        IpeLog.logDebug(tag, "jumpKeyboardDiscoveryActivity");
        if (context != null && PencilUtils.isValidMacAddress(macAddr)) {
            Intent intent = new Intent(context, com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity.class);
            intent.setPackage("com.oplus.ipemanager");
            intent.putExtra("keyboard_discovery_mac_addr", macAddr);
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // drops any existing task of that activity, so this page becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** Pogo-pin attached and/or the Bluetooth (HID) link up. */
    public static IpeKeyboardConnectionType getConnectionType(KeyboardBleManager manager) {
        // For example, pogo-pin attached with result 2 gives BOTH, pogo-pin attached with result 0
        // gives POGOPIN, and neither gives NONE.
        boolean bt = manager.connectionState.result == 2;
        if (manager.pogopinConnected) {
            return bt ? IpeKeyboardConnectionType.BOTH : IpeKeyboardConnectionType.POGOPIN;
        }
        return bt ? IpeKeyboardConnectionType.BLUETOOTH : IpeKeyboardConnectionType.NONE;
    }

    /** Drops the GATT link; the task keeps its address. */
    public void resetConnection() {
        closeGatt();
        if (this.gatt != null) {
            this.gatt.close();
            // With gatt set to null, no later message 1007 reconnects the old handle.
            this.gatt = null;
        }
        this.gattConnecting = Boolean.FALSE;
        // Count 0 marks GATT down, which handleScreenOn checks before reconnecting. The task's
        // mac, address and result stay as they are.
        this.connectionState.count = 0;
    }

    /** The keyboard link ended (disconnect, unbond, Bluetooth off, pogo-pin detached). */
    public void clearConnection() {
        resetConnection();
        this.cardConnected = false;
        this.batteryLevel = -1;
    }

    /** Bluetooth went off: the HID proxy and the bond bookkeeping go. */
    public void clearBluetoothState() {
        releaseHidHostService();
        this.hidHostPending = Boolean.FALSE;
        this.profileRequested = Boolean.FALSE;
        this.bonding = Boolean.FALSE;
        this.bondRetryTime = 5;
    }

    public void clearConnectionState() {
        // Resets the status and forgets the bonded device without notifying any callback.
        this.connectStatus = 0;
        this.bondedDevice = null;
    }

    /** Reports a connect state to the discovery and panel callbacks that are alive. */
    public void notifyConnectState(int state) {
        this.connectStatus = state;
        IpeLog.logDebug(tag, "notifyConnectState " + state);
        // Each binder is checked for liveness just before its own call, so one dead caller does
        // not stop the other from being told.
        for (IKeyboardPanelCallback callback : new IKeyboardPanelCallback[]{this.panelCallback, this.secondaryPanelCallback}) {
            if (callback != null && callback.asBinder() != null && callback.asBinder().isBinderAlive()) {
                callback.onConnectState(state);
            }
        }
    }

    public void onUnbindDevice(String macAddr) {
        IpeLog.logDebug(tag, "onUnbindDevice");
        for (IKeyboardPanelCallback callback : new IKeyboardPanelCallback[]{this.panelCallback, this.secondaryPanelCallback}) {
            if (callback != null && callback.asBinder() != null && callback.asBinder().isBinderAlive()) {
                callback.onUnbindDevice(macAddr);
            }
        }
    }

    public void onBluetoothTurnedOn(int state) {
        handleBluetoothState(state);
    }

    public void onScreenOff() {
        IpeLog.logDebug(tag, "onScreenOff");
    }

    /** A keyboard that is bonded and HID-connected but lost its GATT link gets it back. */
    public void handleScreenOn() {
        KeyboardConnectionState task = this.connectionState;
        // For example, with a mac set, result 2 and count 0 the GATT link is reopened. With count
        // 2 or result 0 nothing happens.
        if (!TextUtils.isEmpty(task.mac) && task.result == 2 && task.count == 0) {
            connectGatt(task.mac);
        }
    }

    /** HID link up: the keyboard's silent update may run. */
    public void onConnected() {
        this.cardConnected = true;
        // The runnable is posted rather than run inline, so it executes on the handler's thread.
        // Kind 0 here and kind 1 in onDisconnected select its two branches.
        this.handler.post(new KeyboardStateRunnable(this, 0));
    }

    /** HID link down: the silent update stops. */
    public void onDisconnected() {
        this.cardConnected = false;
        this.handler.post(new KeyboardStateRunnable(this, 1));
    }

    public void onTpEnableChange(int enable) {
        IpeLog.logDebug(tag, "onTpEnableChange " + enable);
        this.tpEnable = enable;
    }

    public void doSetDefaultFunction() {
        IpeLog.logDebug(tag, "doSetDefaultFunction");
    }

    @Override
    public void sendInstructionToPencil() {
    }

    @Override
    public void doGattConnected() {
        // Count 2 is set before discovery starts; the discovery result arrives later in
        // doServicesDiscovered.
        this.connectionState.count = 2;
        this.gattConnecting = Boolean.FALSE;
        if (this.gatt != null) {
            this.gatt.discoverServices();
        }
        notifyConnectState(2);
    }

    @Override
    public void doGattDisconnected() {
        this.connectionState.count = 0;
    }

    @Override
    public void doServicesDiscovered(BluetoothGatt gatt) {
        IpeLog.logDebug(tag, "doServicesDiscovered");
        if (gatt == null) {
            return;
        }
        // A keyboard without the battery service gets no read, and batteryLevel stays as it was.
        android.bluetooth.BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
        BluetoothGattCharacteristic level = battery != null ? battery.getCharacteristic(BATTERY_LEVEL) : null;
        if (level != null) {
            gatt.readCharacteristic(level);
        }
    }

    @Override
    public void doCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Notifications go through the read path with status 0, so a notified battery value is
        // handled exactly like a read one.
        doCharacteristicRead(characteristic, 0);
    }

    @Override
    public void doCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        // A failed read, or an empty or missing value, is dropped before the first byte is
        // indexed.
        if (status != 0 || characteristic == null || characteristic.getValue() == null || characteristic.getValue().length == 0) {
            return;
        }
        if (BATTERY_LEVEL.equals(characteristic.getUuid())) {
            // The first byte is taken unsigned and capped at 100. For example, 0x55 gives 85 and
            // 0xC8 gives 200, which becomes 100.
            this.batteryLevel = Math.min(characteristic.getValue()[0] & 0xff, 100);
            for (IKeyboardPanelCallback callback : new IKeyboardPanelCallback[]{this.panelCallback, this.secondaryPanelCallback}) {
                if (callback != null && callback.asBinder() != null && callback.asBinder().isBinderAlive()) {
                    callback.onBatteryLevel(this.batteryLevel);
                }
            }
        }
    }

    @Override
    public void doCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void doDescriptorWrite(int status) {
    }

    @Override
    public void doUnlockReceiveBroadcast(Intent intent) {
    }

    @Override
    public void handleMessage(Message msg) {
        IpeLog.logDebug(tag, "handleMessage " + msg.what);
        // Only three message codes act. 1007 reconnects the existing GATT handle if there is one,
        // 1008 bonds the base class's device, and 1010 reports state 0. Every other code is logged
        // and ignored.
        switch (msg.what) {
            case 1007:
                if (this.gatt != null) {
                    this.gatt.connect();
                }
                return;
            case 1008:
                PencilUtils.createBond(this.device);
                return;
            case 1010:
                notifyConnectState(0);
                return;
            default:
                return;
        }
    }
}
