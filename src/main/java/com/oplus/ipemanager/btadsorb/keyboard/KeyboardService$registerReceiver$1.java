/*
 * Listens for Bluetooth adapter state changes and ACL connections for KeyboardService. It writes
 * the service's connectRequested flag and schedules or removes the service's
 * MESSAGE_OPEN_BLUETOOTH message. The service registers it on a KEYBOARD_CONNECT request and
 * unregisters it through unregisterReceiver2 when Bluetooth turns off or the update starts.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import collections.m_2;
import ipe.keyboard.IpeLog;
import app.handler.MessageHandler;

public final class KeyboardService$registerReceiver$1 extends BroadcastReceiver {
    /**
     * Owning service. The receiver reads and changes its handler queue, scanner and
     * connectRequested flag directly.
     */
    public final KeyboardService service;

    public KeyboardService$registerReceiver$1(KeyboardService keyboardService) {
        super();
        this.service = keyboardService;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        IpeLog.logDebug(KeyboardService.TAG, "onReceive: " + intent.getAction());
        String action = intent.getAction();
        if (action != null) {
            // Switching on the hash first and then confirming with equals limits the full string
            // comparison to the one action that can match.
            int hashCode = action.hashCode();
            KeyboardService keyboardService = this.service;
            // Any action whose hash differs from the state-change branch falls through to the ACL
            // check, and an action that matches neither is ignored.
            if (hashCode != -1530327060) {
                // Fires for any remote device's ACL link; only a keyboard that getBondedKeyboard
                // accepts by name is acted on.
                if (hashCode == -301431627 && action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                    BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // Only devices whose name passes KeyboardUtils' name check, or the
                    // Bluetooth-only model named Hi-HB436, go on. A null device or any other name
                    // returns here.
                    if (device == null || (!KeyboardUtils.isDeviceNameMatched(device.getName()) && !"Hi-HB436".equals(device.getName()))) {
                        return;
                    }
                    IpeLog.logDebug(KeyboardService.TAG, "keyboard has connected");
                    MessageHandler messageHandler = keyboardService.handler;
                    if (messageHandler != null) {
                        // Dropping the pending open-Bluetooth message cancels the delayed
                        // follow-up, since the keyboard link is already up.
                        messageHandler.removeMessages(KeyboardService.MESSAGE_OPEN_BLUETOOTH);
                    }
                    keyboardService.connectRequested = true;
                    return;
                }
                return;
            }
            if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                // With Integer.MIN_VALUE as the default, a missing extra matches neither 10
                // (STATE_OFF) nor 12 (STATE_ON) and is ignored.
                int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                if (intExtra != 10) {
                    if (intExtra == 12) {
                        IpeLog.logDebug(KeyboardService.TAG, "Bluetooth is ON");
                        // The scanner is fetched again because the adapter gives none while
                        // Bluetooth is off, so the one taken in the service constructor can be
                        // null.
                        keyboardService.leScanner = keyboardService.bluetoothAdapter.getBluetoothLeScanner();
                        MessageHandler messageHandler2 = keyboardService.handler;
                        // Queues MESSAGE_OPEN_BLUETOOTH 5000 ms later. The log records whether it
                        // was queued, or null when there is no handler.
                        IpeLog.logDebug(KeyboardService.TAG, "result: " + (messageHandler2 != null ? Boolean.valueOf(messageHandler2.sendEmptyMessageDelayed(KeyboardService.MESSAGE_OPEN_BLUETOOTH, 5000L)) : null));
                        return;
                    }
                    return;
                }
                IpeLog.logWarn(KeyboardService.TAG, "Bluetooth is not ON: " + intExtra);
                // On STATE_OFF a pending connect is abandoned: the flag is cleared and this
                // receiver removes itself, so it sees no later Bluetooth events.
                if (keyboardService.connectRequested) {
                    keyboardService.connectRequested = false;
                    keyboardService.unregisterReceiver2();
                }
            }
        }
    }
}
