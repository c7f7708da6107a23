package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.statement.ClickActionListener;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity;

/**
 * Show listener of the app's dialogs; kind picks the owner. Kind 3: the pencil position guide
 * (owner PencilPositionGuideActivity): once its dialog shows, the "don't remind again" box is
 * handed to the activity and the confirm button saves it (ClickActionListener kind 3). The
 * panel dialogs (kinds 0 and 1, owner the dialog) need nothing on show here.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Object owner;
    public final int kind;

    public DialogShowListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (this.kind != 3) {
            return;
        }
        PencilPositionGuideActivity activity = (PencilPositionGuideActivity) this.owner;
        Dialog dialog = (Dialog) dialogInterface;
        activity.checkBox = (COUICheckBox) dialog.findViewById(ViewIds.checkbox);
        View button = dialog.findViewById(ViewIds.btn_confirm);
        if (button != null) {
            button.setOnClickListener(new ClickActionListener(activity, 3));
        }
    }
}
