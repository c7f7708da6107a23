package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import common.DetailSourceConstants;
import ipe.keyboard.IpeLog;
import devicecard.DeviceCardDataManager;
import settings.bridge.GlobalSettingsProxy;
import analytics.pencil.PencilEventTracker;
import prefs.PreferenceUtils;
import ota.SilentOtaManager;
import sync.DeviceListSync;
import collections.m_2;

/**
 * Receives Bluetooth adapter, input-profile, bond, alias and screen broadcasts. Keyboard events go
 * on only for keyboard-named devices that pass the brand check.
 */
public final class KeyboardBleReceiver extends BroadcastReceiver {
    public final KeyboardBleManager manager;

    public KeyboardBleReceiver(KeyboardBleManager keyboardBleManager) {
        this.manager = keyboardBleManager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        int i;
        IpeLog.logInfo("KeyboardBleManager", "onReceive  action = " + intent.getAction());
        // Read once for the keyboard-name checks below. Screen broadcasts carry no device, so this
        // is null for them.
        BluetoothDevice bluetoothDevice4 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String action = intent.getAction();
        if (action != null) {
            // The switch is on hashCode, but each case still checks equals, so a colliding action
            // string just returns without acting.
            switch (action.hashCode()) {
                case -2128145023:
                    if (action.equals("android.intent.action.SCREEN_OFF")) {
                        this.manager.onScreenOff();
                        return;
                    }
                    return;
                case -1530327060:
                    if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                        androidx.window.embedding.b_2.r("onReceive  status = ", intExtra, "KeyboardBleManager");
                        // 10 is BluetoothAdapter.STATE_OFF. The task, OTA and connection are torn
                        // down, then listeners get 6, a value outside the profile states 0 to 3.
                        if (intExtra == 10) {
                            PencilConnectTask pencilConnectTask = this.manager.pencilTask;
                            if (pencilConnectTask != null) {
                                pencilConnectTask.reset2();
                            }
                            DetailSourceConstants lazyInstance = SilentOtaTask.lazyInstance;
                            SilentOtaManager.getInstance().cancel();
                            this.manager.clearConnection();
                            this.manager.clearBluetoothState();
                            this.manager.notifyConnectState(6);
                            return;
                        }
                        // Only STATE_ON (12) does further work; the turning-on and turning-off
                        // states are ignored.
                        if (intExtra != 12) {
                            return;
                        }
                        this.manager.onBluetoothTurnedOn(intExtra);
                        return;
                    }
                    return;
                case -1454123155:
                    if (action.equals("android.intent.action.SCREEN_ON")) {
                        IpeLog.logDebug("KeyboardBleManager", "onScreenOn");
                        this.manager.handleScreenOn();
                        return;
                    }
                    return;
                case -1021360715:
                    if (action.equals("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
                        if (!PencilUtils.isKeyboardDevice(bluetoothDevice4 == null ? null : bluetoothDevice4.getName())) {
                            IpeLog.logDebug("KeyboardBleManager", "onReceive, device type is not keyboard");
                            return;
                        }
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = KeyboardBleManager.interfaceComWriteCharacteristic;
                        KeyboardBleManager keyboardBleManager = this.manager;
                        final int intExtra2 = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                        BluetoothDevice bluetoothDevice5 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        IpeLog.logInfo("KeyboardBleManager", "onReceive  status = " + intExtra2 + "  device = " + m_2.t0(bluetoothDevice5 != null ? bluetoothDevice5.getAddress() : null));
                        String address2 = bluetoothDevice5 != null ? bluetoothDevice5.getAddress() : null;
                        Context context2 = keyboardBleManager.context;
                        // Keyboards of another brand are dropped here, before the task or any
                        // state is touched.
                        if (!PencilUtils.isKeyboardMatchedBrandFromBluetooth(context2, address2)) {
                            return;
                        }
                        PencilConnectTask pencilConnectTask2 = keyboardBleManager.pencilTask;
                        if (pencilConnectTask2 != null) {
                            // Recorded for every profile state, including connecting and
                            // disconnecting, before any branch below runs.
                            pencilConnectTask2.result = intExtra2;
                        }
                        // 0 is BluetoothProfile.STATE_DISCONNECTED.
                        if (intExtra2 == 0) {
                            IpeLog.logInfo("KeyboardBleManager", "onReceive  status state disconnected");
                            DeviceCardDataManager.updateDeviceConnection2(context2, bluetoothDevice5, keyboardBleManager.pogopinConnected, false);
                            keyboardBleManager.onDisconnected();
                            // The reset used depends on whether the disconnected device is the
                            // task's own mac, as the two log lines show.
                            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask2 != null ? pencilConnectTask2.mac : null, bluetoothDevice5 != null ? bluetoothDevice5.getAddress() : null)) {
                                IpeLog.logDebug("KeyboardBleManager", "reset same mac STATE_DISCONNECTED");
                                if (pencilConnectTask2 != null) {
                                    pencilConnectTask2.reset2();
                                }
                            } else {
                                IpeLog.logDebug("KeyboardBleManager", "reset diff mac STATE_DISCONNECTED");
                                if (pencilConnectTask2 != null) {
                                    pencilConnectTask2.resetWithoutMac2();
                                }
                            }
                            DetailSourceConstants lazyInstance2 = SilentOtaTask.lazyInstance;
                            SilentOtaManager.getInstance().cancel();
                            keyboardBleManager.clearConnection();
                            // The stored battery level goes back to -1 on every disconnect and
                            // every final unbond.
                            GlobalSettingsProxy.putInt(-1, "ipe_keyboard_battery_level");
                        } else if (intExtra2 == 2) {
                            PencilEventTracker.reportFirstBonded();
                            // Connect with type 1 only when the task asks for it, otherwise type 2
                            Integer connectType = pencilConnectTask2 != null ? pencilConnectTask2.connectType : null;
                            Integer taskConnectType;
                            if (pencilConnectTask2 == null || (taskConnectType = pencilConnectTask2.connectType) == null || taskConnectType.intValue() != 1) {
                                connectType = 2;
                            }
                            // This device's address is adopted only when the task has none. An
                            // existing task mac wins and is the one passed to connectPencil; with
                            // no task, null is passed.
                            if (TextUtils.isEmpty(pencilConnectTask2 != null ? pencilConnectTask2.mac : null) && pencilConnectTask2 != null) {
                                pencilConnectTask2.mac = bluetoothDevice5 != null ? bluetoothDevice5.getAddress() : null;
                            }
                            keyboardBleManager.onConnected();
                            DeviceCardDataManager.updateDeviceConnection2(keyboardBleManager.context, bluetoothDevice5, true, true);
                            keyboardBleManager.connectPencil(connectType, pencilConnectTask2 != null ? pencilConnectTask2.mac : null);
                        }
                        // Listeners get the raw profile state for every value, handled here or
                        // not.
                        keyboardBleManager.notifyConnectState(intExtra2);
                        return;
                    }
                    return;
                case 1174571750:
                    if (action.equals("android.bluetooth.device.action.ALIAS_CHANGED")) {
                        if (!PencilUtils.isKeyboardDevice(bluetoothDevice4 == null ? null : bluetoothDevice4.getName())) {
                            IpeLog.logDebug("KeyboardBleManager", "onReceive, device type is not keyboard");
                            return;
                        }
                        BluetoothDevice bluetoothDevice6 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        androidx.window.embedding.b_2.s("onReceive  device = ", m_2.t0(bluetoothDevice6 != null ? bluetoothDevice6.getAddress() : null), "KeyboardBleManager");
                        // The name is checked again on the freshly read device extra before the
                        // card and preference are written.
                        if (!PencilUtils.isKeyboardDevice(bluetoothDevice6 != null ? bluetoothDevice6.getName() : null)) {
                            return;
                        }
                        Context context4 = this.manager.context;
                        if (bluetoothDevice6 != null) {
                            updateKeyboardDeviceCard(context4, bluetoothDevice6);
                        }
                        // This may store null when no device is present.
                        PreferenceUtils.putString(this.manager.context, "sp_key_keyboard_device_name", bluetoothDevice6 != null ? PencilUtils.getDeviceDisplayName(bluetoothDevice6) : null);
                        return;
                    }
                    return;
                case 2116862345:
                    if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                        if (!PencilUtils.isKeyboardDevice(bluetoothDevice4 == null ? null : bluetoothDevice4.getName())) {
                            IpeLog.logDebug("KeyboardBleManager", "onReceive, device type is not keyboard");
                            return;
                        }
                        BluetoothGattCharacteristic bluetoothGattCharacteristic2 = KeyboardBleManager.interfaceComWriteCharacteristic;
                        KeyboardBleManager keyboardBleManager2 = this.manager;
                        int intExtra3 = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                        BluetoothDevice bluetoothDevice7 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        IpeLog.logDebug("KeyboardBleManager", "handleBondStateChange  status = " + intExtra3 + "  device = " + m_2.t0(bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null));
                        String address3 = bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null;
                        if (!PencilUtils.isKeyboardMatchedBrandFromBluetooth(keyboardBleManager2.context, address3)) {
                            return;
                        }
                        Handler handler = keyboardBleManager2.handler;
                        PencilConnectTask pencilConnectTask4 = keyboardBleManager2.pencilTask;
                        // 10 is BluetoothDevice.BOND_NONE.
                        if (intExtra3 == 10) {
                            // A device that is not the task's target only has its card removed and
                            // is unbound here; the retry handling below still runs afterwards.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null, pencilConnectTask4 == null ? null : pencilConnectTask4.mac)) {
                                IpeLog.logDebug("KeyboardBleManager", "handleBondStateChange, remove other keyboard!");
                                IpeLog.logDebug("DeviceCardDataManager", "removeDevice()");
                                String address4;
                                DeviceInfo otherDeviceInfo;
                                if (bluetoothDevice7 != null && (address4 = bluetoothDevice7.getAddress()) != null) {
                                    otherDeviceInfo = DeviceInfoManager.INSTANCE.query(address4);
                                } else {
                                    otherDeviceInfo = null;
                                }
                                if (otherDeviceInfo != null) {
                                    DeviceInfoManager.INSTANCE.remove(otherDeviceInfo, false);
                                }
                                DetailSourceConstants deviceListInstance = DeviceListSync.lazyInstance;
                                CommonUtils.getSharedInstance().refreshDevices();
                                keyboardBleManager2.onUnbindDevice(bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null);
                            }
                            IpeLog.logDebug("KeyboardBleManager", "BOND_NONE  mBonding = " + keyboardBleManager2.bonding + " mBondRetryTime = " + keyboardBleManager2.bondRetryTime);
                            // Give up when no bond is in progress or the retries are spent. After
                            // a reset to 5, BOND_NONE events count 5, 4, 3, 2, 1 down to 0, which
                            // gives five retries; the sixth tears down. i is assigned only when
                            // bonding is TRUE.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(keyboardBleManager2.bonding, Boolean.TRUE) || (i = keyboardBleManager2.bondRetryTime) <= 0) {
                                // The flag is cleared and the budget restored before teardown, so
                                // the next bond attempt starts fresh.
                                keyboardBleManager2.bonding = Boolean.FALSE;
                                keyboardBleManager2.bondRetryTime = 5;
                                Message message = new Message();
                                message.what = 1010;
                                // Message 1010 carries the unbound address, which may be null.
                                message.obj = bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null;
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                                if (kotlin.jvm.internal.Intrinsics.areEqual(pencilConnectTask4 == null ? null : pencilConnectTask4.mac, bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null)) {
                                    IpeLog.logDebug("KeyboardBleManager", "reset same mac BOND_NONE");
                                    if (pencilConnectTask4 != null) {
                                        pencilConnectTask4.reset2();
                                    }
                                } else {
                                    IpeLog.logDebug("KeyboardBleManager", "reset diff mac BOND_NONE");
                                    if (pencilConnectTask4 != null) {
                                        pencilConnectTask4.resetWithoutMac2();
                                    }
                                }
                                DetailSourceConstants lazyInstance3 = SilentOtaTask.lazyInstance;
                                SilentOtaManager.getInstance().cancel();
                                keyboardBleManager2.clearConnection();
                                // The same card removal as above. For a non-target device it runs
                                // a second time, as does onUnbindDevice.
                                IpeLog.logDebug("DeviceCardDataManager", "removeDevice()");
                                String address5;
                                DeviceInfo deviceInfo;
                                if (bluetoothDevice7 != null && (address5 = bluetoothDevice7.getAddress()) != null) {
                                    deviceInfo = DeviceInfoManager.INSTANCE.query(address5);
                                } else {
                                    deviceInfo = null;
                                }
                                if (deviceInfo != null) {
                                    DeviceInfoManager.INSTANCE.remove(deviceInfo, false);
                                }
                                DetailSourceConstants deviceListInstance2 = DeviceListSync.lazyInstance;
                                CommonUtils.getSharedInstance().refreshDevices();
                                GlobalSettingsProxy.putInt(-1, "ipe_keyboard_battery_level");
                                keyboardBleManager2.onUnbindDevice(bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null);
                                return;
                            }
                            // Still bonding: retry while attempts remain
                            keyboardBleManager2.bondRetryTime = i - 1;
                            if (handler != null) {
                                handler.sendEmptyMessage(1008);
                            }
                        } else if (intExtra3 == 12) {
                            // Connect with type 1 only when the task asks for it, otherwise type 2
                            Integer connectType = pencilConnectTask4 != null ? pencilConnectTask4.connectType : null;
                            Integer taskConnectType;
                            if (pencilConnectTask4 == null || (taskConnectType = pencilConnectTask4.connectType) == null || taskConnectType.intValue() != 1) {
                                connectType = 2;
                            }
                            if (TextUtils.isEmpty(pencilConnectTask4 != null ? pencilConnectTask4.mac : null) && pencilConnectTask4 != null) {
                                pencilConnectTask4.mac = bluetoothDevice7 != null ? bluetoothDevice7.getAddress() : null;
                            }
                            // Bonding finished: clearing the flag means a later BOND_NONE is
                            // handled as a teardown, not a retry.
                            keyboardBleManager2.bonding = Boolean.FALSE;
                            keyboardBleManager2.bondRetryTime = 5;
                            if (handler != null) {
                                handler.sendEmptyMessage(1013);
                            }
                            keyboardBleManager2.connectPencil(connectType, pencilConnectTask4 != null ? pencilConnectTask4.mac : null);
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Refreshes the battery list and name on an existing card for this address; otherwise adds a
     * new card.
     */
    private void updateKeyboardDeviceCard(Context context, BluetoothDevice bluetoothDevice) {
        String address = bluetoothDevice.getAddress();
        DeviceInfo query;
        if (address != null) {
            query = DeviceInfoManager.INSTANCE.query(address);
        } else {
            query = null;
        }
        IpeLog.logDebug("DeviceCardDataManager", "updateKeyboardDeviceAliasName, deviceInfo = " + query);
        if (query != null) {
            query.setBatteryInfoList(DeviceCardDataManager.getKeyboardBatteryInfoList(context));
            String deviceDisplayName = PencilUtils.getDeviceDisplayName(bluetoothDevice);
            // The card name is never null: a missing display name becomes an empty string.
            if (deviceDisplayName == null) {
                deviceDisplayName = "";
            }
            query.setName(deviceDisplayName);
            DeviceInfoManager.INSTANCE.update(query);
            return;
        }
        // Adding a new card needs a context; without one nothing is added.
        if (context == null) {
            return;
        }
        DeviceCardDataManager.addDevice2(context, bluetoothDevice, true);
    }
}
