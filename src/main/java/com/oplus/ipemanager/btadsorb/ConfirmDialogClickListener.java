/*
 * Handles a dialog's confirm button, with the behaviour chosen by the type passed to the
 * constructor. Type 0 expects context to be a UIService and target a COUISwitch or null: it saves
 * the switch state to a system setting and closes the service's notice dialog. Any other type
 * passes context and target to KeyboardPanelFragment.confirmDeleteDevice, so target must then be
 * that fragment. A mismatched object fails with ClassCastException at the cast.
 */
package com.oplus.ipemanager.btadsorb;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDialog;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelFragment;

import collections.m_2;
import logging.LogUtils;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Context context;
    public final Object target;

    public ConfirmDialogClickListener(Context context, Object target, int type) {
        this.type = type;
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                UIService uIService = (UIService) this.context;
                CompoundButton button = (COUISwitch) this.target;
                int flag = UIService.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uIService, "this$0");
                LogUtils.debug(uIService.TAG, "onConfirmBtnClick");
                // A null or unchecked switch stores 0. Only a checked switch stores 1.
                int switchValue = (button != null && button.isChecked()) ? 1 : 0;
                LogUtils.info(uIService.TAG, "set KEYBOARD_SILENT_UPGRADE_SWITCH " + switchValue);
                Settings.System.putInt(uIService.getApplicationContext().getContentResolver(), "sp_key_ipe_keyboard_silent_upgrade_switch", switchValue);
                AppCompatDialog appCompatDialog = uIService.noticeDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }
                // Callbacks get code 3 after the dialog is dismissed. Clearing both references
                // afterwards leaves the service holding no closed dialog.
                uIService.notifyUiCallbacksOnClick(3);
                uIService.noticeDialog = null;
                uIService.dialogBuilder = null;
                return;
            default:
                KeyboardPanelFragment.confirmDeleteDevice(this.context, (KeyboardPanelFragment) this.target);
                return;
        }
    }
}
