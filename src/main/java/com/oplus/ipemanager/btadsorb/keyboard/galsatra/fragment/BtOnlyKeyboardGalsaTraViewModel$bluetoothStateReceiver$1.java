/*
 * Reacts to Bluetooth adapter state broadcasts for one BtOnlyKeyboardGalsaTraViewModel, and acts
 * only while that model's pendingConnect flag is true. When the adapter is off, it posts 0 to
 * connectStateLive and clears the flag. While the adapter is turning on, it leaves the flag set
 * and waits for the next broadcast. When the adapter is on, it calls connect on the model's panel
 * interface for the model's address and then clears the flag. Any other state only clears the
 * flag.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import collections.m_2;
import ipe.keyboard.IpeLog;

public final class BtOnlyKeyboardGalsaTraViewModel$bluetoothStateReceiver$1 extends BroadcastReceiver {
    /**
     * The receiver reads and writes this model's pendingConnect, connectStateLive, panelInterface
     * and address directly, so it shares that state with the model's own methods and with its
     * callback dispatcher.
     */
    public final BtOnlyKeyboardGalsaTraViewModel viewModel;

    public BtOnlyKeyboardGalsaTraViewModel$bluetoothStateReceiver$1(BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel) {
        this.viewModel = btOnlyKeyboardGalsaTraViewModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        // The values 10, 11 and 12 are the adapter's off, turning-on and on states, as the log
        // lines below show. A broadcast without the extra reads as 0 and so takes the branch that
        // resets the flag.
        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
        b_2.r("receive bluetooth state, new state: ", intExtra, "BtOnlyKeyboardGalsaTraViewModel");
        BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = this.viewModel;
        // With no pending connection every broadcast is ignored, so the connect happens on its own
        // only if the flag was set before the adapter reports the on state.
        if (btOnlyKeyboardGalsaTraViewModel.pendingConnect) {
            if (intExtra == 10) {
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "pending connect, bluetooth OFF , no connection");
                btOnlyKeyboardGalsaTraViewModel.connectStateLive.postValue(0);
                btOnlyKeyboardGalsaTraViewModel.pendingConnect = false;
            } else if (intExtra != 11) {
                if (intExtra != 12) {
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "pending connect, other state, reset pending");
                    btOnlyKeyboardGalsaTraViewModel.pendingConnect = false;
                    return;
                }
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "pending connect, bluetooth ON, connect now!");
                IKeyboardPanelInterface iKeyboardPanelInterface = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                if (iKeyboardPanelInterface != null) {
                    iKeyboardPanelInterface.connect(btOnlyKeyboardGalsaTraViewModel.address);
                    btOnlyKeyboardGalsaTraViewModel.pendingConnect = false;
                    return;
                }
                // This is reached only when the adapter is on but no panel interface was ever
                // assigned. The flag stays true because the exception leaves before it is cleared.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                throw null;
            } else {
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "pending connect, bluetooth turning on, wait");
            }
        }
    }
}
