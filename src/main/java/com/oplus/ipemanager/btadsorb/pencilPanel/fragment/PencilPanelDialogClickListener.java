/*
 * Forwards a dialog button click to PencilPanelFragment.deleteDevice, passing the fragment, flag,
 * context and dialog builder captured at construction.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;

public final class PencilPanelDialogClickListener implements DialogInterface.OnClickListener {
    public final PencilPanelFragment fragment;
    public final boolean enabled;
    public final Context context;
    public final COUIAlertDialogBuilder dialogBuilder;

    public PencilPanelDialogClickListener(PencilPanelFragment pencilPanelFragment, boolean z, Context context, COUIAlertDialogBuilder cOUIAlertDialogBuilder) {
        this.fragment = pencilPanelFragment;
        this.enabled = z;
        this.context = context;
        this.dialogBuilder = cOUIAlertDialogBuilder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Neither the dialog nor the clicked button index is used; only the captured values reach
        // deleteDevice.
        PencilPanelFragment.deleteDevice(this.fragment, this.enabled, this.context, this.dialogBuilder);
    }
}
