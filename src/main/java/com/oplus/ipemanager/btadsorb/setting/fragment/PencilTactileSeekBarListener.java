/*
 * Sends written-feedback level changes from the tactile-feedback seek bar to the fragment's page
 * callback, then starts and stops a function vibration. The touch start and stop callbacks only
 * log the progress.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import app.ota.task.DebugLog;

import collections.m_2;

import ipe.keyboard.IpeLog;

public final class PencilTactileSeekBarListener implements COUISeekBar.OnSeekBarChangeListener {
    public final PencilTactileFeedbackFragment fragment;

    public PencilTactileSeekBarListener(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(COUISeekBar seekBar, int progressValue, boolean fromUser) {
        int level;
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onProgressChanged  p1 = " + progressValue + "  p2 = " + fromUser);
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        // The fallback level is 7 when deviceModel equals IceLand and 4 otherwise, and it is sent
        // only when no seek bar is passed. areEqual also accepts a null deviceModel.
        if (kotlin.jvm.internal.Intrinsics.areEqual(pencilTactileFeedbackFragment.deviceModel, "IceLand")) {
            level = 7;
        } else {
            level = 4;
        }
        IUIPageCallback iUIPageCallback = pencilTactileFeedbackFragment.uiPageCallback;
        // With no callback nothing is sent, but the vibration below still runs.
        if (iUIPageCallback != null) {
            if (seekBar != null) {
                level = seekBar.getProgress();
            }
            iUIPageCallback.setWrittenFeedbackLevel(level);
        }
        // The vibration starts and stops straight away on every progress change, including changes
        // not made by the user.
        PencilUtils.startFunctionVibration();
        PencilUtils.stopFunctionVibration();
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(COUISeekBar seekBar) {
        DebugLog.logValue("onStartTrackingTouch p0 = ", seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null, "PencilTactileFeedbackFragment");
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(COUISeekBar seekBar) {
        DebugLog.logValue("onStopTrackingTouch  p0 =", seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null, "PencilTactileFeedbackFragment");
    }
}
