/*
 * A frame layout that plays a loading animation, can host a model scene rendered into a
 * TextureView, and relies on LoadingTimeoutTimer to fall back to a still image. onFinishInflate
 * finds the child views and starts the 30 s timer. setViewModel and setDeviceName supply what that
 * timer's retry and fallback need. initModel builds the scene at most once, and only after started
 * is true. The timer and this view share the public inflated, loadingTimer, normalImage and
 * loadingView fields.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.devicedetail.DeviceDetailViewModel;
import app.resources.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.DimenIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.valberen.vfxmodelviewer.view.ModelScene;
import com.valberen.vfxmodelviewer.view.ModelViewer;

import ipe.keyboard.IpeLog;

import java.util.concurrent.TimeUnit;

public class PencilDetailModelView extends FrameLayout {

    public String deviceName;
    public View modelView;
    public ModelViewer modelViewer;
    public ImageView normalImage;
    /**
     * Set in onFinishInflate and cleared by the timer's first timeout; while true, a timeout
     * retries instead of showing a still image.
     */
    public boolean inflated = false;
    public LoadingTimeoutTimer loadingTimer;
    public String modelPath = null;
    public TextureView textureView;
    public DeviceDetailViewModel viewModel;
    public LottieAnimationView loadingView;
    /**
     * initModel does nothing until this is true.
     */
    public boolean started = false;

    public PencilDetailModelView(Context context) {
        super(context);
    }

    public PencilDetailModelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PencilDetailModelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Builds the scene from filePath and adds its TextureView as a full-size child. Returns early
     * with only a log when started is false, when a ModelViewer already exists, or when filePath
     * is null or empty. Because modelViewer is assigned before the scene loads, every later call
     * returns early.
     */
    public final void initModel(String filePath) {
        if (!started) {
            IpeLog.logWarn("PencilDetailModelView", "initModel, not mStarted, filePath: " + filePath);
            return;
        }
        if (modelViewer != null) {
            IpeLog.logWarn("PencilDetailModelView", "initModel, mModelViewer is not null, filePath: " + filePath);
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            IpeLog.logWarn("PencilDetailModelView", "initModel, filePath is null");
            return;
        }
        Context context = getContext();
        long startTime = System.nanoTime();
        ModelViewer modelViewer = new ModelViewer();
        this.modelViewer = modelViewer;
        modelViewer.initTrackSDK(context.getApplicationContext());
        ModelScene scene = this.modelViewer.creatScene("PencilDetailModelView");
        scene.loadSceneFromFile(filePath);
        // The model view is made square, using the same dimension resource for width and height.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(DimenIds.pencil_device_detail_model_view_width);
        ViewGroup.LayoutParams layoutParams = this.modelView.getLayoutParams();
        layoutParams.width = dimensionPixelOffset;
        layoutParams.height = dimensionPixelOffset;
        scene.setModelScale(1.58F);
        scene.setAAMask(4);
        scene.enableSSAO(false);
        scene.setQualityLevel(ModelScene.QualityLevel.High);
        scene.setOpaque(false);
        scene.enableSkyTransparent(true);
        this.textureView = scene.getCreatTextureView(context);
        // -1 and -1 are MATCH_PARENT, so the texture view fills this layout.
        addView(this.textureView, new LayoutParams(-1, -1));
        long endTime = System.nanoTime();
        // Elapsed time is measured with nanoTime and logged in whole milliseconds; for example,
        // 12,400,000 ns logs as 12.
        IpeLog.logDebug("PencilDetailModelView", "initModel, time: " + TimeUnit.NANOSECONDS.toMillis(endTime - startTime));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        IpeLog.logDebug("PencilDetailModelView", "onFinishInflate");
        this.modelView = findViewById(ViewIds.model_view);
        this.normalImage = (ImageView) findViewById(ViewIds.normal_image);
        this.inflated = true;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(ViewIds.loading_view);
        this.loadingView = lottieAnimationView;
        // The still image stays hidden unless loading times out.
        this.normalImage.setVisibility(View.GONE);
        this.loadingView.setAnimation(RawRes.lottie_loading);
        this.loadingView.playAnimation();
        // A new timer is created on each inflation. The layout must contain model_view,
        // normal_image and loading_view, or the lookups above return null and the calls on them
        // fail.
        this.loadingTimer = new LoadingTimeoutTimer(this);
        this.loadingTimer.start();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // On every event this layout sees, it asks its parent to stop intercepting, so a touch
        // sequence begun here stays here. The default interception result is still returned.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * The timer uses this name to pick the default still image.
     */
    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    /**
     * Must be set before the timer fires for the retry and the saved-picture fallback to happen;
     * with null, the timer shows the default image.
     */
    public void setViewModel(DeviceDetailViewModel deviceDetailViewModel) {
        this.viewModel = deviceDetailViewModel;
    }
}
