/*
 * Watches input-profile connection changes for the owning KeyboardManager. The state is 0 when the
 * broadcast device's address matches the manager's connectedDevice, and in that case the receiver
 * disconnects the OTA GATT link held by upgradeService and resets OTA state. Any state other than
 * 2 then reports a lost connection to the OTA UI manager and posts ActionRunnable(3) on the
 * manager's handler, when that handler exists.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.lorralin.AppContextHolder;


import ipe.keyboard.IpeLog;

import ble.ota.OtaGattCallback;

public final class KeyboardManager$mReceiver$1 extends BroadcastReceiver {
    public static final int DEFAULT_PROFILE_STATE = 0;
    public final /* synthetic */ KeyboardManager this$0;

    public KeyboardManager$mReceiver$1(KeyboardManager keyboardManager) {
        this.this$0 = keyboardManager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        androidx.window.embedding.b_2.s("onReceive action = ", intent.getAction(), "KeyboardManager");
        // A missing extra yields -1, which is neither 0 nor 2, so it skips the disconnect match
        // but still reaches the not-connected handling below.
        int intExtra = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        IpeLog.logDebug("KeyboardManager", "onReceive status = " + intExtra + "  device = " + collections.m_2.t0(bluetoothDevice != null ? bluetoothDevice.getAddress() : null));
        String action = intent.getAction();
        if (action != null) {
            // The hash comparison only rejects early; equals makes the decision, and every other
            // action returns with no effect.
            if (action.hashCode() != -1021360715 || !action.equals("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
                return;
            }
            // 0 is BluetoothProfile.STATE_DISCONNECTED.
            if (intExtra == 0) {
                String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
                BluetoothDevice bluetoothDevice2 = this.this$0.connectedDevice;
                // areEqual treats two nulls as equal, so an intent without a device also matches
                // when connectedDevice is null.
                if (kotlin.jvm.internal.Intrinsics.areEqual(address, bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : null)) {
                    IpeLog.logDebug("KeyboardManager", "keyboard hid disconnect, disconnect ota!");
                    android.support.v4.media.session.i_2 otaSession = this.this$0.upgradeService;
                    // The GATT disconnect is skipped when no upgrade session exists, but resetOta
                    // still runs.
                    if (otaSession != null) {
                        ((OtaGattCallback) otaSession.a).disconnect();
                    }
                    KeyboardManager.resetOta(context);
                }
            }
            // 2 is STATE_CONNECTED; every other state, connecting and disconnecting included, is
            // reported to the UI as not connected.
            if (intExtra != 2) {
                KeyboardOtaUiManager detailSource = KeyboardOtaUiManager.Companion.getINSTANCE();
                AppContextHolder.getOtaUiManager().onConnectStatusChanged(context, false);
                Handler handler = this.this$0.handler;
                if (handler != null) {
                    handler.post(new ActionRunnable(3));
                }
            }
        }
    }
}
