package com.oplus.ipemanager.btadsorb;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.ArrayList;

import collections.m_2;
import logging.LogUtils;

public final class UIServiceClickListener implements DialogInterface.OnClickListener {

    public final UIService service;
    public final int action;

    public UIServiceClickListener(UIService uIService, int action) {
        this.action = action;
        this.service = uIService;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Action 0 asks for Bluetooth permissions; every other value, not just 1, takes the exit
        // path.
        switch (this.action) {
            case 0:
                int permissionFlag = UIService.DEFAULT_FLAG;
                UIService uIService = this.service;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uIService, "this$0");
                // Both runtime permissions are requested together, and the dialog is dismissed
                // right after the request is issued.
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add("android.permission.BLUETOOTH_CONNECT");
                permissions.add("android.permission.BLUETOOTH_SCAN");
                CommonUtils.requestPermissions(uIService, permissions);
                dialogInterface.dismiss();
                return;
            default:
                int exitFlag = UIService.DEFAULT_FLAG;
                UIService uIService3 = this.service;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uIService3, "this$0");
                LogUtils.debug(uIService3.TAG, "onExitButtonClick");
                AppCompatDialog appCompatDialog = uIService3.noticeDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }
                // Reports 2, the same value the back-key cancel path sends. Both dialog references
                // are cleared only after listeners are told.
                uIService3.notifyUiCallbacksOnClick(2);
                uIService3.noticeDialog = null;
                uIService3.dialogBuilder = null;
                return;
        }
    }
}
