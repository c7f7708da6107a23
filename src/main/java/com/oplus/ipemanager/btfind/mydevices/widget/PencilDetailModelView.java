/*
 * Shows a pencil as a 3D model inside a FrameLayout. When inflation finishes, the view looks up
 * its children, hides the static image, starts a loading animation and starts a PencilModelLoader
 * that is given this view. initModel then builds a ModelViewer scene from a model file and adds
 * the scene's TextureView, filling the whole layout. It does this only once mStarted is true and
 * only the first time, since a non-null mModelViewer blocks later calls. Touches reaching this
 * view stop the parent from intercepting the gesture.
 */
package com.oplus.ipemanager.btfind.mydevices.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btfind.DimenResources;
import com.oplus.ipemanager.btfind.IdResources;
import com.valberen.vfxmodelviewer.view.ModelScene;
import com.valberen.vfxmodelviewer.view.ModelViewer;

import java.util.concurrent.TimeUnit;

import devicedetail.PencilDetailViewModel;

import resources.LottieResources;

import logging.Logger;

public class PencilDetailModelView extends FrameLayout {
    private static final String TAG = "PencilDetailModelView";
    public PencilDetailViewModel mViewModel;

    /**
     * This is non-null once initModel has built a scene and is never cleared here, so a second
     * initModel call is refused.
     */
    public ModelViewer mModelViewer;
    /**
     * Gates initModel: while it is false every call returns early, and nothing in this class sets
     * it to true.
     */
    public boolean mStarted = false;

    public View mModelView;
    public ImageView mNormalImage;
    public LottieAnimationView mLoadingView;
    public boolean mInflated = false;
    public TextureView mTextureView;
    public PencilModelLoader mLoader;
    public String mFilePath = null;

    public PencilDetailModelView(Context context) {
        super(context);
    }

    public PencilDetailModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PencilDetailModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initModel(String filePath) {
        if (!mStarted) {
            Logger.e(TAG, "initModel, not mStarted, filePath: " + filePath);
            return;
        }
        if (mModelViewer != null) {
            Logger.e(TAG, "initModel, mModelViewer is not null, filePath: " + filePath);
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            Logger.e(TAG, "initModel, filePath is null");
            return;
        }
        Context context = getContext();
        // Despite its name, this holds the start timestamp in nanoseconds; the difference below is
        // converted to milliseconds, so for example 250,000,000 ns is logged as 250.
        long DELAY_TIME = System.nanoTime();
        mModelViewer = new ModelViewer();
        mModelViewer.initTrackSDK(context.getApplicationContext());
        ModelScene modelScene = mModelViewer.creatScene("PencilDetailModelView");
        modelScene.loadSceneFromFile(filePath);
        // mModelView is found in onFinishInflate, so inflation must have finished before initModel
        // gets this far. Both width and height take the width dimension, which makes the model
        // area square.
        ViewGroup.LayoutParams layoutParams = mModelView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(
                DimenResources.pencil_device_detail_model_view_width);
        layoutParams.height = getResources().getDimensionPixelOffset(
                DimenResources.pencil_device_detail_model_view_width);
        modelScene.setModelScale(1.8f);
        modelScene.setAAMask(4);
        modelScene.enableSSAO(false);
        modelScene.setQualityLevel(ModelScene.QualityLevel.High);
        modelScene.setOpaque(false);
        modelScene.enableSkyTransparent(true);
        mTextureView = modelScene.getCreatTextureView(context);
        // -1 by -1 is MATCH_PARENT in both directions, so the texture view fills this layout.
        addView(mTextureView, new LayoutParams(-1, -1));
        long duration = System.nanoTime() - DELAY_TIME;
        long elapsedTime = TimeUnit.NANOSECONDS.toMillis(duration);
        Logger.i(TAG, "initModel, time: " + elapsedTime);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        Logger.i(TAG, "onFinishInflate");
        mModelView = findViewById(IdResources.model_view);
        mNormalImage = (ImageView)findViewById(IdResources.normal_image);
        mInflated = true;
        mLoadingView = findViewById(IdResources.loading_view);
        // The static image stays hidden while the loading animation runs.
        mNormalImage.setVisibility(GONE);
        mLoadingView.setAnimation(LottieResources.lottie_loading);
        mLoadingView.d();
        mLoader = new PencilModelLoader(this);
        mLoader.start();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercept check asks the parent not to intercept, so a scrolling parent does not
        // take over gestures that start on the model.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewModel(PencilDetailViewModel viewModel) {
        mViewModel = viewModel;
    }
}
