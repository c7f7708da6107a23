/*
 * Sets up the sensitivity section of the online-pencil settings page when the guide view callback
 * delivers its root view. It stores the title view and section seek bar on the fragment, sets the
 * title text, limits the bar to 0..4 and restores the saved level from PencilUtils. Only after
 * that does it attach PencilOnlineSeekBarListener. A null view leaves the fragment's fields null,
 * and each later step is skipped.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;
import android.widget.TextView;

import app.guide.ViewCallback;

import com.garberex.appcompat.seekbar.COUISectionSeekBar;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

public final class PencilOnlineViewBinder implements ViewCallback {
    public final PencilOnlineFragment fragment;

    public PencilOnlineViewBinder(PencilOnlineFragment pencilOnlineFragment) {
        this.fragment = pencilOnlineFragment;
    }

    @Override // app.guide.ViewCallback
    public final void onViewClicked(View view) {
        COUITextView titleView;
        COUISectionSeekBar sectionSeekBar;
        if (view != null) {
            titleView = (COUITextView) view.findViewById(ViewIds.tv_vibration_intensity_title);
        } else {
            titleView = null;
        }
        PencilOnlineFragment pencilOnlineFragment = this.fragment;
        pencilOnlineFragment.statusTextView = titleView;
        if (titleView != null) {
            titleView.setText(pencilOnlineFragment.getString(StringResourceIds.single_click_sensitivity));
        }
        if (view != null) {
            sectionSeekBar = (COUISectionSeekBar) view.findViewById(ViewIds.section_seek_bar_mark);
        } else {
            sectionSeekBar = null;
        }
        pencilOnlineFragment.sectionSeekBar = sectionSeekBar;
        // The level description views are looked up but not kept
        if (view != null) {
            TextView lowDescribeView = (TextView) view.findViewById(ViewIds.ipe_feedback_level_low_describe);
        }
        if (view != null) {
            TextView highDescribeView = (TextView) view.findViewById(ViewIds.ipe_feedback_level_high_describe);
        }
        COUISectionSeekBar cOUISectionSeekBar3 = pencilOnlineFragment.sectionSeekBar;
        if (cOUISectionSeekBar3 != null) {
            // A maximum of 4 gives five positions, 0 through 4; the range is set before the stored
            // level is applied.
            cOUISectionSeekBar3.setMax(4);
        }
        int sensitivityLevel = PencilUtils.getSensitivityLevel(pencilOnlineFragment.getContext());
        COUISectionSeekBar cOUISectionSeekBar4 = pencilOnlineFragment.sectionSeekBar;
        if (cOUISectionSeekBar4 != null) {
            cOUISectionSeekBar4.setProgress(sensitivityLevel);
        }
        COUISectionSeekBar cOUISectionSeekBar5 = pencilOnlineFragment.sectionSeekBar;
        // The listener is attached after setProgress, so restoring the stored level does not
        // trigger onProgressChanged and send it back to the service.
        if (cOUISectionSeekBar5 != null) {
            cOUISectionSeekBar5.setOnSeekBarChangeListener(new PencilOnlineSeekBarListener(pencilOnlineFragment));
        }
    }
}
