/*
 * Shows the keyboard firmware update prompt, or, when started for an automatic update, decides
 * whether the update can begin at once. onCreate reads extra_from. A value of 1 first resets OTA
 * state. Any value but 2, a missing one included, shows a confirmation dialog with version and
 * size. The value 2 runs the automatic path: it exits if an update is already flagged, shows a
 * permission guide when Bluetooth permissions are missing, starts the update when the adapter is
 * on, and asks to turn Bluetooth on only when the pogo pin reads "1". connectAndUpdate clears the
 * stored update result, starts the keyboard connect service, reports the tap and closes the
 * activity.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.preference.R;

import analytics.pencil.PencilEventTracker;

import app.dialog.resources.StyleRes;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.DismissDialogClickListener;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.StyleIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;

import java.util.Arrays;

public final class KeyboardActivity extends AppCompatActivity {
    /**
     * Same value as the default passed to getIntExtra for extra_from.
     */
    public static final int DEFAULT_EXTRA_FROM = 0;
    public AlertDialog bluetoothDialog;
    public BluetoothDevice bluetoothDevice;
    /**
     * Null when there is no launch intent; 1 is reported as a launch from a card, 2 selects the
     * automatic update path, and other values count as the settings entry.
     */
    public Integer extraFrom;
    public AlertDialog permissionDialog;
    /**
     * Dismissed in onStop and cleared in onDestroy.
     */
    public AlertDialog updateDialog;

    public final void connectAndUpdate() {
        IpeLog.logDebug("KeyboardActivity", "connectAndUpdate");
        Context appContext = collections.m_2.a_3;
        // Stores 0 as the update result before the update starts; the resolver argument is null
        // when the shared application context is unset.
        Settings.System.putInt(appContext != null ? appContext.getContentResolver() : null, "com.oplus.ipemanager_keyboard_update_result", Integer.parseInt("0"));
        Intent intent = new Intent("com.oplus.ipemanager.action.KEYBOARD_CONNECT");
        // The explicit package keeps the connect action inside this app's own service.
        intent.setPackage(getPackageName());
        startService(intent);
        Integer num = this.extraFrom;
        // Any extraFrom other than 1, null included, is reported as from_setting.
        PencilEventTracker.reportKeyboardFwUpdate("button_sure", (num == null || num.intValue() != 1) ? "from_setting" : "from_card");
        finish();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration newConfig) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        IpeLog.logDebug("KeyboardActivity", "onConfigurationChanged, newConfig = " + newConfig);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        Integer num;
        super.onCreate(bundle);
        // The theme overlay is applied to this activity before any dialog is built on it.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        IpeLog.logDebug("KeyboardActivity", "onCreate() this = " + this);
        // If reading the extra throws ClassCastException, extraFrom keeps its prior value, which
        // is null on a fresh activity, and the confirmation dialog path runs.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                num = Integer.valueOf(intent.getIntExtra("extra_from", 0));
            } else {
                num = null;
            }
            this.extraFrom = num;
            IpeLog.logDebug("KeyboardActivity", "getIntExtra extra_from = " + num);
        } catch (ClassCastException e) {
            IpeLog.logDebug("KeyboardActivity", "onCreate() e = " + e);
        }
        Integer num2 = this.extraFrom;
        // A card launch (1) resets OTA state and then still shows the confirmation dialog below.
        if (num2 != null && num2.intValue() == 1) {
            KeyboardManager.provider.getKeyboardManager();
            KeyboardManager.resetOta(this);
        }
        Integer num3 = this.extraFrom;
        // Every value except 2, null included, shows the confirmation dialog and returns; only 2
        // goes on to the automatic path.
        if (num3 == null || num3.intValue() != 2) {
            IpeLog.logDebug("KeyboardActivity", "showUpdateDialog()");
            String version = null;
            String str = null;
            // With a bonded keyboard, version and size come from the VersionInfo found by its
            // device name; otherwise the node helper supplies both.
            BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
            this.bluetoothDevice = bondedKeyboard;
            if (bondedKeyboard != null) {
                IpeLog.logDebug("KeyboardActivity", "is CH keyboard upgrade");
                BluetoothDevice bluetoothDevice = this.bluetoothDevice;
                VersionInfo component1 = (VersionInfo) KeyboardUtils.findVersionInfo(bluetoothDevice != null ? bluetoothDevice.getName() : null).component1();
                if (component1 != null) {
                    version = component1.getPencilVersion();
                }
                if (component1 != null) {
                    str = component1.getSize();
                }
            } else {
                version = KeyboardNodeHelper.getKeyboardUpdateVersion();
                String fileSize = KeyboardNodeHelper.getFileSize();
                // The node's size is divided by 1000.0f, so "2500" becomes "2.5"; a non-numeric
                // value throws NumberFormatException out of onCreate.
                str = fileSize != null ? String.valueOf(Integer.parseInt(fileSize) / 1000.0f) : null;
            }
            IpeLog.logDebug("KeyboardActivity", "showUpgradeDialog size = " + str);
            Activity activity = this;
            View inflate = LayoutInflater.from(activity).inflate(LayoutIds.coui_pencil_dialog_message_center_text, null);
            TextView textView = (TextView) inflate.findViewById(ViewIds.mTextVersion);
            String string = getString(StringResourceIds.ipe_update_show_version_size);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Version and size fill the format string's two arguments in that order, and either
            // may be null.
            textView.setText(String.format(string, Arrays.copyOf(new Object[]{version, str}, 2)));
            ((TextView) inflate.findViewById(ViewIds.mTextDes)).setText(getString(StringResourceIds.ipe_firmware_update_find_new_version_content));
            // The positive button uses listener variant 0 and the negative uses variant 1; because
            // the dialog is not cancelable, only these buttons close it.
            AlertDialog alertDialog = new COUIAlertDialogBuilder(activity, StyleRes.COUIAlertDialog_Center).setTitle(StringResourceIds.ipe_find_new_firmware).setPositiveButton(StringResourceIds.ipe_firmware_update_right_now, new KeyboardDialogClickListener(this, 0)).setView(inflate).setNegativeButton(StringResourceIds.cancel, new KeyboardDialogClickListener(this, 1)).setCancelable(false).create();
            this.updateDialog = alertDialog;
            Window window = alertDialog != null ? alertDialog.getWindow() : null;
            if (window != null) {
                // 2038 is WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, so the dialog is
                // shown as an overlay window.
                window.setType(2038);
            }
            AlertDialog alertDialog2 = this.updateDialog;
            if (alertDialog2 != null) {
                alertDialog2.show();
                return;
            }
            return;
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // Flag 2 is FLAG_DIM_BEHIND; clearing it stops this window from dimming what lies
            // behind it.
            window2.clearFlags(2);
        }
        IpeLog.logDebug("KeyboardActivity", "autoUpdate");
        // An updating flag of "1" means an update is already running, so the activity closes
        // without starting another.
        if (kotlin.jvm.internal.Intrinsics.areEqual(KeyboardManager.provider.getKeyboardManager().getUpdatingFlag(), "1")) {
            IpeLog.logWarn("KeyboardActivity", "autoUpdate: updating");
            finish();
            return;
        } else if (!PencilUtils.hasBluetoothPermissions(this)) {
            IpeLog.logWarn("KeyboardActivity", "autoUpdate: permission denied and show permission dialog");
            IpeLog.logDebug("KeyboardActivity", "showPermissionGuideSettingsDialog()");
            AlertDialog alertDialog3 = this.permissionDialog;
            // A permission dialog that is already showing is not built a second time.
            if (alertDialog3 == null || !alertDialog3.isShowing()) {
                // This branch always ends with finish(), so the dialog is built on an
                // application-context theme wrapper and shown as an overlay window instead of on
                // this activity.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), StyleIds.AppNoTitleTheme);
                COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper);
                // The settings button uses listener variant 4, and cancel only dismisses the
                // dialog.
                AlertDialog alertDialog4 = new COUIAlertDialogBuilder(contextThemeWrapper).setTitle(getString(StringResourceIds.ipe_open_permission_title)).setMessage(getString(StringResourceIds.ipe_open_permission_message)).setPositiveButton(StringResourceIds.system_setting, new KeyboardDialogClickListener(this, 4)).setNegativeButton(StringResourceIds.cancel, new DismissDialogClickListener(1)).setCancelable(false).create();
                this.permissionDialog = alertDialog4;
                if (alertDialog4 != null) {
                    alertDialog4.setOnDismissListener(new DismissListener(this, 1));
                }
                AlertDialog alertDialog5 = this.permissionDialog;
                Window window3 = alertDialog5 != null ? alertDialog5.getWindow() : null;
                if (window3 != null) {
                    window3.setType(2038);
                }
                AlertDialog alertDialog6 = this.permissionDialog;
                if (alertDialog6 != null) {
                    alertDialog6.show();
                }
                AlertDialog alertDialog7 = this.permissionDialog;
                // The message view is looked up after show(), once the dialog's content exists;
                // gravity 1 is Gravity.CENTER_HORIZONTAL.
                View findViewById = alertDialog7 != null ? alertDialog7.findViewById(R.id.message) : null;
                if (findViewById instanceof TextView) {
                    ((TextView) findViewById).setGravity(1);
                }
            } else {
                IpeLog.logDebug("KeyboardActivity", "showPermissionGuideSettingsDialog already");
            }
            finish();
            return;
        } else {
            int state = BluetoothAdapter.getDefaultAdapter().getState();
            // 12 (STATE_ON) and 15 (STATE_BLE_ON) both let the update start straight away.
            if (state == 12 || state == 15) {
                connectAndUpdate();
                return;
            }
            String pogopinState = KeyboardNodeHelper.getPogopinState();
            // With Bluetooth off, only a pogo pin state of "1" leads to the turn-on dialog; any
            // other value, null included, ends the activity.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(pogopinState, "1")) {
                IpeLog.logWarn("KeyboardActivity", "pogopin not connect and bluetooth is off, cannot update");
                finish();
                return;
            }
            IpeLog.logDebug("KeyboardActivity", "showTurnOnBluetoothDialog");
            // Turn on uses listener variant 2 and cancel uses variant 3; DismissListener variant 0
            // runs however the dialog closes.
            AlertDialog alertDialog8 = new COUIAlertDialogBuilder(this, StyleRes.COUIAlertDialog_Center).setTitle(StringResourceIds.turn_on_bluetooth_title).setMessage(StringResourceIds.update_firmware_via_bluetooth).setPositiveButton(StringResourceIds.turn_on, new KeyboardDialogClickListener(this, 2)).setNegativeButton(StringResourceIds.turn_on_bluetooth_cancel, new KeyboardDialogClickListener(this, 3)).setCancelable(false).setOnDismissListener(new DismissListener(this, 0)).create();
            this.bluetoothDialog = alertDialog8;
            Window window4 = alertDialog8 != null ? alertDialog8.getWindow() : null;
            if (window4 != null) {
                window4.setType(2038);
            }
            AlertDialog alertDialog9 = this.bluetoothDialog;
            if (alertDialog9 != null) {
                alertDialog9.show();
                return;
            }
            return;
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        IpeLog.logDebug("KeyboardActivity", "onDestroy()");
        // Only the update dialog reference is dropped here; the Bluetooth and permission dialog
        // fields keep theirs.
        this.updateDialog = null;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onResume() {
        super.onResume();
        IpeLog.logDebug("KeyboardActivity", "onResume()");
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onStop() {
        super.onStop();
        IpeLog.logDebug("KeyboardActivity", "onStop()");
        AppCompatDialog appCompatDialog = this.updateDialog;
        // Dismissing on stop keeps the update dialog from outliving the activity's visible state.
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
    }
}
