/*
 * Broadcast receiver with no fields and an implicit constructor. Its onReceive reads neither the
 * context nor the intent.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PencilBleManager$registerPermissionBroadcast$1 extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        throw null;
    }
}
