/*
 * Back-press handler for PencilAddToFindGuideActivity, enabled from construction, that dismisses
 * the activity's bottom sheet if one exists and then finishes the activity.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import androidx.activity.OnBackPressedCallback;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

public final class PencilAddToFindGuideBackCallback extends OnBackPressedCallback {

    public final PencilAddToFindGuideActivity activity;

    public PencilAddToFindGuideBackCallback(PencilAddToFindGuideActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        COUIBottomSheetDialogFragment bottomSheet = this.activity.bottomSheet;
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        // Passing 0 for both animations turns off the exit transition.
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
    }
}
