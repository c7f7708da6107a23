/*
 * Adapts the keyboard panel IPC stub onto a BtKeyboardBleManager, and every method branches on
 * mode: 0 for the discovery connect client, anything else for the keyboard panel. Most calls read
 * or write state held by the manager: connectionState, device, batteryLevel, foreground, the
 * Bluetooth adapter, and two callback slots, each paired with its own death listener. Connect
 * requests go through manager.connectKeyboard with connect type 3. When Bluetooth is off in mode
 * 0, the request is written into connectionState and Bluetooth is enabled instead of connecting.
 * Dialog-dismiss bookkeeping, charging state and device-card removal use shared preferences and
 * DeviceInfoManager rather than live manager state.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.window.embedding.b_2;
import bluetooth.hid.BondHelper;
import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import app.ota.task.DebugLog;
import collections.m_2;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import ipe.keyboard.IpeLog;
import devicecard.DeviceCardDataManager;
import ipc.pencilpanel.KeyboardPanelInterfaceStub;
import prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class BleKeyboardInterface extends KeyboardPanelInterfaceStub {

    // 0 serves the discovery connect interface, any other value the keyboard panel interface
    public final int mode;

    /**
     * Shared by every call. Methods read its fields directly, so each one handles a null
     * connectionState, device or adapter on its own terms.
     */
    public final BtKeyboardBleManager manager;

    public BleKeyboardInterface(BtKeyboardBleManager btKeyboardBleManager, int mode) {
        super();
        this.mode = mode;
        this.manager = btKeyboardBleManager;
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void connect(String mac) {
        // Both branches use the same connect type 3. Mode 0 also copies it into connectionState
        // when it has to wait for Bluetooth, so the parked request keeps it.
        Integer connectType = 3;
        switch (this.mode) {
            case 0:
                // Mode 0 ignores a null mac without logging, while the panel branch below logs an
                // error for it.
                if (mac != null) {
                    IpeLog.logDebug("BtKeyboardBleManager", "iKeyboardGalsaTraInterface connect");
                    // With Bluetooth on, mode 0 connects at once, exactly like the panel branch.
                    if (PencilUtils.isBluetoothEnabled()) {
                        this.manager.connectKeyboard(connectType, mac);
                    } else {
                        IpeLog.logDebug("BtKeyboardBleManager", "iKeyboardGalsaTraInterface connect setBluetoothEnable");
                        // With Bluetooth off, no connect is issued here. The mac, step 12 and
                        // zeroed result and count are stored in connectionState, and then
                        // Bluetooth is switched on. If connectionState is null, nothing is stored,
                        // but Bluetooth is still enabled.
                        KeyboardConnectionState state = this.manager.connectionState;
                        if (state != null) {
                            state.mac = mac;
                            state.step = 12;
                            state.result = 0;
                            state.count = 0;
                        }
                        // Done under its own null check after the field resets, so connectType is
                        // set only when the state object exists.
                        if (state != null) {
                            state.connectType = connectType;
                        }
                        PencilUtils.enableBluetooth();
                    }
                }
                return;
            default:
                if (mac != null) {
                    b_2.s("KeyboardPanel connect, mac = ", m_2.t0(mac), "BtKeyboardBleManager");
                    this.manager.connectKeyboard(connectType, mac);
                } else {
                    IpeLog.logError("BtKeyboardBleManager", "KeyboardPanel connect error, mac is null!");
                }
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void disconnect(String mac) {
        switch (this.mode) {
            case 0:
                // Mode 0 does not touch the link at all. It records that the dialog was dismissed
                // for this mac, and stores nothing unless both a context and a non-empty mac are
                // present.
                IpeLog.logDebug("BtKeyboardBleManager", "iKeyboardGalsaTraInterface disconnect, record dialog dismiss");
                BleManager bleManager = this.manager;
                Context context = bleManager.context;
                if (context != null && mac != null && mac.length() != 0) {
                    // Per-mac preference keys are built by appending the mac. The count is read
                    // with default 0 and incremented, so a first dismissal stores 1, and the
                    // current time in milliseconds is stored beside it.
                    int count = PreferenceUtils.getInt(context, 0, "sp_key_dialog_dismiss_count_".concat(mac)) + 1;
                    long currentTimeMillis = System.currentTimeMillis();
                    PreferenceUtils.putInt(context, count, "sp_key_dialog_dismiss_count_".concat(mac));
                    PreferenceUtils.putLong(context, "sp_key_dialog_dismiss_time_".concat(mac), currentTimeMillis);
                    if (mac.length() != 0) {
                        // The recorded macs live in one comma-joined string, with default empty.
                        // Splitting an empty string yields a single empty part, which the length
                        // filter drops, so an empty record gives an empty list.
                        String recordedMacs = PreferenceUtils.getString(context, "sp_key_dialog_dismiss_recorded_macs", "");
                        Iterable parts = (Iterable) StringsKt.split(recordedMacs, new String[]{","}, false, 0);
                        ArrayList arrayList = new ArrayList();
                        Iterator it = parts.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((String) next).length() > 0) {
                                arrayList.add(next);
                            }
                        }
                        // A set keeps each mac once. For example, stored "A,B" with mac B is left
                        // unwritten, while mac C writes "A,B,C", because the mutable set keeps
                        // insertion order and the limit -1 means the joined string is never
                        // truncated.
                        Set mutableSet = CollectionsKt.toMutableSet(arrayList);
                        if (!mutableSet.contains(mac)) {
                            mutableSet.add(mac);
                            PreferenceUtils.putString(context, "sp_key_dialog_dismiss_recorded_macs", CollectionsKt.joinToString(mutableSet, ",", "", "", -1, "...", null));
                            IpeLog.logDebug("DialogDismissHelper", "addToRecordedMacList: added " + m_2.t0(mac) + ", total=" + mutableSet.size());
                        }
                    }
                    IpeLog.logDebug("DialogDismissHelper", "recordDialogDismiss mac=" + m_2.t0(mac) + " newCount=" + count + " time=" + currentTimeMillis);
                }
                return;
            default:
                BleManager bleManager2 = this.manager;
                // Panel mode disconnects only when the mac equals the one tracked in
                // connectionState. On a mismatch, or with no state, it only logs.
                KeyboardConnectionState keyboardConnectionState = bleManager2.connectionState;
                if (keyboardConnectionState != null) {
                    IpeLog.logDebug("BtKeyboardBleManager", "KeyboardPanel disconnect");
                    if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardConnectionState.mac, mac)) {
                        bleManager2.disconnect(mac);
                        return;
                    }
                    IpeLog.logError("BtKeyboardBleManager", "KeyboardPanel disconnect error, mac is different!");
                }
                IpeLog.logError("BtKeyboardBleManager", "KeyboardPanel disconnect, mac is null!");
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void foregroundChanged(boolean isForeground) {
        switch (this.mode) {
            case 0:
                DebugLog.logWithFlag("iKeyboardGalsaTraInterface foregroundChanged ", isForeground, "BtKeyboardBleManager");
                this.manager.foreground = isForeground;
                return;
            default:
                DebugLog.logWithFlag("Keyboardpanel foregroundChanged, isForeground = ", isForeground, "BtKeyboardBleManager");
                this.manager.foreground = isForeground;
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final String getAlias(String mac) {
        // Mode 0 delegates entirely to getNormalAlias. Panel mode starts from a fixed default name
        // and returns it whenever mac is null or no better name is found.
        switch (this.mode) {
            case 0:
                return this.manager.getNormalAlias(mac);
            default:
                String alias = "Acme Pad 3 Pro Keyboard";
                if (mac != null) {
                    BluetoothDevice bluetoothDevice = this.manager.device;
                    String storedName;
                    if (bluetoothDevice != null) {
                        // When the manager's tracked device has this mac, its display name wins.
                        // If that is null, the name stored by mac in DeviceCardDataManager is
                        // used, and otherwise the default.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getAddress(), mac)) {
                            String displayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
                            if (displayName != null || (displayName = DeviceCardDataManager.getKeyboardNameByMac(mac)) != null) {
                                alias = displayName;
                            }
                            IpeLog.logDebug("BtKeyboardBleManager", "keyboard panel getAlias:".concat(alias));
                            return alias;
                        }
                        // A different tracked device and a null device (branch below) both fall
                        // back to the name stored by mac, or to the default if none is stored.
                        IpeLog.logError("BtKeyboardBleManager", "keyboard panel getAlias error, mac is different!");
                        storedName = DeviceCardDataManager.getKeyboardNameByMac(mac);
                        if (storedName == null) {
                            boolean enabled = PencilUtils.enabledFlag;
                            return alias;
                        }
                    } else {
                        IpeLog.logDebug("BtKeyboardBleManager", "keyboard panel getAlias error, device is null");
                        storedName = DeviceCardDataManager.getKeyboardNameByMac(mac);
                        if (storedName == null) {
                            boolean enabled = PencilUtils.enabledFlag;
                            return alias;
                        }
                    }
                    alias = storedName;
                } else {
                    boolean enabled = PencilUtils.enabledFlag;
                }
                return alias;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final int getBatteryLevel(String mac) {
        switch (this.mode) {
            case 0:
                // Both modes return the manager's last known battery level whatever mac is passed,
                // so a query for another keyboard still gets this value.
                b_2.r("iKeyboardGalsaTraInterface getBatteryLevel : ", this.manager.batteryLevel, "BtKeyboardBleManager");
                return this.manager.batteryLevel;
            default:
                IpeLog.logDebug("BtKeyboardBleManager", "KeyboardPanel getBatteryLevel : " + this.manager.batteryLevel + ", mac = " + m_2.t0(mac));
                return this.manager.batteryLevel;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final boolean getChargingState(String mac) {
        boolean isState32;
        switch (this.mode) {
            case 0:
                // Charging state comes from a shared preference, read with default -1 when unset.
                // Only 1 and 32 count as charging, so -1 and every other value give false.
                int chargingState = PreferenceUtils.getInt(this.manager.context, -1, "keyboard_sp_charging_state");
                b_2.r("iKeyboardGalsaTraInterface getChargingState = ", chargingState, "BtKeyboardBleManager");
                if (32 == chargingState) {
                    isState32 = true;
                } else {
                    isState32 = false;
                }
                if (1 == chargingState | isState32) {
                    return true;
                }
                return false;
            default:
                // Same rule as mode 0: the mac is only logged and does not select which keyboard's
                // state is read.
                int chargingState2 = PreferenceUtils.getInt(this.manager.context, -1, "keyboard_sp_charging_state");
                IpeLog.logDebug("BtKeyboardBleManager", "KeyboardPanel getChargingState = " + chargingState2 + ", mac = " + m_2.t0(mac));
                boolean isState32b = chargingState2 == 32;
                if (1 == chargingState2 | isState32b) {
                    return true;
                }
                return false;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final int getConnectState(String mac) {
        switch (this.mode) {
            case 0:
                // Mode 0 reports connectionState.count and panel mode reports
                // connectionState.result. Both return 0 when the state is null or its mac differs
                // from the one asked about, so 0 also stands for "not this keyboard".
                KeyboardConnectionState keyboardConnectionState = this.manager.connectionState;
                if (keyboardConnectionState != null) {
                    b_2.r("iKeyboardGalsaTraInterface getConnectState = ", keyboardConnectionState.count, "BtKeyboardBleManager");
                    if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardConnectionState.mac, mac)) {
                        IpeLog.logError("BtKeyboardBleManager", "mCurrentMacAddr == mac");
                        return keyboardConnectionState.count;
                    }
                    IpeLog.logError("BtKeyboardBleManager", "iKeyboardGalsaTraInterface getConnectState error, mac is different!");
                }
                return 0;
            default:
                KeyboardConnectionState keyboardConnectionState2 = this.manager.connectionState;
                if (keyboardConnectionState2 != null) {
                    IpeLog.logDebug("BtKeyboardBleManager", "KeyboardPanel mGattConnectState = " + keyboardConnectionState2.count + " mConnectState= " + keyboardConnectionState2.result);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(keyboardConnectionState2.mac, mac)) {
                        b_2.y("mCurrentMacAddr == mac mCurrentMacAddr = ", m_2.t0(mac), "BtKeyboardBleManager");
                        return keyboardConnectionState2.result;
                    }
                    IpeLog.logError("BtKeyboardBleManager", "KeyboardPanel getConnectState error, mac is different!");
                }
                return 0;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final IpeKeyboardConnectionType getKeyboardConnectionType(String mac) {
        IpeKeyboardConnectionType bluetooth;
        IpeKeyboardConnectionType ipeKeyboardConnectionType;
        switch (this.mode) {
            case 0:
                bluetooth = IpeKeyboardConnectionType.BLUETOOTH;
                return bluetooth;
            default:
                ipeKeyboardConnectionType = IpeKeyboardConnectionType.BLUETOOTH;
                return ipeKeyboardConnectionType;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void registerKeyboardPanelCallback(IKeyboardPanelCallback callback) throws RemoteException {
        // Each mode owns one slot and one death listener: mode 0 uses discoveryCallback with
        // stateListener, and panel mode uses deviceCardCallback with dialogStateListener. The new
        // binder is linked to death first, so a RemoteException from a binder that is already dead
        // propagates before the slot changes.
        switch (this.mode) {
            case 0:
                if (callback != null) {
                    IBinder asBinder = callback.asBinder();
                    if (asBinder != null) {
                        asBinder.linkToDeath(this.manager.stateListener, 0);
                    }
                }
                IpeLog.logError("BtKeyboardBleManager", "iKeyboardGalsaTraInterface service registerKeyboardPanelCallback");
                // The previous callback and its listener go to unlinkCallback before the field is
                // overwritten; doing this afterwards would lose the old reference. A null callback
                // still unlinks and clears the slot.
                KeyboardCallbackStub.unlinkCallback(this.manager.discoveryCallback, this.manager.stateListener);
                this.manager.discoveryCallback = callback;
                return;
            default:
                if (callback != null) {
                    IBinder asBinder2 = callback.asBinder();
                    if (asBinder2 != null) {
                        asBinder2.linkToDeath(this.manager.dialogStateListener, 0);
                    }
                }
                IpeLog.logDebug("BtKeyboardBleManager", "keyboardPanelInterface service registerKeyboardPanelCallback");
                KeyboardCallbackStub.unlinkCallback(this.manager.deviceCardCallback, this.manager.dialogStateListener);
                this.manager.deviceCardCallback = callback;
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final boolean removeBond(String mac) {
        boolean removed;
        BluetoothAdapter bluetoothAdapter;
        switch (this.mode) {
            case 0:
                b_2.s("removeBond  mac = ", m_2.t0(mac), "BtKeyboardBleManager");
                if (mac != null && (bluetoothAdapter = this.manager.bluetoothAdapter) != null) {
                    BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
                    if (remoteDevice != null) {
                        boolean result = BondHelper.removeBond(remoteDevice);
                        DebugLog.logWithFlag("removeBond  result = ", result, "BtKeyboardBleManager");
                        return result;
                    }
                    return false;
                }
                return false;
            default:
                b_2.s("removeBond  mac = ", m_2.t0(mac), "BtKeyboardBleManager");
                if (mac != null) {
                    removed = false;
                    BluetoothAdapter bluetoothAdapter2 = this.manager.bluetoothAdapter;
                    if (bluetoothAdapter2 != null) {
                        BluetoothDevice remoteDevice2 = bluetoothAdapter2.getRemoteDevice(mac);
                        if (remoteDevice2 != null) {
                            removed = BondHelper.removeBond(remoteDevice2);
                            DebugLog.logWithFlag("removeBond  result = ", removed, "BtKeyboardBleManager");
                        }
                    }
                } else {
                    removed = false;
                }
                return removed;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void removeConnect(String mac) {
        switch (this.mode) {
            case 0:
                if (mac != null) {
                    IpeLog.logDebug("BtKeyboardBleManager", "iKeyboardGalsaTraInterface removeConnect");
                    BtKeyboardBleManager btKeyboardBleManager = this.manager;
                    KeyboardConnectionState keyboardConnectionState = btKeyboardBleManager.connectionState;
                    if (keyboardConnectionState != null) {
                        keyboardConnectionState.reset2();
                    }
                    btKeyboardBleManager.clearConnectionState();
                    btKeyboardBleManager.stopScan();
                    btKeyboardBleManager.updateConnectionState(0);
                    return;
                }
                return;
            default:
                IpeLog.logDebug("BtKeyboardBleManager", "mKeyboardPanelInterface removeConnect");
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void removeDeviceCard(String mac) {
        // Both modes remove the card the same way: the DeviceInfo for mac is removed if found, and
        // device info is refreshed even when nothing was removed.
        switch (this.mode) {
            case 0:
                b_2.s("removeDeviceByMac, mac = ", m_2.t0(mac), "DeviceCardDataManager");
                DeviceInfoManager deviceInfoManager = DeviceInfoManager.INSTANCE;
                DeviceInfo query = deviceInfoManager.query(mac);
                if (query != null) {
                    deviceInfoManager.remove(query, false);
                }
                CommonUtils.getSharedInstance().refreshDeviceInfo();
                return;
            default:
                b_2.s("removeDeviceByMac, mac = ", m_2.t0(mac), "DeviceCardDataManager");
                DeviceInfoManager deviceInfoManager2 = DeviceInfoManager.INSTANCE;
                DeviceInfo query2 = deviceInfoManager2.query(mac);
                if (query2 != null) {
                    deviceInfoManager2.remove(query2, false);
                }
                CommonUtils.getSharedInstance().refreshDeviceInfo();
                return;
        }
    }

    @Override // ipc.pencilpanel.KeyboardPanelInterfaceStub
    public final void unregisterKeyboardPanelCallback(IKeyboardPanelCallback callback) {
        // The callback argument is ignored. The slot for this mode is unlinked from its death
        // listener and set to null whichever callback is passed.
        switch (this.mode) {
            case 0:
                KeyboardCallbackStub.unlinkCallback(this.manager.discoveryCallback, this.manager.stateListener);
                this.manager.discoveryCallback = null;
                return;
            default:
                IpeLog.logDebug("BtKeyboardBleManager", "unregisterKeyboardPanelCallback");
                KeyboardCallbackStub.unlinkCallback(this.manager.deviceCardCallback, this.manager.dialogStateListener);
                this.manager.deviceCardCallback = null;
                return;
        }
    }
}
