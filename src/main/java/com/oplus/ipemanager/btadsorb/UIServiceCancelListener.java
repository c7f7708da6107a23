/*
 * Handles cancellation of the service's notice dialog, which is logged as the back key. It reports
 * code 2 to the UI callbacks, the same code the exit branch of UIServiceClickListener sends, and
 * drops the service's dialog and builder references. It does not dismiss, because a cancelled
 * Android dialog is already being dismissed.
 */
package com.oplus.ipemanager.btadsorb;

import android.content.DialogInterface;

import collections.m_2;
import logging.LogUtils;

public final class UIServiceCancelListener implements DialogInterface.OnCancelListener {

    public final UIService service;

    public UIServiceCancelListener(UIService uIService) {
        this.service = uIService;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int flag = UIService.DEFAULT_FLAG;
        UIService uIService = this.service;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uIService, "this$0");
        LogUtils.debug(uIService.TAG, "onCancelListener - back key pressed");
        uIService.notifyUiCallbacksOnClick(2);
        uIService.noticeDialog = null;
        uIService.dialogBuilder = null;
    }
}
