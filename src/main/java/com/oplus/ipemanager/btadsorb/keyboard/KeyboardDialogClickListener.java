/*
 * Handles button clicks for the keyboard activity's dialogs. One listener class serves several
 * dialogs, and the action id fixed at construction picks what a click does. Id 0 starts the
 * firmware-update service for the activity's Bluetooth device, reports the confirm tap and closes
 * the activity. Id 1 reports a cancel and closes the activity. Id 2 hands off to the activity's
 * connect-and-update flow, id 3 closes the Bluetooth dialog and the activity, and any other id
 * opens the permission screen for Bluetooth connect and scan.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDialog;

import analytics.pencil.PencilEventTracker;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import collections.m_2;
import ipe.keyboard.IpeLog;

import java.util.ArrayList;

public final class KeyboardDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only this value selects the branch in onClick, so each dialog must build its listener with
     * the id of the behaviour it wants.
     */
    public final int actionId;
    public final KeyboardActivity activity;

    public KeyboardDialogClickListener(KeyboardActivity keyboardActivity, int actionId) {
        this.actionId = actionId;
        this.activity = keyboardActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.actionId;
        // Event source tag for analytics. It stays "from_setting" unless the activity's extraFrom
        // is exactly 1, and a null extraFrom also keeps the default.
        String str = "from_setting";
        KeyboardActivity keyboardActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                IpeLog.logDebug("KeyboardActivity", "startKeyboardService()");
                Intent intent = new Intent("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE");
                intent.putExtra("android.bluetooth.device.extra.DEVICE", keyboardActivity.bluetoothDevice);
                // Limiting the intent to this app's package keeps resolution inside the app, where
                // KeyboardService handles the KEYBOARD_START_UPDATE action.
                intent.setPackage(keyboardActivity.getPackageName());
                keyboardActivity.startService(intent);
                Integer num = keyboardActivity.extraFrom;
                if (num != null && num.intValue() == 1) {
                    str = "from_card";
                }
                PencilEventTracker.reportKeyboardFwUpdate("button_sure", str);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // The update itself runs on in the service started above, so the activity can
                // finish right after the dialog closes.
                keyboardActivity.finish();
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                Integer num2 = keyboardActivity.extraFrom;
                if (num2 != null && num2.intValue() == 1) {
                    str = "from_card";
                }
                PencilEventTracker.reportKeyboardFwUpdate("button_cancel", str);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                keyboardActivity.finish();
                break;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                keyboardActivity.connectAndUpdate();
                break;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                AppCompatDialog appCompatDialog = keyboardActivity.bluetoothDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }
                keyboardActivity.finish();
                break;
            default:
                // Ids outside 0–3 send the user to grant the runtime Bluetooth permissions. Here
                // the dialog is dismissed but the activity stays open.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                ArrayList arrayList = new ArrayList();
                arrayList.add("android.permission.BLUETOOTH_CONNECT");
                arrayList.add("android.permission.BLUETOOTH_SCAN");
                CommonUtils.jumpToGrantPermission(keyboardActivity, arrayList);
                dialogInterface.dismiss();
                break;
        }
    }
}
