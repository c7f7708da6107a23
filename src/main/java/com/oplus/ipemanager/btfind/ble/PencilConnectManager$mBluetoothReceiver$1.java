/*
 * Routes four Bluetooth broadcasts for the pencil manager: device alias changes, adapter on/off,
 * bond state changes and HID input connection state changes. Each device-level action first checks
 * the device with DeviceUtils.isPencilDevice, and non-pencil devices are ignored. It then updates
 * shared manager state through PencilConnectManager's static accessors: the current MAC, the
 * paired-state level, the pending-UI-connect flag, preferences and PencilPairingHelper. It also
 * passes changes on to the panel callback, the core-service notifier or connectDevice. Paired
 * state is only lowered here: to 0 when a bond is removed, and to at most 1 when HID disconnects.
 */
package com.oplus.ipemanager.btfind.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bumptech.glide.c_2;
import com.oplus.ipemanager.btfind.ICoreServiceNotifyInterface;
import com.oplus.ipemanager.btfind.pencilpanel.IPencilPanelCallback;
import com.oplus.touchnode.OplusTouchNodeManager;
import device.DeviceUtils;
import lifetime.LifetimeNotifier;
import logging.Logger;
import pairing.PencilPairingHelper;
import prefs.PreferenceUtils;
import strings.StringUtils;
import tracker.BondTracker;

public final class PencilConnectManager$mBluetoothReceiver$1 extends BroadcastReceiver {
    /**
     * Owning manager; almost all state is read and written through its static helpers.
     */
    public final PencilConnectManager manager;
    public final String tag = "IPE_BluetoothReceiver";

    public PencilConnectManager$mBluetoothReceiver$1(PencilConnectManager $receiver) {
        this.manager = $receiver;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Logger.debug(this.tag, StringUtils.concat("onReceive  action = ", intent.getAction()));
        String action = intent.getAction();
        // Intents with no action are dropped before the switch, because a switch on a null String
        // throws NullPointerException.
        if (action == null) {
            return;
        }
        switch (action) {
            case "android.bluetooth.device.action.ALIAS_CHANGED":
                // The device extra may be missing, so each later use of device guards against
                // null.
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                androidx.window.embedding.b_2.p("onReceive  device = ",
                        c_2.p(device != null ? device.getAddress() : null),
                        "     mCurrentMac = ", c_2.p(PencilConnectManager.getCurrentMac(this.manager)), this.tag);
                if (!DeviceUtils.isPencilDevice(PencilConnectManager.getContext(this.manager), device != null ? device.getAddress() : null)) {
                    return;
                }
                String mCurrentMacX = PencilConnectManager.getCurrentMac(this.manager);
                // With no current MAC, an alias change on any pencil is accepted; once a MAC is
                // set, only that device's alias changes are handled.
                if (mCurrentMacX != null && !mCurrentMacX.equals(device != null ? device.getAddress() : null)) {
                    return;
                }
                PencilPairingHelper.updateAlias(PencilConnectManager.getContext(this.manager), device);
                IPencilPanelCallback mCallback = PencilConnectManager.getPencilPanelCallback(this.manager);
                if (mCallback != null) {
                    IBinder iBinder = mCallback.asBinder();
                    // The panel callback is told about the new name only when its binder is still
                    // alive, so a dead remote process is not called.
                    if (iBinder != null && iBinder.isBinderAlive() && device != null) {
                        IPencilPanelCallback mCallback2 = PencilConnectManager.getPencilPanelCallback(this.manager);
                        if (mCallback2 != null) {
                            mCallback2.onAliasChanged(DeviceUtils.getDeviceName(device));
                        }
                    }
                }
                // The new display name is saved under sp_key_pencil_device_name whether or not a
                // callback exists.
                if (device != null) {
                    PreferenceUtils.putString(PencilConnectManager.getContext(this.manager), "sp_key_pencil_device_name", DeviceUtils.getDeviceName(device));
                }
                return;
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                // A missing state extra yields -1, which matches no case and ends in the default
                // no-op.
                int status = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                Logger.info(this.tag, "onReceive  status = " + status + ", mPendingConnectFromUI = " + PencilConnectManager.isPendingConnectFromUI(this.manager));
                switch (status) {
                    // Bluetooth turned off
                    case 10:
                        // The core service is notified with status 0 before resetConnectState
                        // runs, so it receives the MAC held at that moment.
                        ICoreServiceNotifyInterface mNotify = PencilConnectManager.getCoreServiceNotify(this.manager);
                        IBinder iBinderAsBinder = mNotify != null ? mNotify.asBinder() : null;
                        if (iBinderAsBinder != null && iBinderAsBinder.isBinderAlive()) {
                            ICoreServiceNotifyInterface mNotify2 = PencilConnectManager.getCoreServiceNotify(this.manager);
                            if (mNotify2 != null) {
                                mNotify2.connectStatusChanged(PencilConnectManager.getCurrentMac(this.manager), 0);
                            }
                        }
                        PencilConnectManager.resetConnectState(this.manager);
                        c_2.D(PencilConnectManager.getContext(this.manager));
                        return;
                    // Bluetooth turned on
                    case 12:
                        // Turning Bluetooth on connects only when a UI connect was pending. The
                        // flag is cleared first, so one request gives at most one connect attempt
                        // here.
                        if (PencilConnectManager.isPendingConnectFromUI(this.manager)) {
                            Logger.info(this.tag, "Bluetooth ON - pending UI connect for " + c_2.p(PencilConnectManager.getCurrentMac(this.manager)));
                            PencilConnectManager.clearPendingConnectFromUI(this.manager);
                            this.manager.connectDevice(PencilConnectManager.getCurrentMac(this.manager));
                            return;
                        }
                        Logger.info(this.tag, "Bluetooth ON - no pending UI connect, skip auto connect");
                        return;
                    default:
                        return;
                }
            case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                // A missing bond-state extra gives -1, which still reaches onBondStateChanged but
                // matches neither case below.
                int status2 = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                BluetoothDevice device2 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Logger.info(this.tag, "onReceive ACTION_BOND_STATE_CHANGED: status=" + status2 + ", device="
                        + c_2.p(device2 != null ? device2.getAddress() : null)
                        + ", mCurrentMac=" + c_2.p(PencilConnectManager.getCurrentMac(this.manager)));
                if (!DeviceUtils.isPencilDevice(PencilConnectManager.getContext(this.manager), device2 != null ? device2.getAddress() : null)) {
                    return;
                }
                // Called for every bond state of a pencil, including states other than 10 and 12.
                PencilConnectManager.onBondStateChanged(this.manager);
                switch (status2) {
                    // Bond removed
                    case 10:
                        // Removing any pencil bond clears the stored red-dot device, even if it
                        // was not the current device.
                        PreferenceUtils.putString(PencilConnectManager.getContext(this.manager), "sp_key_red_dot_device", "");
                        PencilConnectManager.removeBondedDevice(this.manager, device2 != null ? device2.getAddress() : null);
                        PencilConnectManager.onUnbonded(this.manager);
                        // BondTracker.begin and end bracket the unbond handling and run on this
                        // whole path.
                        BondTracker.begin();
                        String mCurrentMac = PencilConnectManager.getCurrentMac(this.manager);
                        // Paired state and connection state are reset only when the unbonded
                        // device is the current one. For example, a paired state of 2 becomes 0,
                        // that 0 is passed to notifyPairedState, and then resetConnectState runs.
                        if (mCurrentMac != null && mCurrentMac.equals(device2 != null ? device2.getAddress() : null)) {
                            if (this.manager.getPairedState() > 0) {
                                this.manager.setPairedState(0);
                            }
                            this.manager.notifyPairedState(this.manager.getPairedState(), device2 != null ? device2.getAddress() : null);
                            PencilConnectManager.resetConnectState(this.manager);
                        }
                        // The pairing helper removes every unbonded pencil, whether or not it is
                        // the current device.
                        PencilPairingHelper.removeDevice(device2);
                        BondTracker.end();
                        return;
                    // Bonded
                    case 12:
                        Handler handler = PencilConnectManager.getHandler(this.manager);
                        if (handler != null) {
                            // Any pending message 10010 on the manager's handler is dropped before
                            // onBonded runs; a null handler is skipped.
                            handler.removeMessages(10010);
                        }
                        PencilConnectManager.onBonded(this.manager);
                        String devAddr = device2 != null ? device2.getAddress() : null;
                        // The newly bonded address becomes the red-dot device and is connected
                        // right away; devAddr is null if the device extra was missing.
                        PreferenceUtils.putString(PencilConnectManager.getContext(this.manager), "sp_key_red_dot_device", devAddr);
                        this.manager.connectDevice(devAddr);
                        return;
                    default:
                        return;
                }
            case "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED":
                // Uses the Android profile states, where 0 is disconnected and 2 is connected.
                // States 1 and 3 only reach the preference write at the end.
                int stateHid = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                BluetoothDevice device3 = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Logger.info(this.tag, "onReceive  status = " + stateHid + "  device = "
                        + c_2.p(device3 != null ? device3.getAddress() : null)
                        + "     mCurrentMac = " + c_2.p(PencilConnectManager.getCurrentMac(this.manager)));
                if (!DeviceUtils.isPencilDevice(PencilConnectManager.getContext(this.manager), device3 != null ? device3.getAddress() : null)) {
                    return;
                }
                if (stateHid == 0) {
                    // Disconnecting lowers the paired state to at most 1. For example, 2 becomes
                    // 1, while 1 or 0 stay unchanged, and the result is passed to
                    // notifyPairedState below.
                    if (this.manager.getPairedState() > 1) {
                        this.manager.setPairedState(1);
                    }
                    String mCurrentMacX2 = PencilConnectManager.getCurrentMac(this.manager);
                    // The touch-node write happens only when the disconnected device is the
                    // current one; the other disconnect steps run for any pencil.
                    if (mCurrentMacX2 != null && mCurrentMacX2.equals(device3 != null ? device3.getAddress() : null)) {
                        OplusTouchNodeManager.getInstance().writeNodeFile(32, "0");
                    }
                    PencilPairingHelper.updateConnectState(PencilConnectManager.getContext(this.manager), device3, Boolean.FALSE);
                    this.manager.notifyPairedState(this.manager.getPairedState(), device3 != null ? device3.getAddress() : null);
                    this.manager.onDeviceDisconnected(device3 != null ? device3.getAddress() : null);
                    // The order here is: record the state, notify, report the disconnect, reset
                    // the connection state, dismiss any lifetime notifier, then call
                    // onHidDisconnected.
                    PencilConnectManager.resetConnectState(this.manager);
                    LifetimeNotifier mLifetimeNotifier = PencilConnectManager.getLifetimeNotifier(this.manager);
                    if (mLifetimeNotifier != null) {
                        mLifetimeNotifier.dismiss();
                    }
                    PencilConnectManager.onHidDisconnected(this.manager);
                } else if (stateHid == 2) {
                    // A HID connect marks the device connected in the pairing helper and then
                    // starts connectDevice for it.
                    PencilConnectManager.onHidConnected(this.manager);
                    PencilPairingHelper.updateConnectState(PencilConnectManager.getContext(this.manager), device3, Boolean.TRUE);
                    this.manager.connectDevice(device3 != null ? device3.getAddress() : null);
                }
                // The capsule-shown flag is cleared for each pencil HID state that reaches here.
                // The key ends in the address, or in "null" when the device extra is missing,
                // because Java string concatenation turns null into "null".
                PreferenceUtils.putBoolean(PencilConnectManager.getContext(this.manager),
                        "sp_key_capsule_shown_" + (device3 != null ? device3.getAddress() : null), false);
                return;
            default:
                return;
        }
    }
}
