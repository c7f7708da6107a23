/*
 * Shares one listener across several dialog buttons, with the branch fixed by the constructor's
 * type. Types 0 to 2 dismiss the dialog, types 3 to 6 only log, and any other value takes the
 * default branch, which also only logs.
 */
package com.oplus.ipemanager.btadsorb;

import android.content.DialogInterface;


import logging.LogUtils;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public DismissDialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                int uiFlag = UIService.DEFAULT_FLAG;
                // Only this branch and the next two dismiss. The logging branches leave the dialog
                // untouched.
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                LogUtils.debug("KeyboardPanelFragment", "cancel delete device");
                return;
            case 4:
                LogUtils.debug("KeyboardPanelFragment", "cancel delete device");
                return;
            case 5:
                LogUtils.debug("KeyboardPanelFragment", " ");
                return;
            case 6:
                LogUtils.debug("PencilPanelFragment", "cancel delete device");
                return;
            default:
                LogUtils.debug("PencilPanelPreferenceFragment", "ring-failed dialog: sure");
                return;
        }
    }
}
