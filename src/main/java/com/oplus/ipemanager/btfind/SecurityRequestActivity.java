/*
 * Makes sure the notification-posting permission is held, then reports the outcome to its own
 * package. It sends a broadcast that only receivers holding the named permission can get, and then
 * finishes. On API 33 and above, when the permission is missing, onCreate requests it with code
 * 3000 and leaves the report to onRequestPermissionsResult. Otherwise it reports success at once.
 */
package com.oplus.ipemanager.btfind;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.theme.COUIThemeOverlay;

import util.StringUtils;
import logging.Logger;

public final class SecurityRequestActivity extends AppCompatActivity {
    public final String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};

    // Broadcasts the outcome of the notification permission request to the app.
    public final void sendPermissionResult(String[] permissions, int result) {
        // A result of 0 is the platform's granted value. The grant broadcast carries the
        // permission array, while the denial carries only grantResult false, under the same
        // action.
        if (result == 0) {
            Intent intent = new Intent("com.oplus.ipemanager.action.PERMISSION_GRANTED");
            intent.setPackage("com.oplus.ipemanager");
            intent.putExtra("grantResult", true);
            intent.putExtra("permission", permissions);
            sendBroadcast(intent, "com.oplus.permission.safe.IOT");
            return;
        }
        Intent intent2 = new Intent("com.oplus.ipemanager.action.PERMISSION_GRANTED");
        intent2.setPackage("com.oplus.ipemanager");
        intent2.putExtra("grantResult", false);
        sendBroadcast(intent2, "com.oplus.permission.safe.IOT");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme overlay is applied before super.onCreate, so it is set before the activity
        // builds on its theme.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        super.onCreate(bundle);
        Logger.log("SecurityRequestActivity", "onCreate()");
        int sdkInt = Build.VERSION.SDK_INT;
        String[] permissions = this.notificationPermissions;
        // Below API 33 this runtime permission does not exist, so the code skips the check and
        // treats it as granted.
        if (sdkInt >= 33) {
            int checkSelfPermission = checkSelfPermission("android.permission.POST_NOTIFICATIONS");
            StringUtils.logValue("checkNotificationPerm()  havePerm= ", checkSelfPermission, "SecurityRequestActivity");
            if (checkSelfPermission != 0) {
                Logger.log("SecurityRequestActivity", "requestPermission()");
                // This returns without calling finish, so the activity stays open until the
                // permission result arrives.
                requestPermissions(permissions, 3000);
                return;
            }
        }
        sendPermissionResult(permissions, 0);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringUtils.logValue("onRequestPermissionsResult()  requestCode = ", requestCode, "SecurityRequestActivity");
        // Only the first result is reported, since one permission was requested. An empty
        // grantResults array, as when the request is interrupted, sends nothing but still finishes
        // the activity.
        if (3000 == requestCode && (!(grantResults.length == 0))) {
            StringUtils.logValue("onRequestPermissionsResult() grantResults=", grantResults[0], "SecurityRequestActivity");
            sendPermissionResult(permissions, grantResults[0]);
        }
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
