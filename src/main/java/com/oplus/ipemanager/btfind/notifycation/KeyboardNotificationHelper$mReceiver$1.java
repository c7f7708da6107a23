/*
 * Handles two keyboard notification actions. For start_update, when ConnectionTracker.observer is
 * set, it resets ConnectionTracker and then posts notification 10010, built by
 * ConnectionTracker.buildNotification with arguments 1 and 0.0F, if the manager has a context and
 * a NotificationManager exists. It then calls startUpdate on the observer's
 * KeyboardConnectManager. For jump_page it opens the hardware keyboard settings screen of the
 * system settings app; any other action is ignored.
 */
package com.oplus.ipemanager.btfind.notifycation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.ble.KeyboardConnectManager;
import com.oplus.ipemanager.btfind.ble.PencilInfoObserver2;

import notification.ConnectionTracker;

import logging.Logger;

public final class KeyboardNotificationHelper$mReceiver$1 extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PencilInfoObserver2 observer2;
        d_2.l(context, "context");
        d_2.l(intent, "intent");
        if (d_2.c(intent.getAction(), "com.oplus.ipemanager.action.keyboard.start_update")) {
            // With no observer registered, the start_update action is dropped without a log line.
            observer2 = ConnectionTracker.observer;
            if (observer2 != null) {
                Logger.i(
                        "KeyboardConnectManager",
                        "KeyboardNotificationHelper onReceive: action=".concat(
                                "com.oplus.ipemanager.action.keyboard.start_update"));
                if (d_2.c(
                        "com.oplus.ipemanager.action.keyboard.start_update",
                        "com.oplus.ipemanager.action.keyboard.start_update")) {
                    Logger.d("KeyboardConnectManager", "User clicked update button from notification");
                    ConnectionTracker.reset();
                    KeyboardConnectManager keyboardConnectManager = observer2.manager;
                    Context context2 = keyboardConnectManager.context;
                    if (context2 != null) {
                        Logger.i("KeyboardNotificationHelper", "showUpdatingNotification()");
                        NotificationManager notificationManager = ConnectionTracker.notificationManager;
                        if (notificationManager != null) {
                            // Reusing id 10010 replaces any notification already posted under that
                            // id instead of adding a second one.
                            notificationManager.notify(
                                    10010,
                                    ConnectionTracker.buildNotification(
                                            context2, 1, 0.0F));
                        }
                    }
                    // startUpdate runs even when no context or NotificationManager was available,
                    // so the update does not depend on the notification being shown.
                    keyboardConnectManager.startUpdate(null, false);
                } else {
                    Logger.w(
                            "KeyboardConnectManager",
                            "Unknown action: ".concat("com.oplus.ipemanager.action.keyboard.start_update"));
                }
            }
        } else if (d_2.c(intent.getAction(), "com.oplus.ipemanager.action.keyboard.jump_page")) {
            Intent intent1 = new Intent();
            // The explicit package limits resolution to com.android.settings; if nothing there
            // handles the action, startActivity throws ActivityNotFoundException.
            intent1.setPackage("com.android.settings");
            intent1.setAction("android.settings.HARD_KEYBOARD_SETTINGS");
            intent1.setFlags(335544320);
            context.startActivity(intent1);
        }
    }
}
