/*
 * Handles two pencil notification actions. For start_update, when BondTracker.holder is set, it
 * checks the holder's PencilConnectManager. A battery level under 10 posts a low-battery
 * notification. Otherwise, a manager that reports isReadyToUpdate gets BondTracker reset, an
 * updating notification posted and a request dispatched through its LifetimeNotifier. For
 * jump_page it opens PencilFirmwareUpdateActivity with an action marking the notification as the
 * source.
 */
package com.oplus.ipemanager.btfind.notifycation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.ble.PencilConnectHolder;
import com.oplus.ipemanager.btfind.ble.PencilConnectManager;
import com.oplus.ipemanager.btfind.settings.activity.PencilFirmwareUpdateActivity;

import util.DeviceUtils;

import notifier.LifetimeNotifier;

import notification.BondTracker;

import logging.Logger;

public final class NotificationHelper$mReceiver$1 extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        d_2.l(context, "context");
        d_2.l(intent, "intent");
        if (d_2.c(intent.getAction(), "com.oplus.ipemanager.action.unic.start_update")) {
            PencilConnectHolder holder = BondTracker.holder;
            // Without a holder, the start_update action is ignored.
            if (holder != null) {
                boolean isStartUpdate = d_2.c("com.oplus.ipemanager.action.unic.start_update",
                        "com.oplus.ipemanager.action.unic.start_update");
                PencilConnectManager pencilConnectManager = holder.manager;
                if (isStartUpdate) {
                    c_2.l("notify_update");
                    int batteryLevel = pencilConnectManager.batteryLevel;
                    Context context2 = pencilConnectManager.context;
                    // Refuse to update while the pencil battery is low
                    if (batteryLevel < 10) {
                        if (context2 != null) {
                            Logger.w("PencilConnectManager", "Battery low, cannot update");
                            Logger.i("NotificationHelper", "showUpdateLowBatteryNotification()");
                            NotificationManager notificationManager = BondTracker.notificationManager;
                            if (notificationManager != null) {
                                // Both branches post under id 10002, so the low-battery and
                                // updating notifications replace each other.
                                notificationManager.notify(10002, BondTracker.buildNotification(context2, 4, 0.0F));
                            }
                        }
                    } else if (pencilConnectManager.isReadyToUpdate()) {
                        BondTracker.reset();
                        if (context2 != null) {
                            Logger.i("NotificationHelper", "showUpdatingNotification()");
                            NotificationManager notificationManager = BondTracker.notificationManager;
                            if (notificationManager != null) {
                                notificationManager.notify(10002, BondTracker.buildNotification(context2, 1, 0.0F));
                            }
                        }
                        // The request is built from the manager's device and deviceModel; a null
                        // lifetimeNotifier skips the dispatch while the updating notification
                        // stays posted.
                        LifetimeNotifier lifetimeNotifier = pencilConnectManager.lifetimeNotifier;
                        if (lifetimeNotifier != null) {
                            lifetimeNotifier.dispatch(
                                    DeviceUtils.buildRequest(pencilConnectManager.device, pencilConnectManager.deviceModel),
                                    Boolean.FALSE, false);
                        }
                    }
                } else {
                    pencilConnectManager.getClass();
                    Logger.w("PencilConnectManager",
                            "onReceive, wrong action ".concat("com.oplus.ipemanager.action.unic.start_update"));
                }
            }
        } else if (d_2.c(intent.getAction(), "com.oplus.ipemanager.action.unic.jump_page")) {
            // This is an explicit intent to this app's activity, started from the receiver's
            // context with the flags set below.
            Intent intent1 = new Intent(context, PencilFirmwareUpdateActivity.class);
            intent1.setAction("com.oplus.ipemanager.action.pencil_setting_from_notification");
            intent1.setFlags(268435456);
            context.startActivity(intent1);
        }
    }
}
