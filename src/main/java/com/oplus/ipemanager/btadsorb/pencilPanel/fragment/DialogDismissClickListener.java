package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button listener of the keyboard panels' pogo-pin disconnect dialog (kind 0: Bluetooth
 * keyboard page, kind 1: pogo-pin keyboard page): closes the dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
