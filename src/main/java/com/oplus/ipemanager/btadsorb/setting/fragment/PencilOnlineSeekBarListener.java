/*
 * Applies single-click sensitivity changes from the online-pencil seek bar. Each progress change
 * is sent to the fragment's service callback and saved to preferences under
 * ipe_pencil_single_click_sensitivity. The touch start and stop callbacks only log the current
 * progress.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import app.ota.task.DebugLog;

import ipe.keyboard.IpeLog;

import prefs.PreferenceUtils;

public final class PencilOnlineSeekBarListener implements COUISeekBar.OnSeekBarChangeListener {
    public final PencilOnlineFragment fragment;

    public PencilOnlineSeekBarListener(PencilOnlineFragment pencilOnlineFragment) {
        this.fragment = pencilOnlineFragment;
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(COUISeekBar seekBar, int progressValue, boolean fromUser) {
        int progress;
        IpeLog.logDebug("PencilOnlineFragment", "onProgressChanged p1 = " + progressValue + " p2 = " + fromUser);
        // The value comes from the bar's current progress, not from progressValue; when no bar is
        // passed it falls back to 2.
        if (seekBar != null) {
            progress = seekBar.getProgress();
        } else {
            progress = 2;
        }
        IUIPageCallback iUIPageCallback = this.fragment.serviceCallback;
        // If the service is not connected, this call is skipped but the value is still saved
        // below.
        if (iUIPageCallback != null) {
            iUIPageCallback.setSingleClickSensitivity(progress);
        }
        Context context = this.fragment.getContext();
        // The save is skipped when the fragment is detached and has no context. putInt takes the
        // value before the key.
        if (context != null) {
            boolean enabledFlag = PencilUtils.enabledFlag;
            PreferenceUtils.putInt(context, progress, "ipe_pencil_single_click_sensitivity");
        }
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(COUISeekBar seekBar) {
        DebugLog.logValue("onStartTrackingTouch p0 = ", seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null, "PencilOnlineFragment");
    }

    @Override // com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(COUISeekBar seekBar) {
        DebugLog.logValue("onStopTrackingTouch p0 = ", seekBar != null ? Integer.valueOf(seekBar.getProgress()) : null, "PencilOnlineFragment");
    }
}
