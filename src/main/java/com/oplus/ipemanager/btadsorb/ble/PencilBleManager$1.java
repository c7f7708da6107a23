/*
 * Each action string is matched in turn. Pencil-specific actions first filter on the device name
 * through PencilUtils, and the alias and bond actions add a brand check on the address. Adapter
 * off and a final unbond share one teardown order: reset the connect task, drop the silent OTA
 * task, post IcoExplorerTask type 0, then reset BLE state. Panel callbacks are invoked only while
 * their binder is alive. A null action ends handling at once, after the log line.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.text.TextUtils;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.CommonConfig;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelCallback;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import devicecard.DeviceCardDataManager;
import collections.m_2;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import settings.bridge.GlobalSettingsProxy;

import java.util.List;

/**
 * Single receiver for adapter state, screen on/off, HID input connection, alias and bond
 * broadcasts. It drives the owning BtAdsorbBleManager directly, so every branch reads and writes
 * that manager's fields.
 */
public final class PencilBleManager$1 extends BroadcastReceiver {
    /**
     * Fields of this manager are read and written from the receiver thread as well as from the
     * manager's own code.
     */
    public final BtAdsorbBleManager manager;

    public PencilBleManager$1(BtAdsorbBleManager pencilBleManager) {
        this.manager = pencilBleManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        BtAdsorbBleManager pencilBleManager = this.manager;
        IpeLog.logInfo(pencilBleManager.tag, "onReceive  action = " + intent.getAction());
        // Read before the action switch. Only the input, alias and bond branches use it, and they
        // treat a null device as not a pencil.
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String tag = pencilBleManager.tag;
        if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            // -1 is the fallback when the extra is absent. It matches none of 10, 12 or 13, so
            // such an intent does nothing.
            int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
            IpeLog.logInfo(tag, "mBluetoothReceiver onReceive  status = " + intExtra);
            // 10, 12 and 13 are the platform's BluetoothAdapter STATE_OFF, STATE_ON and
            // STATE_TURNING_OFF values.
            if (intExtra != 10) {
                if (intExtra != 12) {
                    if (intExtra != 13) {
                        return;
                    }
                    // Turning off only reports connect state 6 to the panel. The teardown itself
                    // runs in the state 10 branch.
                    IInterface panelInterface = pencilBleManager.panelCallback;
                    if (panelInterface != null) {
                        IBinder binder = panelInterface.asBinder();
                        if (binder != null && binder.isBinderAlive()) {
                            IPencilPanelCallback panelCallback = pencilBleManager.panelCallback;
                            if (panelCallback != null) {
                                panelCallback.onConnectState(6);
                            }
                        }
                    }
                    return;
                }
                // Adapter on is passed with its state value to the manager.
                pencilBleManager.handleAdapterOn(intExtra);
                return;
            }
            // Adapter off: the task is reset but keeps its MAC, then scanning stops and the
            // connect state is set to 0.
            PencilConnectTask pencilConnectTask = pencilBleManager.connectionState;
            if (pencilConnectTask != null) {
                pencilConnectTask.resetWithoutMac();
            }
            SilentOtaTask.Companion.getInstance().removeSilentOtaTask();
            Handler handler = pencilBleManager.handler;
            if (handler != null) {
                handler.post(new IcoExplorerTask(pencilBleManager, 0));
            }
            pencilBleManager.resetBleState();
            pencilBleManager.stopBleScan();
            pencilBleManager.setConnectState(0);
        } else if (action.equals("android.intent.action.SCREEN_ON")) {
            // Screen on asks for an LE connection update, shows a deferred low-battery capsule
            // once, then posts IcoExplorerTask type 1 one second later.
            IpeLog.logDebug(tag, "onScreenOn requestLeConnectionUpdate mShouldShowLowBatteryCapsule:" + pencilBleManager.shouldShowLowBatteryCapsule);
            pencilBleManager.requestLeConnectionUpdate();
            // The flag is cleared even when the retry count is 10 or more and the capsule is
            // skipped.
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.shouldShowLowBatteryCapsule, Boolean.TRUE)) {
                pencilBleManager.shouldShowLowBatteryCapsule = Boolean.FALSE;
                if (pencilBleManager.lowBatteryRetryCount < 10) {
                    pencilBleManager.showLowBatteryCapsule();
                }
            }
            Handler screenOnHandler = pencilBleManager.handler;
            if (screenOnHandler != null) {
                screenOnHandler.postDelayed(new IcoExplorerTask(pencilBleManager, 1), 1000L);
            }
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            // Screen off raises connection priority only for a pencil whose task count is 2. Every
            // other case falls through to the log line.
            BluetoothDevice connectedDevice = pencilBleManager.lastDevice;
            if (PencilUtils.isPencilDevice(connectedDevice != null ? connectedDevice.getName() : null)) {
                PencilConnectTask screenOffTask = pencilBleManager.connectionState;
                if (screenOffTask != null && screenOffTask.count == 2) {
                    IpeLog.logDebug(tag, "onScreenOff requestConnectionPriority 2");
                    List pencilList = CommonConfig.pencilNameList;
                    String pencilName = CommonConfig.getPencilName(pencilBleManager.deviceName);
                    // IceLand and Ivy pencils return without the priority request.
                    if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"IceLand", "Ivy"}), pencilName)) {
                        IpeLog.logInfo(tag, "updateLeParamsInUse return.no need set");
                        return;
                    }
                    BluetoothGatt bluetoothGatt = pencilBleManager.gatt;
                    if (bluetoothGatt != null) {
                        // 2 is BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER in the platform API. A
                        // null gatt skips the request, but the branch still returns.
                        bluetoothGatt.requestConnectionPriority(2);
                    }
                    return;
                }
            }
            IpeLog.logDebug(tag, "device type is not pencil or device not connected");
        } else if (action.equals("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
            // Input profile state changes reach the manager only for pencil names, and the whole
            // intent is passed on.
            if (!PencilUtils.isPencilDevice(bluetoothDevice != null ? bluetoothDevice.getName() : null)) {
                IpeLog.logInfo(tag, "onReceive, device type is not pencil " + (bluetoothDevice != null ? bluetoothDevice.getName() : null));
                return;
            }
            pencilBleManager.handleProfileStateChanged(intent);
        } else if (action.equals("android.bluetooth.device.action.ALIAS_CHANGED")) {
            if (!PencilUtils.isPencilDevice(bluetoothDevice != null ? bluetoothDevice.getName() : null)) {
                IpeLog.logDebug(tag, "onReceive, device type is not pencil");
                return;
            }
            // Read from the intent again; it is the same extra as bluetoothDevice.
            BluetoothDevice aliasDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            b_2.s("onReceive  device = ", m_2.t0(aliasDevice != null ? aliasDevice.getAddress() : null), tag);
            Context managerContext = pencilBleManager.context;
            String address = aliasDevice != null ? aliasDevice.getAddress() : null;
            IpeLog.logDebug("IPeManager: Utils", "isAcmePencil   mac = " + m_2.t0(address));
            Boolean isBrandPencil;
            // Brand check: a null or empty address gives FALSE. Otherwise, the name of the
            // adapter's remote device for that address must be in PencilUtils.pencilNames. A
            // missing Bluetooth service or adapter gives a null name, which is looked up like any
            // other.
            if (TextUtils.isEmpty(address)) {
                isBrandPencil = Boolean.FALSE;
            } else {
                Object systemService = managerContext != null ? managerContext.getSystemService("bluetooth") : null;
                BluetoothManager bluetoothManager = systemService instanceof BluetoothManager ? (BluetoothManager) systemService : null;
                BluetoothAdapter adapter;
                BluetoothDevice remoteDevice = (bluetoothManager == null || (adapter = bluetoothManager.getAdapter()) == null) ? null : adapter.getRemoteDevice(address);
                b_2.s("isAcmePencil   name = ", m_2.t0(remoteDevice != null ? remoteDevice.getName() : null), "IPeManager: Utils");
                String remoteName = remoteDevice != null ? remoteDevice.getName() : null;
                isBrandPencil = ArraysKt.contains(PencilUtils.pencilNames, remoteName);
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(isBrandPencil, Boolean.TRUE)) {
                return;
            }
            Context cardContext = pencilBleManager.context;
            // A known device card gets fresh battery info and the display name (an empty string
            // when null) and is written back. With no card, a new one is added when a context
            // exists.
            if (aliasDevice != null) {
                String aliasAddress = aliasDevice.getAddress();
                DeviceInfo deviceInfo = aliasAddress != null ? DeviceInfoManager.INSTANCE.query(aliasAddress) : null;
                IpeLog.logDebug("DeviceCardDataManager", "updateDeviceAliasName, deviceInfo = " + deviceInfo);
                if (deviceInfo != null) {
                    deviceInfo.setBatteryInfoList(DeviceCardDataManager.getPencilBatteryInfoList(cardContext));
                    String deviceDisplayName = PencilUtils.getDeviceDisplayName(aliasDevice);
                    deviceInfo.setName(deviceDisplayName != null ? deviceDisplayName : "");
                    DeviceInfoManager.INSTANCE.update(deviceInfo);
                } else if (cardContext != null) {
                    DeviceCardDataManager.addDevice2(cardContext, aliasDevice, true);
                }
            }
        } else if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            if (!PencilUtils.isPencilDevice(bluetoothDevice != null ? bluetoothDevice.getName() : null)) {
                IpeLog.logDebug(tag, "onReceive, device type is not pencil");
                return;
            }
            // 10, 11 and 12 are the platform's BOND_NONE, BOND_BONDING and BOND_BONDED. Bonding,
            // -1 and any other value only clear bondComplete.
            int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
            BluetoothDevice bondDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            IpeLog.logDebug(tag, "onReceive  status = " + bondState + "  device = " + m_2.t0(bondDevice != null ? bondDevice.getAddress() : null));
            String bondAddress = bondDevice != null ? bondDevice.getAddress() : null;
            Context bondContext = pencilBleManager.context;
            // This second check uses the bond address and
            // PencilUtils.isPencilMatchedBrandFromBluetooth, not the name list used for aliases.
            if (!PencilUtils.isPencilMatchedBrandFromBluetooth(bondContext, bondAddress)) {
                return;
            }
            Handler bondHandler = pencilBleManager.handler;
            PencilConnectTask bondTask = pencilBleManager.connectionState;
            if (bondState != 10) {
                if (bondState != 12) {
                    pencilBleManager.bondComplete = false;
                    return;
                }
                // Bonded: the address is stored as the red-dot device, the bonding flag and retry
                // budget of 5 are reset, message 1013 is sent, and pairing starts.
                pencilBleManager.bondComplete = true;
                PreferenceUtils.putString(bondContext, "sp_key_red_dot_device", bondDevice != null ? bondDevice.getAddress() : null);
                // connectType stays 1 only when the task's type is 1. A null task, a null type or
                // any other value gives 2; for example, type 3 becomes 2.
                Integer connectType = bondTask != null ? bondTask.connectType : null;
                Integer currentType;
                if (bondTask == null || (currentType = bondTask.connectType) == null || currentType.intValue() != 1) {
                    connectType = 2;
                }
                // The task's MAC is filled from the bond only when it has none, so an existing MAC
                // is kept.
                if (TextUtils.isEmpty(bondTask != null ? bondTask.mac : null) && bondTask != null) {
                    bondTask.mac = bondDevice != null ? bondDevice.getAddress() : null;
                }
                pencilBleManager.bonding = Boolean.FALSE;
                pencilBleManager.bondRetryTime = 5;
                if (bondHandler != null) {
                    bondHandler.sendEmptyMessage(1013);
                }
                pencilBleManager.startPairing(connectType, bondDevice != null ? bondDevice.getAddress() : null);
                return;
            }
            // Unbonded: the red-dot key is cleared and the device card is removed before deciding
            // whether to retry.
            PreferenceUtils.putString(bondContext, "sp_key_red_dot_device", "");
            pencilBleManager.bondComplete = false;
            Boolean bonding = pencilBleManager.bonding;
            int bondRetryTime = pencilBleManager.bondRetryTime;
            IpeLog.logDebug(tag, "BOND_NONE  mBonding = " + bonding + " mBondRetryTime = " + bondRetryTime);
            IpeLog.logDebug("DeviceCardDataManager", "removeDevice()");
            String removedAddress;
            DeviceInfo removedInfo;
            if (bondDevice != null && (removedAddress = bondDevice.getAddress()) != null) {
                removedInfo = DeviceInfoManager.INSTANCE.query(removedAddress);
            } else {
                removedInfo = null;
            }
            if (removedInfo != null) {
                DeviceInfoManager.INSTANCE.remove(removedInfo, false);
            }
            CommonUtils.getSharedInstance().refreshDeviceInfo();
            // While bonding is TRUE and retries remain, the address is kept as pending, one retry
            // is used and message 1008 is sent, skipping teardown. With a budget of 5, five
            // BOND_NONE events retry and the sixth falls through.
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.bonding, Boolean.TRUE) && pencilBleManager.bondRetryTime > 0) {
                IpeLog.logDebug(tag, "BOND_NONE  mBonding return!");
                String pendingMac = bondDevice != null ? bondDevice.getAddress() : null;
                pencilBleManager.pendingBondMac = pendingMac;
                GlobalSettingsProxy.putInt(0, pendingMac);
                pencilBleManager.bondRetryTime--;
                if (bondHandler != null) {
                    bondHandler.sendEmptyMessage(1008);
                }
                return;
            }
            pencilBleManager.bonding = Boolean.FALSE;
            pencilBleManager.bondRetryTime = 5;
            // Message 1010 carries the unbonded address as its object.
            Message message = new Message();
            message.what = 1010;
            message.obj = bondDevice != null ? bondDevice.getAddress() : null;
            if (bondHandler != null) {
                bondHandler.sendMessage(message);
            }
            // The task is fully reset only when its MAC equals the unbonded address; otherwise it
            // keeps its MAC. Two nulls count as equal here.
            if (kotlin.jvm.internal.Intrinsics.areEqual(bondTask != null ? bondTask.mac : null, bondDevice != null ? bondDevice.getAddress() : null)) {
                IpeLog.logDebug(tag, "reset same mac BOND_NONE");
                if (bondTask != null) {
                    bondTask.reset();
                }
            } else {
                IpeLog.logDebug(tag, "reset diff mac BOND_NONE");
                if (bondTask != null) {
                    bondTask.resetWithoutMac();
                }
            }
            SilentOtaTask.Companion.getInstance().removeSilentOtaTask();
            Handler resetHandler = pencilBleManager.handler;
            if (resetHandler != null) {
                resetHandler.post(new IcoExplorerTask(pencilBleManager, 0));
            }
            pencilBleManager.resetBleState();
            GlobalSettingsProxy.putInt(-1, "ipe_pencil_battery_level");
            String unbindMac = bondDevice != null ? bondDevice.getAddress() : null;
            b_2.s("onUnbindDevice, mac = ", m_2.t0(unbindMac), tag);
            // The panel hears of the unbind only while its binder is alive.
            IInterface unbindInterface = pencilBleManager.panelCallback;
            if (unbindInterface != null) {
                IBinder binder = unbindInterface.asBinder();
                if (binder != null && binder.isBinderAlive()) {
                    IPencilPanelCallback deviceCallback = pencilBleManager.panelCallback;
                    if (deviceCallback != null) {
                        deviceCallback.onUnbindDevice(unbindMac);
                    }
                }
            }
        }
    }
}
