/*
 * Logs the action of each broadcast this receiver gets, and does nothing else.
 */
package com.oplus.ipemanager.btadsorb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ipe.keyboard.IpeLog;

public final class ActionLogReceiver extends BroadcastReceiver {

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Reads only the action; extras and the context are ignored, and a null action is logged
        // as "null" by string concatenation.
        IpeLog.logDebug("MainActivity", "BroadcastReceiver action = " + intent.getAction());
    }
}
