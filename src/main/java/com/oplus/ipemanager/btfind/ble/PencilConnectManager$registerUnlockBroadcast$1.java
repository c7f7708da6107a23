/*
 * Handles the unlock broadcast for the pencil manager. Depending on mCapsuleId it either shows the
 * lifetime notification or refreshes the regular notification, then unregisters itself once so the
 * action runs on the first delivery after registration.
 */
package com.oplus.ipemanager.btfind.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.d_2;
import logging.Logger;

public final class PencilConnectManager$registerUnlockBroadcast$1 extends BroadcastReceiver {
    public final PencilConnectManager manager;

    public PencilConnectManager$registerUnlockBroadcast$1(PencilConnectManager $receiver) {
        this.manager = $receiver;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Logger.info("PencilConnectManager", "registerUnlockBroadcast  onReceive()");
        // The choice depends on d_2.c applied to mCapsuleId and the lifetime-notify capsule id;
        // every other result takes the refreshNotification path.
        if (d_2.c(this.manager.mCapsuleId, "capsule_id_unic_pencil_lifetime_notify")) {
            this.manager.showLifetimeNotify();
        } else {
            PencilConnectManager.refreshNotification(this.manager);
        }
        // The flag is reset even when mContext is null, so a later delivery will not call
        // unregisterReceiver on a receiver that is already removed.
        if (d_2.c(this.manager.mUnlockReceiverRegistered, Boolean.TRUE)) {
            Context mContext = this.manager.mContext;
            if (mContext != null) {
                mContext.unregisterReceiver(this.manager.mUnlockReceiver);
            }
            this.manager.mUnlockReceiverRegistered = Boolean.FALSE;
        }
    }
}
