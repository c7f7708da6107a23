/*
 * Broadcast receiver built with no arguments and holding no fields, so onReceive has no manager or
 * state to act on.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PencilBleManager$registerDoubleClickBroadcast$broadcastReceiver$1 extends BroadcastReceiver {
    public PencilBleManager$registerDoubleClickBroadcast$broadcastReceiver$1() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        throw null;
    }
}
