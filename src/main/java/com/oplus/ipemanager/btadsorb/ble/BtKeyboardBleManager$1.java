/*
 * Turns screen, adapter-state, input-profile connection, alias and bond broadcasts into state
 * changes on one shared BtKeyboardBleManager for a single keyboard, which is recognised only by an
 * exact Bluetooth device name. Each case reads its state extra, drops events from other devices,
 * then updates manager fields such as connectionState, bonding, bondRetryTime and
 * connectDialogPending before calling manager methods. A successful bond or profile connection
 * ends in connectKeyboard with a device type and the stored address. A lost connection or bond
 * runs a shared teardown: reset the stored state, stop silent OTA, clear keyboard data and set the
 * global battery level to -1. Follow-up work is posted as message codes to the manager's handler,
 * and the device-card store is kept in step through DeviceInfoManager and DeviceCardDataManager.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.text.TextUtils;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import net.lorralin.AppContextHolder;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import device.DeviceInfoRepository2;
import devicecard.DeviceCardDataManager;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import settings.bridge.GlobalSettingsProxy;

/**
 * 处理蓝牙连接
 */
public final class BtKeyboardBleManager$1 extends BroadcastReceiver {
    /**
     * The manager that every case reads and writes. It is set once by the constructor and never
     * reassigned, so all broadcasts act on the same connection state.
     */
    public final BtKeyboardBleManager bleManager;

    public BtKeyboardBleManager$1(BtKeyboardBleManager btKeyboardBleManager) {
        this.bleManager = btKeyboardBleManager;
    }

    /**
     * Branches on the intent action. A null action, or any action without a case, returns without
     * changing anything.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // These Kotlin checks throw if the framework hands over a null context or intent, before
        // anything is logged.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        IpeLog.logInfo("BtKeyboardBleManager", "onReceive  action = " + intent.getAction());
        // This is null for broadcasts that carry no device extra, such as the screen and
        // adapter-state actions. Every later use of it is guarded or re-read.
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String action = intent.getAction();
        if (action != null) {
            // These holders are shared by all cases. Only the branch for the current action
            // assigns them, so each broadcast starts with all three null.
            DeviceInfo deviceInfo = null;
            String displayName = null;
            Object result = null;
            switch (action) {
                // Screen off only hides the keyboard OTA notification. Connection and bond state
                // are left as they are.
                case "android.intent.action.SCREEN_OFF": {
                    BaseBleManager manager = this.bleManager;
                    IpeLog.logDebug("BtKeyboardBleManager", "onScreenOff");
                    com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager.hideNotification();
                    break;
                }
                case "android.bluetooth.adapter.action.STATE_CHANGED": {
                    // The -1 default stands for a missing extra. It matches neither 10 nor 12, so
                    // it is ignored.
                    int intExtra2 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                    androidx.window.embedding.b_2.r("onReceive  status = ", intExtra2, "BtKeyboardBleManager");
                    // BluetoothAdapter STATE_OFF is 10 and STATE_ON is 12. The turning-on and
                    // turning-off states reach the break and do nothing.
                    if (intExtra2 != 10) {
                        if (intExtra2 != 12) {
                            break;
                        }
                        // Only STATE_ON is passed on; handleBluetoothState in the manager decides
                        // what it triggers.
                        this.bleManager.handleBluetoothState(intExtra2);
                        break;
                    }
                    // When the adapter goes off, the keyboard counts as lost rather than replaced,
                    // so the same-device reset runs. After that, silent OTA is stopped, keyboard
                    // data cleared, GATT closed and state 6 published, in that order.
                    KeyboardConnectionState keyboardConnectionState = this.bleManager.connectionState;
                    if (keyboardConnectionState != null) {
                        keyboardConnectionState.resetSameDevice();
                    }
                    KeyboardManager.silentOtaController.stopSilentOta(true);
                    this.bleManager.resetKeyboardData();
                    this.bleManager.closeGatt();
                    this.bleManager.updateConnectionState(6);
                    com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager.hideNotification();
                    break;
                }
                case "android.intent.action.SCREEN_ON": {
                    break;
                }
                case "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED": {
                    String name4 = bluetoothDevice != null ? bluetoothDevice.getName() : null;
                    boolean enabledFlag = PencilUtils.enabledFlag;
                    // Events from any device whose name is not exactly the keyboard name return at
                    // once, before any state changes. A null device or a null name also fails this
                    // match.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(name4, "Hi-HB436")) {
                        IpeLog.logDebug("BtKeyboardBleManager", "onReceive, device type is not keyboard");
                        return;
                    }
                    BtKeyboardBleManager btKeyboardBleManager3 = this.bleManager;
                    // These are BluetoothProfile connection states: 0 is disconnected and 2 is
                    // connected. Connecting and disconnecting only record profileState and are
                    // published by updateConnectionState below.
                    int intExtra4 = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    BluetoothDevice bluetoothDevice3 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    IpeLog.logInfo("BtKeyboardBleManager",
                            "onReceive  status = " + intExtra4 + "  device = "
                            + collections.m_2.t0(bluetoothDevice3 != null ? bluetoothDevice3.getAddress() : null));
                    // The name is checked again on the device extra read afresh for this branch.
                    // On a mismatch nothing is recorded or published.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice3 != null ? bluetoothDevice3.getName() : null, "Hi-HB436")) {
                        IpeLog.logDebug("BtKeyboardBleManager", "keyboard not matched");
                        break;
                    }
                    KeyboardConnectionState connectionState = btKeyboardBleManager3.connectionState;
                    if (connectionState != null) {
                        // The profile state is stored before branching, so even intermediate
                        // states are kept on the connection state.
                        connectionState.profileState = intExtra4;
                    }
                    if (intExtra4 != 0) {
                        if (intExtra4 == 2) {
                            // The type passed on is 3 only when the stored type is already 3.
                            // Anything else, including null or a missing state object, becomes 2.
                            // For example, a stored 5 becomes 2, while a stored 3 stays 3.
                            Integer deviceType = connectionState != null ? connectionState.deviceType : null;
                            Integer currentType;
                            if (connectionState == null || (currentType = connectionState.deviceType) == null || currentType.intValue() != 3) {
                                deviceType = 2;
                            }
                            // The broadcast's address is copied in only when none is stored, so an
                            // address recorded earlier, for example while bonding, takes priority.
                            if (TextUtils.isEmpty(connectionState != null ? connectionState.address : null) && connectionState != null) {
                                connectionState.address = bluetoothDevice3 != null ? bluetoothDevice3.getAddress() : null;
                            }
                            // GATT-connected handling and the device-card update run before
                            // connectKeyboard. connectKeyboard gets the stored address, which is
                            // null if there is no state object.
                            btKeyboardBleManager3.doGattConnected();
                            DeviceCardDataManager.updateDeviceConnection2(btKeyboardBleManager3.context, bluetoothDevice3, true, true);
                            btKeyboardBleManager3.connectKeyboard(deviceType, connectionState != null ? connectionState.address : null);
                        }
                    } else {
                        // On disconnect, a pending connect dialog is dropped and the device card
                        // is marked disconnected before GATT-disconnected handling runs.
                        btKeyboardBleManager3.connectDialogPending = false;
                        IpeLog.logInfo("BtKeyboardBleManager", "onReceive  status state disconnected");
                        DeviceCardDataManager.updateDeviceConnection2(btKeyboardBleManager3.context, bluetoothDevice3, false, false);
                        btKeyboardBleManager3.doGattDisconnected();
                        // Equal addresses choose the same-device reset, otherwise the
                        // different-device one. Two null addresses also compare equal and so
                        // choose the same-device reset.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(connectionState != null ? connectionState.address : null,
                                bluetoothDevice3 != null ? bluetoothDevice3.getAddress() : result)) {
                            IpeLog.logDebug("BtKeyboardBleManager", "reset same mac STATE_DISCONNECTED");
                            if (connectionState != null) {
                                connectionState.resetSameDevice();
                            }
                        } else {
                            IpeLog.logDebug("BtKeyboardBleManager", "reset diff mac STATE_DISCONNECTED");
                            if (connectionState != null) {
                                connectionState.resetDifferentDevice();
                            }
                        }
                        // Disconnect teardown: stop silent OTA, clear keyboard data, and write -1
                        // as the global keyboard battery level so readers see no battery value.
                        KeyboardManager.silentOtaController.stopSilentOta(true);
                        btKeyboardBleManager3.resetKeyboardData();
                        GlobalSettingsProxy.putInt(-1, "ipe_keyboard_battery_level");
                    }
                    // This runs for every matched profile state, including 0 and 2, after the
                    // branch-specific work.
                    btKeyboardBleManager3.updateConnectionState(intExtra4);
                    break;
                }
                case "android.bluetooth.device.action.ALIAS_CHANGED": {
                    String name = bluetoothDevice != null ? bluetoothDevice.getName() : null;
                    boolean enabledFlag = PencilUtils.enabledFlag;
                    // Same name filter as the other device events; an alias change on any other
                    // device is ignored.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(name, "Hi-HB436")) {
                        IpeLog.logDebug("BtKeyboardBleManager", "onReceive, device type is not keyboard");
                        return;
                    }
                    // An alias change refreshes the device-card entry. If an entry exists for the
                    // address, its battery list and display name are rewritten and saved;
                    // otherwise a new entry is added, but only when the manager's context is
                    // non-null.
                    Context managerContext = this.bleManager.context;
                    if (bluetoothDevice != null) {
                        String address = bluetoothDevice.getAddress();
                        DeviceInfo aliasDeviceInfo;
                        if (address != null) {
                            aliasDeviceInfo = DeviceInfoManager.INSTANCE.query(address);
                        } else {
                            aliasDeviceInfo = null;
                        }
                        IpeLog.logDebug("DeviceCardDataManager", "updateKeyboardDeviceAliasName, deviceInfo = " + aliasDeviceInfo);
                        if (aliasDeviceInfo != null) {
                            aliasDeviceInfo.setBatteryInfoList(DeviceCardDataManager.getKeyboardBatteryInfoList(managerContext));
                            String deviceName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
                            // A null display name is stored as an empty string, so the card entry
                            // never ends up with a null name.
                            aliasDeviceInfo.setName(deviceName == null ? "" : deviceName);
                            DeviceInfoManager.INSTANCE.update(aliasDeviceInfo);
                        } else if (managerContext != null) {
                            DeviceCardDataManager.addDevice2(managerContext, bluetoothDevice, true);
                        }
                    }
                    // When the device is null, displayName stays null and null is what gets
                    // written to preferences.
                    if (bluetoothDevice != null) {
                        displayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
                        result = displayName;
                    }
                    // The display name is saved under the keyboard-name preference key, even when
                    // nothing in the device-card store changed.
                    PreferenceUtils.putString(this.bleManager.context, "sp_key_keyboard_device_name", displayName);
                    break;
                }
                case "android.bluetooth.device.action.BOND_STATE_CHANGED": {
                    String name2 = bluetoothDevice != null ? bluetoothDevice.getName() : null;
                    boolean enabledFlag = PencilUtils.enabledFlag;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(name2, "Hi-HB436")) {
                        IpeLog.logDebug("BtKeyboardBleManager", "onReceive, device type is not keyboard");
                        return;
                    }
                    BtKeyboardBleManager btKeyboardBleManager2 = this.bleManager;
                    // Bond states: 10 is BOND_NONE and 12 is BOND_BONDED. Bonding in progress (11)
                    // and a missing extra (-1) end at the break below.
                    int intExtra3 = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                    BluetoothDevice bluetoothDevice2 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    IpeLog.logDebug("BtKeyboardBleManager",
                            "handleBondStateChange  status = " + intExtra3 + "  device = "
                            + collections.m_2.t0(bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : null));
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice2 != null ? bluetoothDevice2.getName() : null, "Hi-HB436")) {
                        IpeLog.logDebug("BtKeyboardBleManager", "keyboard not matched");
                        break;
                    }
                    if (intExtra3 != 10) {
                        if (intExtra3 != 12) {
                            break;
                        }
                        // Bonded path. It picks the device type, records the address, may flag a
                        // connect dialog, resets the retry state, posts 1013 and connects.
                        KeyboardConnectionState connectionState = btKeyboardBleManager2.connectionState;
                        Integer deviceType;
                        if (connectionState != null) {
                            deviceType = connectionState.deviceType;
                        } else {
                            deviceType = null;
                        }
                        Integer currentType;
                        // Same type rule as the profile path: a stored 3 is kept, and every other
                        // case becomes 2.
                        if (connectionState == null || (currentType = connectionState.deviceType) == null || currentType.intValue() != 3) {
                            deviceType = 2;
                        }
                        KeyboardConnectionState bondedState = btKeyboardBleManager2.connectionState;
                        // Store the bonded device's address unless it is already the recorded one
                        updateAddress: {
                            // The address is replaced when the stored one is empty or differs. A
                            // matching non-empty address leaves through the labelled break without
                            // a write. For example, an empty stored address gets the bonded
                            // device's address.
                            if (!TextUtils.isEmpty(bondedState != null ? bondedState.address : null)) {
                                KeyboardConnectionState storedState = btKeyboardBleManager2.connectionState;
                                if (kotlin.jvm.internal.Intrinsics.areEqual(storedState != null ? storedState.address : null,
                                        bluetoothDevice2.getAddress())) {
                                    break updateAddress;
                                }
                            }
                            KeyboardConnectionState targetState = btKeyboardBleManager2.connectionState;
                            if (targetState != null) {
                                targetState.address = bluetoothDevice2.getAddress();
                            }
                        }
                        // For type 2, connectDialogPending is set when no discovery callback is
                        // held or its binder is null or dead. A live callback leaves the flag
                        // unchanged.
                        if (deviceType != null && deviceType.intValue() == 2) {
                            IInterface discoveryCallback = btKeyboardBleManager2.discoveryCallback;
                            if (discoveryCallback != null) {
                                IBinder asBinder = discoveryCallback.asBinder();
                                if (asBinder == null || !asBinder.isBinderAlive()) {
                                    btKeyboardBleManager2.connectDialogPending = true;
                                }
                            } else {
                                btKeyboardBleManager2.connectDialogPending = true;
                            }
                        }
                        // A successful bond ends the retry cycle. bonding is cleared and the
                        // budget goes back to 5, so the next bonding attempt starts with the full
                        // count.
                        btKeyboardBleManager2.bonding = Boolean.FALSE;
                        btKeyboardBleManager2.bondRetryTime = 5;
                        Handler handler = btKeyboardBleManager2.handler;
                        if (handler != null) {
                            // Message 1013 is posted before connectKeyboard runs. If the handler
                            // is null, it is skipped without error.
                            handler.sendEmptyMessage(1013);
                        }
                        KeyboardConnectionState latestState = btKeyboardBleManager2.connectionState;
                        btKeyboardBleManager2.connectKeyboard(deviceType, latestState != null ? latestState.address : null);
                        break;
                    }
                    // BOND_NONE path. Any pending connect dialog is cancelled first, whichever
                    // device lost its bond.
                    btKeyboardBleManager2.connectDialogPending = false;
                    String deviceAddress = bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : null;
                    KeyboardConnectionState connectionState = btKeyboardBleManager2.connectionState;
                    // If the unbonded device is not the recorded keyboard, its card entry is
                    // removed and device info refreshed here. The recorded keyboard's entry is
                    // removed further down.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(deviceAddress, connectionState != null ? connectionState.address : null)) {
                        IpeLog.logDebug("BtKeyboardBleManager", "handleBondStateChange, remove other keyboard!");
                        IpeLog.logDebug("DeviceCardDataManager", "removeDevice()");
                        String address;
                        DeviceInfo otherDeviceInfo;
                        if (bluetoothDevice2 != null && (address = bluetoothDevice2.getAddress()) != null) {
                            otherDeviceInfo = DeviceInfoManager.INSTANCE.query(address);
                        } else {
                            otherDeviceInfo = null;
                        }
                        if (otherDeviceInfo != null) {
                            DeviceInfoManager.INSTANCE.remove(otherDeviceInfo, false);
                        }
                        CommonUtils.getSharedInstance().refreshDeviceInfo();
                        if (bluetoothDevice2 != null) {
                            bluetoothDevice2.getAddress();
                        }
                        IpeLog.logDebug("BtKeyboardBleManager", "onUnbindDevice");
                    }
                    Boolean bonding = btKeyboardBleManager2.bonding;
                    int bondRetryTime = btKeyboardBleManager2.bondRetryTime;
                    IpeLog.logDebug("BtKeyboardBleManager", "BOND_NONE  mBonding = " + bonding + " mBondRetryTime = " + bondRetryTime);
                    // While bonding is TRUE and retries remain, one retry is used, message 1008 is
                    // posted and teardown is skipped. With a budget of 5, five straight BOND_NONE
                    // events retry; the sixth sees 0 and falls through to teardown.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(btKeyboardBleManager2.bonding, Boolean.TRUE)) {
                        int remainingRetries = btKeyboardBleManager2.bondRetryTime;
                        if (remainingRetries > 0) {
                            btKeyboardBleManager2.bondRetryTime = remainingRetries - 1;
                            Handler handler = btKeyboardBleManager2.handler;
                            if (handler != null) {
                                handler.sendEmptyMessage(1008);
                            }
                            break;
                        }
                    }
                    // Final failure, or no bonding under way: the retry state is reset, and 1010
                    // is posted with the unbonded address as obj, which is null if the device
                    // extra is missing.
                    btKeyboardBleManager2.bonding = Boolean.FALSE;
                    btKeyboardBleManager2.bondRetryTime = 5;
                    Message message = new Message();
                    message.what = 1010;
                    message.obj = bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : null;
                    Handler handler = btKeyboardBleManager2.handler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    // The reset choice matches the profile disconnect: equal addresses, including
                    // two nulls, choose the same-device reset.
                    KeyboardConnectionState currentState = btKeyboardBleManager2.connectionState;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(currentState != null ? currentState.address : null,
                            bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : null)) {
                        IpeLog.logDebug("BtKeyboardBleManager", "reset same mac BOND_NONE");
                        KeyboardConnectionState resetState = btKeyboardBleManager2.connectionState;
                        if (resetState != null) {
                            resetState.resetSameDevice();
                        }
                    } else {
                        IpeLog.logDebug("BtKeyboardBleManager", "reset diff mac BOND_NONE");
                        KeyboardConnectionState resetState = btKeyboardBleManager2.connectionState;
                        if (resetState != null) {
                            resetState.resetDifferentDevice();
                        }
                    }
                    // Bond-loss teardown: stop silent OTA, clear keyboard data, remove this
                    // address's card entry, refresh device info, and write -1 as the battery
                    // level.
                    KeyboardManager.silentOtaController.stopSilentOta(true);
                    btKeyboardBleManager2.resetKeyboardData();
                    IpeLog.logDebug("DeviceCardDataManager", "removeDevice()");
                    // deviceInfo is only set when the device and its address are non-null.
                    // Otherwise the removal is skipped, but the refresh and battery reset still
                    // run.
                    if (bluetoothDevice2 != null) {
                        String address = bluetoothDevice2.getAddress();
                        if (address != null) {
                            deviceInfo = DeviceInfoManager.INSTANCE.query(address);
                            result = deviceInfo;
                        }
                    }
                    if (deviceInfo != null) {
                        DeviceInfoManager.INSTANCE.remove(deviceInfo, false);
                    }
                    CommonUtils.getSharedInstance().refreshDeviceInfo();
                    GlobalSettingsProxy.putInt(-1, "ipe_keyboard_battery_level");
                    if (bluetoothDevice2 != null) {
                        bluetoothDevice2.getAddress();
                    }
                    IpeLog.logDebug("BtKeyboardBleManager", "onUnbindDevice");
                    break;
                }
                // Actions with no case of their own are ignored.
                default:
                    break;
            }
        }
    }
}
