/*
 * A started-only service that keeps the keyboard update notification in the foreground. A start
 * intent with action "STOP" leaves foreground, removes the notification and stops the service, but
 * only when it is foreground. Any other start promotes the service using the Notification and id
 * from the extras. isForeground records the outcome, so STOP does nothing on a service that was
 * never promoted.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ipe.keyboard.IpeLog;

public final class KeyboardOtaForegroundService extends Service {
    public boolean isForeground;
    public final String logTag = "KeyboardOtaService";

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only through start intents.
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        String action;
        IpeLog.logInfo(this.logTag, "onStartCommand " + intent);
        try {
            if (intent != null) {
                action = intent.getAction();
            } else {
                action = null;
            }
            // The hash check is only a quick filter; equals decides whether the action is STOP.
            if (action != null && action.hashCode() == 2555906 && action.equals("STOP")) {
                if (this.isForeground) {
                    // Passing true removes the notification along with the foreground state.
                    stopForeground(true);
                    stopSelf();
                    this.isForeground = false;
                }
            } else {
                Notification notification = intent != null ? (Notification) intent.getParcelableExtra("notification") : null;
                int intExtra = intent != null ? intent.getIntExtra("notification_id", 0) : 0;
                // Without a notification extra, the service runs unpromoted and isForeground is
                // left unchanged.
                if (notification != null) {
                    startForeground(intExtra, notification);
                    this.isForeground = true;
                }
            }
        } catch (ForegroundServiceStartNotAllowedException e) {
            androidx.window.embedding.b_2.y("startForeground not allowed: ", e.getMessage(), this.logTag);
            try {
                stopSelf();
            } catch (IllegalStateException e2) {
                androidx.window.embedding.b_2.y("stopSelf failed - service already stopped: ", e2.getMessage(), this.logTag);
            } catch (SecurityException e3) {
                androidx.window.embedding.b_2.y("stopSelf failed - security exception: ", e3.getMessage(), this.logTag);
            }
        }
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        return 2;
    }
}
