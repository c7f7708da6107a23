/*
 * Serves two keyboard-panel binder interfaces from one class, chosen by kind: 0 handles the calls
 * logged as iKeyboardGalsaTraInterface, and any other value handles the KeyboardPanel calls. Each
 * call reads or changes state held on the shared KeyboardBleManager, such as connectionState (mac,
 * step, result, count, connectType), batteryLevel, pogopinConnected, foreground and the registered
 * panel callbacks. Queries that take a mac first compare it with connectionState.mac. When the mac
 * differs or no state exists, they fall back to stored names or the pogopin flag. Callback
 * registration links the remote binder to a death recipient on the manager and unlinks the
 * previous callback through unlinkCallback.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.RemoteException;

import bluetooth.hid.BondHelper;
import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import devicecard.DeviceCardDataManager;
import ipc.pencilpanel.KeyboardPanelInterfaceStub;
import ipe.keyboard.IpeLog;
import app.ota.task.DebugLog;
import prefs.PreferenceUtils;

public final class KeyboardCallbackStub extends KeyboardPanelInterfaceStub {
    /**
     * Fixed at construction: 0 selects the first interface's behaviour, and any other value
     * selects the second.
     */
    public final int kind;
    /**
     * Shared manager whose fields hold the connection, battery and callback state that every
     * method here reads or writes.
     */
    public final KeyboardBleManager manager;

    public KeyboardCallbackStub(KeyboardBleManager keyboardBleManager, int i) {
        this.kind = i;
        this.manager = keyboardBleManager;
    }

    /**
     * Kind 0 rejects a null mac; with Bluetooth on it connects at once through connectPencil(1,
     * mac), otherwise it records the request on connectionState and turns Bluetooth on without
     * connecting in this call. Other kinds connect straight away for any non-null mac, whatever
     * the Bluetooth state.
     */
    @Override
    public final void connect(String str) {
        switch (this.kind) {
            case 0:
                if (str == null) {
                    IpeLog.logError("KeyboardBleManager", "iKeyboardGalsaTraInterface connect error, mac is null!");
                    return;
                }
                IpeLog.logDebug("KeyboardBleManager", "iKeyboardGalsaTraInterface connect");
                if (PencilUtils.isBluetoothEnabled()) {
                    this.manager.connectPencil(1, str);
                    return;
                }
                IpeLog.logDebug("KeyboardBleManager", "iKeyboardGalsaTraInterface connect setBluetoothEnable");
                // With Bluetooth off, the request is stored as the mac with step 1, result and
                // count reset to 0 and connectType 1. If connectionState is null, nothing is
                // stored and only Bluetooth is enabled.
                KeyboardConnectionState pencilConnectTask = this.manager.connectionState;
                if (pencilConnectTask != null) {
                    pencilConnectTask.mac = str;
                    pencilConnectTask.step = 1;
                    pencilConnectTask.result = 0;
                    pencilConnectTask.count = 0;
                }
                if (pencilConnectTask != null) {
                    pencilConnectTask.connectType = 1;
                }
                PencilUtils.enableBluetooth();
                return;
            default:
                if (str != null) {
                    androidx.window.embedding.b_2.s("KeyboardPanel connect, mac = ", collections.m_2.t0(str),
                            "KeyboardBleManager");
                    this.manager.connectPencil(1, str);
                    return;
                }
                IpeLog.logError("KeyboardBleManager", "KeyboardPanel connect error, mac is null!");
                return;
        }
    }

    /**
     * Kind 0 only logs. Other kinds disconnect only when a connectionState exists and its mac
     * equals the given one; Intrinsics.areEqual treats two nulls as equal. A different mac is
     * logged and ignored.
     */
    @Override
    public final void disconnect(String str) {
        switch (this.kind) {
            case 0:
                IpeLog.logDebug("KeyboardBleManager", "iKeyboardGalsaTraInterface disconnect");
                return;
            default:
                KeyboardConnectionState pencilConnectTask = this.manager.connectionState;
                if (pencilConnectTask == null) {
                    IpeLog.logError("KeyboardBleManager", "KeyboardPanel disconnect, mac is null!");
                    return;
                }
                IpeLog.logDebug("KeyboardBleManager", "KeyboardPanel disconnect");
                if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask.mac, str)) {
                    this.manager.disconnectMac(str);
                    return;
                } else {
                    IpeLog.logError("KeyboardBleManager", "KeyboardPanel disconnect error, mac is different!");
                    return;
                }
        }
    }

    /**
     * Both kinds write the same manager field, so the last caller of either interface decides the
     * foreground flag.
     */
    @Override
    public final void foregroundChanged(boolean z) {
        int i = this.kind;
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (i) {
            case 0:
                DebugLog.log("iKeyboardGalsaTraInterface foregroundChanged ", z, "KeyboardBleManager");
                keyboardBleManager.foreground = z;
                return;
            default:
                DebugLog.log("Keyboardpanel foregroundChanged, isForeground = ", z, "KeyboardBleManager");
                keyboardBleManager.foreground = z;
                return;
        }
    }

    /**
     * Kind 0 delegates to resolveAlias with the manager's deviceName. Other kinds try, in order,
     * the bonded device's display name when its address equals mac, then the name
     * DeviceCardDataManager stores for mac, then the fixed text Tablet Keyboard. A null mac
     * returns the fixed text directly.
     */
    @Override
    public final String getAlias(String str) {
        String keyboardNameByMac;
        switch (this.kind) {
            case 0:
                return this.manager.resolveAlias(str, this.manager.deviceName);
            default:
                boolean enabledFlag = PencilUtils.enabledFlag;
                String str2 = "Tablet Keyboard";
                if (str != null) {
                    BluetoothDevice bluetoothDevice = this.manager.bondedDevice;
                    if (bluetoothDevice != null) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getAddress(), str)) {
                            String deviceDisplayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
                            if (deviceDisplayName != null) {
                                str2 = deviceDisplayName;
                            } else {
                                // Reached only when the bonded device matches the mac but has no
                                // display name.
                                String storedName = DeviceCardDataManager.getKeyboardNameByMac(str);
                                if (storedName != null) {
                                    str2 = storedName;
                                }
                            }
                            IpeLog.logDebug("KeyboardBleManager", "keyboard panel getAlias:".concat(str2));
                            return str2;
                        }
                        // A bonded device with another address is not used; only the stored name
                        // for this mac is tried.
                        IpeLog.logError("KeyboardBleManager", "keyboard panel getAlias error, mac is different!");
                        keyboardNameByMac = DeviceCardDataManager.getKeyboardNameByMac(str);
                        if (keyboardNameByMac == null) {
                            return "Tablet Keyboard";
                        }
                    } else {
                        IpeLog.logDebug("KeyboardBleManager", "keyboard panel getAlias error, device is null");
                        keyboardNameByMac = DeviceCardDataManager.getKeyboardNameByMac(str);
                        if (keyboardNameByMac == null) {
                            return "Tablet Keyboard";
                        }
                    }
                    return keyboardNameByMac;
                }
                return "Tablet Keyboard";
        }
    }

    /**
     * Both kinds return the manager's last batteryLevel; the mac only appears in the log and is
     * never checked.
     */
    @Override
    public final int getBatteryLevel(String str) {
        int i = this.kind;
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (i) {
            case 0:
                androidx.window.embedding.b_2.r("iKeyboardGalsaTraInterface getBatteryLevel : ",
                        keyboardBleManager.batteryLevel, "KeyboardBleManager");
                return keyboardBleManager.batteryLevel;
            default:
                IpeLog.logDebug("KeyboardBleManager", "KeyboardPanel getBatteryLevel : " + keyboardBleManager.batteryLevel + ", mac = " + collections.m_2.t0(str));
                return keyboardBleManager.batteryLevel;
        }
    }

    /**
     * Reads the stored charging-state int, which defaults to -1 when absent, and reports charging
     * only for the values 1 and 32; for example, a missing entry gives -1 and so false. The mac is
     * not checked.
     */
    @Override
    public final boolean getChargingState(String str) {
        int i = this.kind;
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (i) {
            case 0:
                int i2 = PreferenceUtils.getInt(keyboardBleManager.context, -1, "keyboard_sp_charging_state");
                androidx.window.embedding.b_2.r("iKeyboardGalsaTraInterface getChargingState = ", i2,
                        "KeyboardBleManager");
                return i2 == 1 || i2 == 32;
            default:
                int i3 = PreferenceUtils.getInt(keyboardBleManager.context, -1, "keyboard_sp_charging_state");
                StringBuilder sb = new StringBuilder();
                sb.append("KeyboardPanel getChargingState = ");
                sb.append(i3);
                sb.append(", mac = ");
                sb.append(collections.m_2.t0(str));
                IpeLog.logDebug("KeyboardBleManager", sb.toString());
                return i3 == 1 || i3 == 32;
        }
    }

    /**
     * When connectionState exists and its mac matches, kind 0 returns its count and other kinds
     * return its result. Otherwise the answer falls back to the pogopin link: 2 when
     * pogopinConnected is set, 0 otherwise.
     */
    @Override
    public final int getConnectState(String str) {
        boolean connected;
        int i = this.kind;
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (i) {
            case 0:
                KeyboardConnectionState pencilConnectTask = keyboardBleManager.connectionState;
                if (pencilConnectTask != null) {
                    androidx.window.embedding.b_2.r("iKeyboardGalsaTraInterface getConnectState = ",
                            pencilConnectTask.count, "KeyboardBleManager");
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask.mac, str)) {
                        IpeLog.logError("KeyboardBleManager", "mCurrentMacAddr == mac");
                        return pencilConnectTask.count;
                    }
                    IpeLog.logError("KeyboardBleManager", "iKeyboardGalsaTraInterface getConnectState error, mac is different!");
                }
                // Kind 0 takes the device name from the manager and skips the check when it is
                // null. Both branches read pogopinConnected, so the name does not change the
                // result.
                String str2 = keyboardBleManager.deviceName;
                if (str2 != null && KeyboardUtils.isOnlySupportPogopinKeyboard2(str2)) {
                    connected = keyboardBleManager.pogopinConnected;
                } else {
                    connected = keyboardBleManager.pogopinConnected;
                }
                return connected ? 2 : 0;
            default:
                KeyboardConnectionState pencilConnectTask2 = keyboardBleManager.connectionState;
                if (pencilConnectTask2 != null) {
                    IpeLog.logDebug("KeyboardBleManager", "KeyboardPanel mGattConnectState = " + pencilConnectTask2.count + " mConnectState= " + pencilConnectTask2.result);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask2.mac, str)) {
                        androidx.window.embedding.b_2.y("mCurrentMacAddr == mac mCurrentMacAddr = ",
                                collections.m_2.t0(str), "KeyboardBleManager");
                        return pencilConnectTask2.result;
                    }
                    IpeLog.logError("KeyboardBleManager", "KeyboardPanel getConnectState error, mac is different!");
                }
                // Other kinds read the name from preferences, with an empty default, instead of
                // from the manager field.
                String string = PreferenceUtils.getString(keyboardBleManager.context, "sp_key_keyboard_device_name", "");
                if (KeyboardUtils.isOnlySupportPogopinKeyboard2(string)) {
                    connected = keyboardBleManager.pogopinConnected;
                } else {
                    connected = keyboardBleManager.pogopinConnected;
                }
                return connected ? 2 : 0;
        }
    }

    /**
     * Both kinds return the same value from KeyboardBleManager.getConnectionType; the mac is
     * ignored.
     */
    @Override
    public final IpeKeyboardConnectionType getKeyboardConnectionType(String str) {
        switch (this.kind) {
            case 0:
                return KeyboardBleManager.getConnectionType(this.manager);
            default:
                return KeyboardBleManager.getConnectionType(this.manager);
        }
    }

    /**
     * Each kind keeps one callback slot with its own death recipient: kind 0 uses panelCallback
     * with connectCallback, and other kinds use secondaryPanelCallback with stateCallback. The new
     * binder is linked first, then the previous callback is unlinked and replaced; a null callback
     * just clears the slot. If the new binder is already dead, linkToDeath throws RemoteException
     * and the slot stays unchanged.
     */
    @Override
    public final void registerKeyboardPanelCallback(IKeyboardPanelCallback callback) throws RemoteException {
        switch (this.kind) {
            case 0:
                KeyboardBleManager keyboardBleManager = this.manager;
                if (callback != null) {
                    IBinder asBinder = callback.asBinder();
                    if (asBinder != null) {
                        asBinder.linkToDeath(keyboardBleManager.connectCallback, 0);
                    }
                }
                IpeLog.logError("KeyboardBleManager", "iKeyboardGalsaTraInterface service registerKeyboardPanelCallback");
                unlinkCallback(keyboardBleManager.panelCallback, keyboardBleManager.connectCallback);
                keyboardBleManager.panelCallback = callback;
                return;
            default:
                KeyboardBleManager keyboardBleManager2 = this.manager;
                if (callback != null) {
                    IBinder asBinder2 = callback.asBinder();
                    if (asBinder2 != null) {
                        asBinder2.linkToDeath(keyboardBleManager2.stateCallback, 0);
                    }
                }
                IpeLog.logError("KeyboardBleManager", "keyboardPanelInterface service registerKeyboardPanelCallback");
                unlinkCallback(keyboardBleManager2.secondaryPanelCallback, keyboardBleManager2.stateCallback);
                keyboardBleManager2.secondaryPanelCallback = callback;
                return;
        }
    }

    /**
     * Both kinds behave alike: the mac is resolved through the manager's adapter, and
     * BondHelper.removeBond gives the result. False is returned when the mac, the adapter or the
     * resolved device is null. getRemoteDevice throws IllegalArgumentException for a malformed
     * address.
     */
    @Override
    public final boolean removeBond(String str) {
        switch (this.kind) {
            case 0:
                androidx.window.embedding.b_2.s("removeBond  mac = ", collections.m_2.t0(str),
                        "KeyboardBleManager");
                boolean z = false;
                if (str != null) {
                    BluetoothAdapter bluetoothAdapter = this.manager.bluetoothAdapter;
                    if (bluetoothAdapter != null) {
                        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(str);
                        if (remoteDevice != null) {
                            z = BondHelper.removeBond(remoteDevice);
                            DebugLog.log("removeBond  result = ", z, "KeyboardBleManager");
                        }
                    }
                }
                return z;
            default:
                androidx.window.embedding.b_2.s("removeBond  mac = ", collections.m_2.t0(str),
                        "KeyboardBleManager");
                boolean z2 = false;
                if (str != null) {
                    BluetoothAdapter bluetoothAdapter2 = this.manager.bluetoothAdapter;
                    if (bluetoothAdapter2 != null) {
                        BluetoothDevice remoteDevice2 = bluetoothAdapter2.getRemoteDevice(str);
                        if (remoteDevice2 != null) {
                            z2 = BondHelper.removeBond(remoteDevice2);
                            DebugLog.log("removeBond  result = ", z2, "KeyboardBleManager");
                        }
                    }
                }
                return z2;
        }
    }

    /**
     * Kind 0 ignores a null mac and otherwise clears every connection record without comparing the
     * mac with connectionState. The state object is reset, then the manager's resetConnection and
     * clearConnectionState run, and listeners are told state 0. Other kinds only log.
     */
    @Override
    public final void removeConnect(String str) {
        switch (this.kind) {
            case 0:
                if (str == null) {
                    return;
                }
                IpeLog.logDebug("KeyboardBleManager", "iKeyboardGalsaTraInterface removeConnect");
                KeyboardBleManager keyboardBleManager = this.manager;
                KeyboardConnectionState pencilConnectTask = keyboardBleManager.connectionState;
                if (pencilConnectTask != null) {
                    pencilConnectTask.reset();
                }
                keyboardBleManager.resetConnection();
                keyboardBleManager.clearConnectionState();
                keyboardBleManager.notifyConnectState(0);
                return;
            default:
                IpeLog.logDebug("KeyboardBleManager", "mKeyboardPanelInterface removeConnect");
                return;
        }
    }

    /**
     * Same for both kinds: removes the device entry found for mac, if any, then refreshes device
     * info whether or not an entry was removed.
     */
    @Override
    public final void removeDeviceCard(String str) {
        androidx.window.embedding.b_2.s("removeDeviceByMac, mac = ", collections.m_2.t0(str),
                "DeviceCardDataManager");
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.INSTANCE;
        DeviceInfo query = deviceInfoManager.query(str);
        if (query != null) {
            deviceInfoManager.remove(query, false);
        }
        com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils.getSharedInstance().refreshDeviceInfo();
    }

    /**
     * Unlinks the death recipient from the callback currently stored for this kind and clears the
     * slot; the passed callback is not compared with the stored one.
     */
    @Override
    public final void unregisterKeyboardPanelCallback(IKeyboardPanelCallback iKeyboardPanelCallback) {
        switch (this.kind) {
            case 0:
                unlinkCallback(this.manager.panelCallback, this.manager.connectCallback);
                this.manager.panelCallback = null;
                return;
            default:
                IpeLog.logDebug("KeyboardBleManager", "unregisterKeyboardPanelCallback");
                unlinkCallback(this.manager.secondaryPanelCallback, this.manager.stateCallback);
                this.manager.secondaryPanelCallback = null;
                return;
        }
    }

    /**
     * Detaches recipient from old's binder and does nothing when old or its binder is null. The
     * flags value 0 matches the one used when linking.
     */
    static void unlinkCallback(IKeyboardPanelCallback old, IBinder.DeathRecipient recipient) {
        if (old != null) {
            IBinder binder = old.asBinder();
            if (binder != null) {
                binder.unlinkToDeath(recipient, 0);
            }
        }
    }
}
