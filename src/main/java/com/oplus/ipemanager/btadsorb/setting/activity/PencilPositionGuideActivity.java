/*
 * Shows the pencil position guide as a non-cancelable dialog on a transparent window. It keeps the
 * is_mislocated_activity_show preference true while the activity is up and sets it false in finish
 * and onDestroy. onCreate and onNewIntent both route through handleIntent: a finish extra closes
 * everything, and otherwise the dialog is shown unless it is already showing. showDialog builds
 * the dialog once, reuses it, and attaches new show and dismiss listeners on each call.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.DialogShowListener;

import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import app.dialog.resources.StyleRes;

/**
 * 画笔位置错误提示界面，以不可取消的对话框形式展示位置指引
 */
public final class PencilPositionGuideActivity extends AppCompatActivity {

    public static final int DISMISS_CODE = 0;

    public AlertDialog dialog;
    public COUICheckBox checkBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceUtils.putBoolean(getApplicationContext(), "is_mislocated_activity_show", true);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        // The transparent window background leaves only the dialog visible over the screen
        // underneath.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.handleIntent(this.getIntent());
        Dialog current = this.dialog;
        Boolean showing = current != null ? Boolean.valueOf(current.isShowing()) : null;

        IpeLog.d("PencilPositionGuideActivity", "onCreate dialog " + current + " isShowing " + showing);
        // Shows the dialog again only if handleIntent did not leave one showing; on a first
        // launch, handleIntent has already built and shown it.
        if(this.dialog == null) {
            this.showDialog();
        } else {
            Dialog shown = this.dialog;
            if(!shown.isShowing()) {
                this.showDialog();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IpeLog.d("PencilPositionGuideActivity", "onNewIntent received: " + intent.getExtras());
        // A later intent with finish true closes the dialog and the activity; any other intent
        // re-shows the dialog only if it is not showing.
        this.handleIntent(intent);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IpeLog.d("PencilPositionGuideActivity", "onConfigurationChanged " + newConfig);
    }

    public final void handleIntent(Intent intent) {
        boolean needFinish = false;
        if(intent != null && intent.getBooleanExtra("finish", false)) {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            // Cleared so that showDialog builds a new dialog if it is called afterwards.
            this.dialog = null;
            this.finish();
        } else {
            if(this.dialog != null) {
                Dialog current = this.dialog;
                if(current != null && current.isShowing()) {
                    needFinish = true;
                }
            }

            if(!needFinish) {
                this.showDialog();
            }
        }
    }

    public final void showDialog() {
        Dialog current = this.dialog;
        Boolean showing = current != null ? Boolean.valueOf(current.isShowing()) : null;
        IpeLog.d("PencilPositionGuideActivity", "showDialog dialog?.isShowing " + showing);
        if(this.dialog == null) {
            COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(this, StyleRes.COUIAlertDialog_Center);
            builder.setView(LayoutIds.fragment_pencil_position_guide);
            // Not cancelable, so the back key does not close the dialog.
            builder.setCancelable(false);
            this.dialog = builder.create();
        }

        Dialog withShowListener = this.dialog;
        if(withShowListener != null) {
            // Listeners are set on every call, replacing those from an earlier call on the reused
            // dialog.
            withShowListener.setOnShowListener(new DialogShowListener(this, 3));
        }

        Dialog withDismissListener = this.dialog;
        if(withDismissListener != null) {
            withDismissListener.setOnDismissListener(new PositionGuideDismissListener());
        }

        Dialog toShow = this.dialog;
        if(toShow != null) {
            toShow.show();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Written after super.finish, so the flag becomes false as soon as finishing starts,
        // before onDestroy writes it again.
        PreferenceUtils.putBoolean(this.getApplicationContext(), "is_mislocated_activity_show", false);
    }

    @Override
    public final void onDestroy() {
        IpeLog.d("PencilPositionGuideActivity", "onDestroy");
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        this.dialog = null;
        PreferenceUtils.putBoolean(this.getApplicationContext(), "is_mislocated_activity_show", false);
        super.onDestroy();
    }
}
