/*
 * Sets up the vibration-intensity section of the tactile-feedback page when the guide view
 * callback delivers its root view. It stores the title, the seek bar and the two level description
 * views on the fragment, then sizes the bar by device model and attaches
 * PencilTactileSeekBarListener. Finally it calls changeSeekBarPreference with the write-feedback
 * switch state. A null view leaves those fields null, but that last call still runs.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.preference.TwoStatePreference;

import app.guide.ViewCallback;

import com.garberex.appcompat.seekbar.COUISectionSeekBar;
import com.oplus.ipemanager.btadsorb.ViewIds;

import collections.m_2;

public final class PencilTactileViewBinder implements ViewCallback {
    public final PencilTactileFeedbackFragment fragment;

    public PencilTactileViewBinder(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // app.guide.ViewCallback
    public final void onViewClicked(View view) {
        TextView textView;
        COUISectionSeekBar seekBar;
        TextView lowDescribeView;
        TextView highDescribeView;
        Boolean checked;
        if (view != null) {
            textView = (TextView) view.findViewById(ViewIds.tv_vibration_intensity_title);
        } else {
            textView = null;
        }
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        pencilTactileFeedbackFragment.labelText1 = textView;
        if (view != null) {
            seekBar = (COUISectionSeekBar) view.findViewById(ViewIds.section_seek_bar_mark);
        } else {
            seekBar = null;
        }
        pencilTactileFeedbackFragment.sectionSeekBar = seekBar;
        if (view != null) {
            lowDescribeView = (TextView) view.findViewById(ViewIds.ipe_feedback_level_low_describe);
        } else {
            lowDescribeView = null;
        }
        pencilTactileFeedbackFragment.labelText2 = lowDescribeView;
        if (view != null) {
            highDescribeView = (TextView) view.findViewById(ViewIds.ipe_feedback_level_high_describe);
        } else {
            highDescribeView = null;
        }
        pencilTactileFeedbackFragment.labelText3 = highDescribeView;
        COUISectionSeekBar cOUISectionSeekBar = pencilTactileFeedbackFragment.sectionSeekBar;
        if (cOUISectionSeekBar != null) {
            int max;
            // max is 9 for the IceLand model and 4 otherwise; PencilTactileSeekBarListener uses 7
            // and 4 as its fallback levels for the same two cases.
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilTactileFeedbackFragment.deviceModel, "IceLand")) {
                max = 9;
            } else {
                max = 4;
            }
            cOUISectionSeekBar.setMax(max);
        }
        COUISectionSeekBar cOUISectionSeekBar2 = pencilTactileFeedbackFragment.sectionSeekBar;
        if (cOUISectionSeekBar2 != null) {
            // Each call attaches a new listener instance, replacing any earlier one on the same
            // bar.
            cOUISectionSeekBar2.setOnSeekBarChangeListener(new PencilTactileSeekBarListener(pencilTactileFeedbackFragment));
        }
        TwoStatePreference twoStatePreference = pencilTactileFeedbackFragment.writeFeedbackPreference;
        // checked is null when writeFeedbackPreference is not set, and changeSeekBarPreference is
        // called with that null.
        if (twoStatePreference != null) {
            checked = Boolean.valueOf(twoStatePreference.isChecked());
        } else {
            checked = null;
        }
        pencilTactileFeedbackFragment.changeSeekBarPreference(checked);
    }
}
