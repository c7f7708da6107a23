/*
 * Serves the pencil panel binder interface on top of one shared BtAdsorbBleManager, and the mode
 * field picks one of two behaviours for each call. Mode 0 handles the discovery connect flow and
 * any other value the panel flow. Calls read or write the manager's shared state: the connect
 * task, lastDevice, the Bluetooth adapter, battery level, ring fields and the two callback slots
 * with their death recipients. Two stub instances with different modes therefore act on the same
 * connection. Registering a callback links the client binder to the mode's death recipient and
 * swaps it into that mode's slot, unlinking the previous one.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelCallback;

import bluetooth.hid.BondHelper;
import app.ota.task.DebugLog;
import devicecard.DeviceCardDataManager;
import ipe.keyboard.IpeLog;
import ipc.pencilpanel.PencilPanelCallbackProxy;
import prefs.PreferenceUtils;

public final class PencilPanelInterfaceStub extends ipc.pencilpanel.PencilPanelInterfaceStub {
    // 0 serves the discovery connect interface, any other value the pencil panel interface
    public final int mode;
    /**
     * Manager that most methods here read or write; the stub keeps no connection state of its own
     * beyond this reference and the mode.
     */
    public final BtAdsorbBleManager service;

    public PencilPanelInterfaceStub(BtAdsorbBleManager btAdsorbBleManager, int mode) {
        this.mode = mode;
        this.service = btAdsorbBleManager;
        // Registers this object under the panel interface descriptor, so a client in the same
        // process gets it back from queryLocalInterface instead of a proxy.
        attachInterface(this, "com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public PencilType getPencilTypeByMac(String mac) {
        // Mode 0 maps the address directly through PencilUtils; the other mode looks the pencil up
        // in the device card data under two ids derived from the mac.
        if (this.mode == 0) {
            return PencilUtils.getPencilTypeByMacAddr(mac);
        }
        // Throws for a null mac, while the mode 0 path above passes the mac on unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mac, "mac");
        String sha256Str = collections.m_2.r0(mac);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sha256Str, "getSHA256Str(...)");
        PencilType typeBySha256Str = DeviceCardDataManager.getPencilTypeByDeviceId(sha256Str);
        String sha256Original = collections.m_2.q0(mac);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sha256Original, "getSHA256Original(...)");
        PencilType typeBySha256Original = DeviceCardDataManager.getPencilTypeByDeviceId(sha256Original);
        // The r0-derived result wins unless it is FIRST_GENERATION_PENCIL, in which case the
        // q0-derived result is returned, even if that one is null; e.g. r0 id gives
        // FIRST_GENERATION_PENCIL and q0 id gives SECOND_GENERATION_PENCIL, so
        // SECOND_GENERATION_PENCIL is returned.
        return PencilType.FIRST_GENERATION_PENCIL == typeBySha256Str ? typeBySha256Original : typeBySha256Str;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void connect(String str) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Mode 0 checks the Bluetooth state before connecting; the other mode calls connectDevice
        // straight away whatever that state is.
        if (this.mode == 0) {
            if (str != null) {
                IpeLog.logDebug(btAdsorbBleManager.tag, "iGalsaTraInterface connect");
                if (PencilUtils.isBluetoothEnabled()) {
                    btAdsorbBleManager.connectDevice(1, str);
                } else {
                    IpeLog.logDebug(btAdsorbBleManager.tag, "iGalsaTraInterface connect setBluetoothEnable");
                    // With Bluetooth off, the target goes into the shared connect task instead of
                    // connecting now: step 1, result and count reset to 0, connectType 1 (the same
                    // type passed to connectDevice above), then Bluetooth is enabled; with no task
                    // the mac is kept nowhere and only the enable request is made.
                    PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
                    if (pencilConnectTask != null) {
                        pencilConnectTask.mac = str;
                        pencilConnectTask.step = 1;
                        pencilConnectTask.result = 0;
                        pencilConnectTask.count = 0;
                        pencilConnectTask.connectType = 1;
                    }
                    PencilUtils.enableBluetooth();
                }
                return;
            }
            IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraInterface connect error, mac is null!");
            return;
        }
        // A null mac is logged and ignored; nothing else is checked before connectDevice.
        if (str == null) {
            IpeLog.logError(btAdsorbBleManager.tag, "PencilPanelInterface connect error, mac is null!");
            return;
        }
        IpeLog.logDebug(btAdsorbBleManager.tag, "PencilPanelInterface connect");
        btAdsorbBleManager.connectDevice(1, str);
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void disconnect(String str) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Mode 0 only logs; nothing is disconnected.
        if (this.mode == 0) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "iGalsaTraInterface disconnect");
            return;
        }
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        if (pencilConnectTask != null) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "PencilPanelInterface disconnect");
            // Only the mac the connect task is tracking can be disconnected; areEqual compares
            // null-safely, so a null argument matches only a task whose mac is null.
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask.mac, str)) {
                btAdsorbBleManager.disconnectDevice(str);
                return;
            }
            IpeLog.logError(btAdsorbBleManager.tag, "PencilPanelInterface disconnect error, mac is different!");
        }
        IpeLog.logError(btAdsorbBleManager.tag, "PencilPanelInterface disconnect, mac is null!");
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void foregroundChanged(boolean z) {
        // Both modes log, but only the panel mode stores the foreground flag on the manager.
        DebugLog.logBool("iGalsaTraInterface foregroundChanged ", z, this.service.tag);
        if (this.mode != 0) {
            this.service.isForeground = z;
        }
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public String getAlias(String mac) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Mode 0 resolves the name in this order: the adapter's remote device, then lastDevice
        // when its address equals mac, else the fixed default alias; it never consults the device
        // card data.
        if (this.mode == 0) {
            String alias = "Example Stylus";
            // Validated first because BluetoothAdapter.getRemoteDevice throws
            // IllegalArgumentException for a malformed address.
            if (!PencilUtils.isValidMacAddress(mac)) {
                IpeLog.logError(btAdsorbBleManager.tag, "getNormalAlias: invalid mac, return default");
                return alias;
            }
            BluetoothAdapter bluetoothAdapter = btAdsorbBleManager.bluetoothAdapter;
            BluetoothDevice remoteDevice;
            if (bluetoothAdapter != null) {
                remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
            } else {
                remoteDevice = null;
            }
            // remoteName only serves the null check; the returned value calls getDeviceDisplayName
            // a second time.
            String remoteName = remoteDevice != null ? PencilUtils.getDeviceDisplayName(remoteDevice) : null;
            if (remoteDevice != null && remoteName != null) {
                return String.valueOf(PencilUtils.getDeviceDisplayName(remoteDevice));
            }
            BluetoothDevice bluetoothDevice = btAdsorbBleManager.lastDevice;
            if (bluetoothDevice != null) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getAddress(), mac)) {
                    String deviceDisplayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
                    // A matching lastDevice without a display name still yields the default alias.
                    if (deviceDisplayName != null) {
                        alias = deviceDisplayName;
                    }
                    IpeLog.logDebug(btAdsorbBleManager.tag, "getAlias:".concat(alias));
                    return alias;
                }
                IpeLog.logError(btAdsorbBleManager.tag, " getAlias error, mac is different!");
            }
            IpeLog.logDebug(btAdsorbBleManager.tag, "getAlias error, device is null");
            return alias;
        }
        // The panel mode falls back to the card data name and to a name for the pencil type, not
        // to a fixed string.
        if (!PencilUtils.isValidMacAddress(mac)) {
            androidx.window.embedding.b_2.y("getAlias: invalid mac address: ", mac, btAdsorbBleManager.tag);
            return PencilUtils.getPencilNameByType(PencilType.FIRST_GENERATION_PENCIL);
        }
        if (mac == null) {
            return PencilUtils.getPencilNameByType(PencilType.FIRST_GENERATION_PENCIL);
        }
        BluetoothDevice bluetoothDevice = btAdsorbBleManager.lastDevice;
        // With no lastDevice the adapter is not asked: the card data name is used, else the name
        // for the type from this stub's getPencilTypeByMac, which in this mode looks the type up
        // by derived ids.
        if (bluetoothDevice == null) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "pencil panel getAlias error, device is null");
            String pencilNameByMac = DeviceCardDataManager.getPencilNameByMac(mac);
            if (pencilNameByMac == null) {
                pencilNameByMac = PencilUtils.getPencilNameByType(getPencilTypeByMac(mac));
            }
            return pencilNameByMac;
        }
        BluetoothAdapter bluetoothAdapter = btAdsorbBleManager.bluetoothAdapter;
        BluetoothDevice remoteDevice = null;
        if (bluetoothAdapter != null) {
            remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
        }
        // A display name from the adapter's remote device takes priority over both lastDevice and
        // the card data.
        if (remoteDevice != null && PencilUtils.getDeviceDisplayName(remoteDevice) != null) {
            return String.valueOf(PencilUtils.getDeviceDisplayName(remoteDevice));
        }
        // Example: lastDevice has the same address but no display name and the card data has no
        // name, so the name comes from the type returned by getPencilTypeByMac(mac).
        if (kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getAddress(), mac)) {
            String deviceDisplayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
            if (deviceDisplayName == null) {
                String pencilNameByMac2 = DeviceCardDataManager.getPencilNameByMac(mac);
                deviceDisplayName = pencilNameByMac2 == null ? PencilUtils.getPencilNameByType(getPencilTypeByMac(mac)) : pencilNameByMac2;
            }
            IpeLog.logDebug(btAdsorbBleManager.tag, "pencil panel getAlias:" + deviceDisplayName);
            return deviceDisplayName;
        }
        // A lastDevice for another address gets the same card data, then type, fallback as a
        // missing one.
        IpeLog.logError(btAdsorbBleManager.tag, "pencil panel getAlias error, mac is different!");
        String pencilNameByMac3 = DeviceCardDataManager.getPencilNameByMac(mac);
        if (pencilNameByMac3 == null) {
            pencilNameByMac3 = PencilUtils.getPencilNameByType(getPencilTypeByMac(mac));
        }
        return pencilNameByMac3;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public int getBatteryLevel(String mac) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Both modes return the same cached batteryLevel; only the log prefix differs, and mac is
        // not used.
        if (this.mode == 0) {
            androidx.window.embedding.b_2.r("iGalsaTraInterface getBatteryLevel : ", btAdsorbBleManager.batteryLevel, btAdsorbBleManager.tag);
            return btAdsorbBleManager.batteryLevel;
        }
        androidx.window.embedding.b_2.r("PencilPanelInterface getBatteryLevel : ", btAdsorbBleManager.batteryLevel, btAdsorbBleManager.tag);
        return btAdsorbBleManager.batteryLevel;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public String getBtName() {
        return this.service.btName;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public boolean getChargingState(String mac) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Read from preferences with -1 as the default, so a state never written reads as not
        // charging; mac is not used.
        int i = PreferenceUtils.getInt(btAdsorbBleManager.context, -1, "pencil_sp_charging_state");
        if (this.mode == 0) {
            IpeLog.logDebug(btAdsorbBleManager.tag, DebugLog.formatWithInt("iGalsaTraInterface getChargingState = ", i));
        } else {
            IpeLog.logDebug(btAdsorbBleManager.tag, DebugLog.formatWithInt("PencilPanelInterface getChargingState = ", i));
        }
        // True only for the stored values 1 and 32; the non-short-circuit | just evaluates both
        // comparisons. E.g. 32 gives true, while -1 or 0 gives false.
        return 1 == i | (32 == i);
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public int getConnectState(String mac) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        // Mode 0 reports the task's count field and the panel mode its result field; both give 0
        // when there is no task or the task tracks another mac.
        if (this.mode == 0) {
            if (pencilConnectTask != null) {
                androidx.window.embedding.b_2.r("iGalsaTraInterface getConnectState = ", pencilConnectTask.count, btAdsorbBleManager.tag);
                if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask.mac, mac)) {
                    androidx.window.embedding.b_2.y("mCurrentMacAddr == mac mCurrentMacAddr =  ", pencilConnectTask.mac, btAdsorbBleManager.tag);
                    return pencilConnectTask.count;
                }
                IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraInterface getConnectState error, mac is different!");
            }
            IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraInterface getConnectState error, ConnectTask is null");
            return 0;
        }
        if (pencilConnectTask != null) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "PencilPanelInterface getConnectState = " + pencilConnectTask.count + " mConnectState " + pencilConnectTask.result);
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask.mac, mac)) {
                return pencilConnectTask.result;
            }
            IpeLog.logError(btAdsorbBleManager.tag, "PencilPanelInterface getConnectState error, mac is different!");
        }
        IpeLog.logError(btAdsorbBleManager.tag, "PencilPanelInterface getConnectState error, ConnectTask is null");
        return 0;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void registerPencilPanelCallback(IBinder iBinder) throws RemoteException {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // The new binder is linked to this mode's death recipient first; if the client is already
        // dead, linkToDeath throws RemoteException out of this method and the existing slot is
        // left unchanged.
        if (this.mode == 0) {
            if (iBinder != null) {
                iBinder.linkToDeath(btAdsorbBleManager.discoveryDeathRecipient, 0);
            }
            IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraInterface service registerPencilPanelCallback");
        } else if (iBinder != null) {
            iBinder.linkToDeath(btAdsorbBleManager.panelDeathRecipient, 0);
        }
        IPencilPanelCallback iPencilPanelCallback = null;
        if (iBinder != null) {
            // queryLocalInterface returns the callback object itself when it lives in this
            // process; otherwise the binder is wrapped in a PencilPanelCallbackProxy that holds
            // it.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IPencilPanelCallback)) {
                iPencilPanelCallback = (IPencilPanelCallback) queryLocalInterface;
            } else {
                PencilPanelCallbackProxy pencilPanelCallbackProxy = new PencilPanelCallbackProxy();
                iPencilPanelCallback = pencilPanelCallbackProxy;
                pencilPanelCallbackProxy.binder = iBinder;
            }
        }
        // The previous callback in the same slot is unlinked from its death recipient and
        // replaced; a null binder leaves the slot null, which clears the registration.
        if (this.mode == 0) {
            unlinkCallback(btAdsorbBleManager.discoveryCallback, btAdsorbBleManager.discoveryDeathRecipient);
            btAdsorbBleManager.discoveryCallback = iPencilPanelCallback;
        } else {
            unlinkCallback(btAdsorbBleManager.panelCallback, btAdsorbBleManager.panelDeathRecipient);
            btAdsorbBleManager.panelCallback = iPencilPanelCallback;
        }
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public boolean removeBond(String mac) {
        // Mode 0 never unbonds and reports false.
        if (this.mode == 0) {
            return false;
        }
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        androidx.window.embedding.b_2.s("removeBond  mac = ", collections.m_2.t0(mac), btAdsorbBleManager.tag);
        boolean z = false;
        // Returns false when mac is null, the adapter is missing or no remote device is obtained;
        // otherwise BondHelper's result is returned as is.
        if (mac != null) {
            BluetoothAdapter bluetoothAdapter = btAdsorbBleManager.bluetoothAdapter;
            if (bluetoothAdapter != null) {
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
                if (remoteDevice != null) {
                    boolean unbond = BondHelper.unbond(remoteDevice);
                    IpeLog.logDebug(btAdsorbBleManager.tag, "removeBond  result = " + unbond);
                    return unbond;
                }
            }
            return false;
        }
        return z;
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void setRingState(String str, int i) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // Both modes run the same steps and differ only in log text: a null mac falls back to the
        // connect task's mac, and a still missing or empty mac is rejected.
        if (this.mode == 0) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "iGalsaTraInterface setRingState mac=" + collections.m_2.t0(str) + " state=" + i);
            if (str == null) {
                PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
                str = pencilConnectTask != null ? pencilConnectTask.mac : null;
            }
            if (str == null || str.length() == 0) {
                IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraInterface setRingState error: empty mac");
                return;
            }
            // State 1 applies the ring at once if the task has count 2 on this mac; otherwise the
            // request is stored in ringActive and ringMac and, with Bluetooth on, a connect to
            // that mac starts; with Bluetooth off nothing more happens.
            if (1 == i) {
                PencilConnectTask pencilConnectTask2 = btAdsorbBleManager.connectTask;
                if (pencilConnectTask2 != null && pencilConnectTask2.count == 2 && kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask2.mac, str)) {
                    BtAdsorbBleManager.applyRingState(btAdsorbBleManager, 1);
                    return;
                }
                btAdsorbBleManager.ringActive = true;
                btAdsorbBleManager.ringMac = str;
                if (PencilUtils.isBluetoothEnabled()) {
                    btAdsorbBleManager.connectDevice(1, str);
                }
                return;
            }
            // Any state other than 1 clears the stored request and sends state 0 only when the
            // task holds count 2 for this mac; e.g. state 5 behaves like 0.
            btAdsorbBleManager.ringActive = false;
            btAdsorbBleManager.ringMac = null;
            PencilConnectTask pencilConnectTask3 = btAdsorbBleManager.connectTask;
            if (pencilConnectTask3 != null && pencilConnectTask3.count == 2 && kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask3.mac, str)) {
                BtAdsorbBleManager.applyRingState(btAdsorbBleManager, 0);
            }
            return;
        }
        IpeLog.logDebug(btAdsorbBleManager.tag, "PencilPanelInterface setRingState mac=" + collections.m_2.t0(str) + " state=" + i);
        if (str == null) {
            PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
            str = pencilConnectTask != null ? pencilConnectTask.mac : null;
        }
        if (str == null || str.length() == 0) {
            IpeLog.logError(btAdsorbBleManager.tag, "setRingState error: empty mac");
            return;
        }
        // Same rule as the mode 0 branch: apply now when count is 2 on this mac, else store the
        // request and connect if Bluetooth is on.
        if (1 == i) {
            PencilConnectTask pencilConnectTask2 = btAdsorbBleManager.connectTask;
            if (pencilConnectTask2 != null && pencilConnectTask2.count == 2 && kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask2.mac, str)) {
                BtAdsorbBleManager.applyRingState(btAdsorbBleManager, 1);
                return;
            }
            btAdsorbBleManager.ringActive = true;
            btAdsorbBleManager.ringMac = str;
            if (PencilUtils.isBluetoothEnabled()) {
                btAdsorbBleManager.connectDevice(1, str);
                return;
            }
            return;
        }
        // Same clearing rule as mode 0: any state other than 1 turns the ring off.
        btAdsorbBleManager.ringActive = false;
        btAdsorbBleManager.ringMac = null;
        PencilConnectTask pencilConnectTask3 = btAdsorbBleManager.connectTask;
        if (pencilConnectTask3 != null && pencilConnectTask3.count == 2 && kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask3.mac, str)) {
            BtAdsorbBleManager.applyRingState(btAdsorbBleManager, 0);
        }
    }

    @Override // com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
    public void unregisterPencilPanelCallback(IBinder iBinder) {
        // The binder argument is ignored; this mode's slot is cleared whichever client asks.
        if (this.mode == 0) {
            unlinkCallback(this.service.discoveryCallback, this.service.discoveryDeathRecipient);
            this.service.discoveryCallback = null;
            return;
        }
        unlinkCallback(this.service.panelCallback, this.service.panelDeathRecipient);
        this.service.panelCallback = null;
    }

    /**
     * Unlinks a previous callback's binder from the given recipient; does nothing for a null
     * callback or null binder, so a first registration has nothing to undo.
     */
    private static void unlinkCallback(IPencilPanelCallback old, IBinder.DeathRecipient recipient) {
        if (old != null) {
            IBinder binder = old.asBinder();
            if (binder != null) {
                binder.unlinkToDeath(recipient, 0);
            }
        }
    }
}
