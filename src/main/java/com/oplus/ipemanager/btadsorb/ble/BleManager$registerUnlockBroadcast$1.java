/*
 * Passes each received intent straight to BleManager.doUnlockReceiveBroadcast, which does all the
 * filtering, using the manager given to its constructor.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BleManager$registerUnlockBroadcast$1 extends BroadcastReceiver {
    public final BleManager bleManager;

    public BleManager$registerUnlockBroadcast$1(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.bleManager.doUnlockReceiveBroadcast(intent);
    }
}
