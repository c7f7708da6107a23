/*
 * Fires once, 30 s after start, and decides what the detail view shows once loading has run that
 * long. On the first timeout after inflation with a view model present, it restarts the same timer
 * and re-requests all sources for the device address. A later timeout, or one without a view
 * model, stops the loading animation and shows a still image. That image is the saved picture when
 * the source data has a path, and otherwise the default picture for deviceName.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import app.devicedetail.DeviceDetailViewModel;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import device.DetailSourceData;

import ipe.keyboard.IpeLog;
import android.view.View;

/**
 * Fires once, after 30 s (CountDownTimer counts in milliseconds), with no meaningful ticks.
 */
public final class LoadingTimeoutTimer extends CountDownTimer {

    /**
     * Shared back-reference: the timer reads and clears the view's inflated flag and restarts the
     * view's loadingTimer field, which onFinishInflate sets to this instance.
     */
    public final PencilDetailModelView detailView;

    public LoadingTimeoutTimer(PencilDetailModelView pencilDetailModelView) {
        super(30000L, 30000L);
        this.detailView = pencilDetailModelView;
    }

    @Override
    public final void onFinish() {
        PencilDetailModelView pencilDetailModelView = this.detailView;
        DeviceDetailViewModel deviceDetailViewModel = pencilDetailModelView.viewModel;
        // Cases: a null view model shows the default image. A view model with inflated already
        // false shows the saved picture or, failing that, the default image. Both present takes
        // the retry branch below.
        if (deviceDetailViewModel == null || !pencilDetailModelView.inflated) {
            if (deviceDetailViewModel != null) {
                DetailSourceData value = (DetailSourceData) deviceDetailViewModel.sourceLiveData.getValue();
                IpeLog.logWarn("PencilDetailModelView", "loading time out, detailSource: " + value);
                if (value != null) {
                    // The saved picture file is loaded as an image URI. If it is empty or missing,
                    // the default image for deviceName is used.
                    String picPath = value.picFilePath;
                    if (!TextUtils.isEmpty(picPath)) {
                        IpeLog.logWarn("PencilDetailModelView", "loading time out, show pic image");
                        pencilDetailModelView.normalImage.setImageURI(Uri.parse(picPath));
                        pencilDetailModelView.normalImage.setVisibility(View.VISIBLE);
                        pencilDetailModelView.loadingView.cancelAnimation();
                        pencilDetailModelView.loadingView.setVisibility(View.GONE);
                        return;
                    }
                }
                // Reached when the source data is null or its picFilePath is null or empty;
                // control falls through to the default image.
                IpeLog.logWarn("PencilDetailModelView", "loading time out, picFilePath not match");
            }
            IpeLog.logWarn("PencilDetailModelView", "loading time out, show default image");
            pencilDetailModelView.normalImage.setVisibility(View.VISIBLE);
            pencilDetailModelView.normalImage.setImageResource(PencilUtils.getPencilBgResId(pencilDetailModelView.deviceName));
            pencilDetailModelView.loadingView.cancelAnimation();
            pencilDetailModelView.loadingView.setVisibility(View.GONE);
            return;
        }
        // First timeout after inflation: request the source once more and wait again
        IpeLog.logWarn("PencilDetailModelView", "loading time out, request source again.");
        pencilDetailModelView.loadingTimer.start();
        // Cleared after the restart, so the next timeout takes the fallback branch instead of
        // retrying again.
        pencilDetailModelView.inflated = false;
        DeviceDetailViewModel.requestAllSource(pencilDetailModelView.viewModel.deviceAddress);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
