package com.oplus.ipemanager.btadsorb;

import android.content.DialogInterface;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardActivity;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.FragmentCompanion;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragmentCompanion;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelPreferenceFragment;

import logging.LogUtils;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public DismissDialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Types 0 to 2 close the dialog. Types 3 to 6 and the default only log and never call
        // dismiss(). Any type outside 0 to 6 logs the ring-failed confirmation.
        switch (this.type) {
            case 0:
                int uiFlag = UIService.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            case 1:
                int activityFlag = KeyboardActivity.DEFAULT_EXTRA_FROM;
                dialog.dismiss();
                return;
            case 2:
                int serviceValue = KeyboardService.initialValue;
                dialog.dismiss();
                return;
            case 3:
                // Types 3 and 4 behave identically.
                FragmentCompanion fragmentCompanion = KeyboardPanelFragment.Companion;
                LogUtils.debug("KeyboardPanelFragment", "cancel delete device");
                return;
            case 4:
                FragmentCompanion fragmentCompanion2 = KeyboardPanelFragment.Companion;
                LogUtils.debug("KeyboardPanelFragment", "cancel delete device");
                return;
            case 5:
                FragmentCompanion fragmentCompanion3 = KeyboardPanelFragment.Companion;
                // Type 5 logs a single space under the same tag.
                LogUtils.debug("KeyboardPanelFragment", " ");
                return;
            case 6:
                PencilPanelFragmentCompanion pencilCompanion = PencilPanelFragment.Companion;
                LogUtils.debug("PencilPanelFragment", "cancel delete device");
                return;
            default:
                int fragmentFlag = PencilPanelPreferenceFragment.DEFAULT_FLAG;
                LogUtils.debug("PencilPanelPreferenceFragment", "ring-failed dialog: sure");
                return;
        }
    }
}
