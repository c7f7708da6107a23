/*
 * Runnable that looks up the overlay_disabled view inside a PencilTactileFeedbackFragment's view,
 * stores it in the fragment's trialAreaOverlay field, and hides or shows it according to visible.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;
import com.oplus.ipemanager.btadsorb.ViewIds;
import ipe.keyboard.IpeLog;

public final class TrialAreaVisibilityTask implements Runnable {
    public final PencilTactileFeedbackFragment fragment;
    public final boolean visible;

    public TrialAreaVisibilityTask(PencilTactileFeedbackFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        PencilTactileFeedbackFragment fragment = this.fragment;
        // Throws if the task was built with a null fragment.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "$this_run");
        // getView is null before the fragment's view exists or after it is destroyed, and then no
        // overlay is found or changed.
        View view = fragment.getView();
        View overlay;
        if (view != null) {
            overlay = view.findViewById(ViewIds.overlay_disabled);
        } else {
            overlay = null;
        }
        // Stored even when null, so a missing view or overlay replaces any earlier stored overlay.
        fragment.trialAreaOverlay = overlay;

        if (overlay != null) {
            IpeLog.logDebug("PencilTactileFeedbackFragment", "updateTrialAreaVisibility: Overlay found in delayed search");
            // The disabling overlay is hidden while the trial area is available
            if (visible) {
                overlay.setVisibility(View.GONE);
            } else {
                overlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
