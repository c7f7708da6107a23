/*
 * When the notification-permission broadcast arrives, this receiver refreshes the pencil manager's
 * notification through refreshNotification and then unregisters itself once, so it handles one
 * delivery per registration.
 */
package com.oplus.ipemanager.btfind.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.d_2;
import logging.Logger;

public final class PencilConnectManager$registerNotificationPermissionBroadcast$1 extends BroadcastReceiver {
    public final PencilConnectManager manager;

    public PencilConnectManager$registerNotificationPermissionBroadcast$1(PencilConnectManager $receiver) {
        this.manager = $receiver;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Logger.info("PencilConnectManager", "registerNotificationPermissionBroadcast  onReceive()");
        PencilConnectManager.refreshNotification(this.manager);
        // The flag is cleared even when mContext is null, so a repeat delivery will not try to
        // unregister again; on Android, unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (d_2.c(this.manager.mNotificationReceiverRegistered, Boolean.TRUE)) {
            Context mContext = this.manager.mContext;
            if (mContext != null) {
                mContext.unregisterReceiver(this.manager.mNotificationPermissionReceiver);
            }
            this.manager.mNotificationReceiverRegistered = Boolean.FALSE;
        }
    }
}
