package com.oplus.ipemanager.btadsorb.galsatra.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import com.oplus.ipemanager.btadsorb.galsatra.viewmodel.GalsaTraViewModel;

import collections.m_2;

import ipe.keyboard.IpeLog;

/**
 * Reacts to adapter state broadcasts only while a connect is pending. It clears the pending flag
 * on every state except turning-on.
 */
public final class GalsaTraViewModel$bluetoothStateReceiver$1 extends BroadcastReceiver {
    public final /* synthetic */ GalsaTraViewModel this$0;

    public GalsaTraViewModel$bluetoothStateReceiver$1(GalsaTraViewModel galsaTraViewModel) {
        this.this$0 = galsaTraViewModel;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing extra reads as 0, which matches no state below and lands in the reset branch.
        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
        androidx.window.embedding.b_2.r("receive bluetooth state, new state: ", intExtra, "GalsaTraViewModel");
        if (this.this$0.pendingConnect) {
            // 10, 11 and 12 are the BluetoothAdapter OFF, TURNING_ON and ON states. Posting 0
            // tells observers no connection will be made.
            if (intExtra == 10) {
                IpeLog.logDebug("GalsaTraViewModel", "pending connect, bluetooth OFF , no connection");
                this.this$0.connectStateLiveData.postValue(0);
                this.this$0.pendingConnect = false;
            } else if (intExtra != 12) {
                // Any other state, such as turning off, drops the pending connect without posting
                // a connect state.
                if (intExtra != 11) {
                    IpeLog.logDebug("GalsaTraViewModel", "pending connect, other state, reset pending");
                    this.this$0.pendingConnect = false;
                    return;
                }
                // The pending flag stays set, so the later ON broadcast performs the connect.
                IpeLog.logDebug("GalsaTraViewModel", "pending connect, bluetooth turning on, wait");
            } else {
                IpeLog.logDebug("GalsaTraViewModel", "pending connect, bluetooth ON, connect now!");
                // An unset interface throws here, before pendingConnect is cleared.
                IPencilPanelInterface iPencilPanelInterface = this.this$0.galsaTraInterface;
                if (iPencilPanelInterface == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                iPencilPanelInterface.connect(this.this$0.macAddress);
                this.this$0.pendingConnect = false;
            }
        }
    }
}
