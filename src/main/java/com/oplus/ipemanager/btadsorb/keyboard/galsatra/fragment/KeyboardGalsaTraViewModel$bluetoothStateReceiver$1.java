/*
 * Reacts to Bluetooth adapter state broadcasts for one KeyboardGalsaTraViewModel, and acts only
 * while that model's foreground flag is true. When the adapter is off, it posts 0 to
 * connectStateLiveData and clears the flag. While the adapter is turning on, it leaves the flag
 * set for the next broadcast. When the adapter is on, it calls connect on galsaTraInterface with
 * the model's deviceAlias and clears the flag. Every other state only clears the flag.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import collections.m_2;
import ipe.keyboard.IpeLog;

public final class KeyboardGalsaTraViewModel$bluetoothStateReceiver$1 extends BroadcastReceiver {
    public final KeyboardGalsaTraViewModel viewModel;

    public KeyboardGalsaTraViewModel$bluetoothStateReceiver$1(KeyboardGalsaTraViewModel keyboardGalsaTraViewModel) {
        this.viewModel = keyboardGalsaTraViewModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        // A broadcast without the extra reads as 0 and so takes the branch that clears the flag.
        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
        b_2.r("receive bluetooth state, new state: ", intExtra, "KeyboardGalsaTraViewModel");
        KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = this.viewModel;
        // The dispatcher also drops onConnectState reports for this model while the same flag is
        // true. Clearing it here therefore lets later state reports through.
        if (keyboardGalsaTraViewModel.foreground) {
            if (intExtra == 10) {
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "pending connect, bluetooth OFF , no connection");
                keyboardGalsaTraViewModel.connectStateLiveData.postValue(0);
                keyboardGalsaTraViewModel.foreground = false;
            } else if (intExtra != 11) {
                if (intExtra != 12) {
                    IpeLog.logDebug("KeyboardGalsaTraViewModel", "pending connect, other state, reset pending");
                    keyboardGalsaTraViewModel.foreground = false;
                    return;
                }
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "pending connect, bluetooth ON, connect now!");
                IKeyboardPanelInterface iKeyboardPanelInterface = keyboardGalsaTraViewModel.galsaTraInterface;
                if (iKeyboardPanelInterface != null) {
                    iKeyboardPanelInterface.connect(keyboardGalsaTraViewModel.deviceAlias);
                    keyboardGalsaTraViewModel.foreground = false;
                    return;
                }
                // This is thrown when the adapter is on but galsaTraInterface was never assigned.
                // The foreground flag stays true because the exception leaves before it is
                // cleared.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                throw null;
            } else {
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "pending connect, bluetooth turning on, wait");
            }
        }
    }
}
