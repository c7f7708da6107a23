/*
 * A panel that hosts the add-to-find guide: initView paints the root view with the
 * discovery_dialog_bg colour, but only when an activity is attached, and places a new
 * PencilAddToFindGuideFragment into the panel's content container.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garberex.appcompat.panel.COUIPanelFragment;
import com.oplus.ipemanager.btadsorb.ColorResources;
import ipe.keyboard.IpeLog;

public final class PencilAddToFindGuidePanel
    extends COUIPanelFragment {
    public static final PencilAddToFindGuidePanelCompanion Companion = new PencilAddToFindGuidePanelCompanion();

    @Override
    public void initView(View view) {
        IpeLog.logDebug("PencilAddToFindGuidePanel", "initView");
        Context activity = getActivity();
        if (activity != null) {
            int color = activity.getColor(ColorResources.discovery_dialog_bg);
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }

        // replace is used rather than add, so a repeated initView swaps in a fresh page instead of
        // stacking one; the page becomes a child of this panel, which dismissAndFinish relies on.
        getChildFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(getContentResId(), new PencilAddToFindGuideFragment(), "PencilAddToFindGuidePanel")
            .commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("PencilAddToFindGuidePanel", "onCreate");
    }
}
