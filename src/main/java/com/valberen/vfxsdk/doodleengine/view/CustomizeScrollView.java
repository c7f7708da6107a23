/*
 * ScrollView that never draws its top fading edge; the bottom edge keeps the default ScrollView
 * behaviour.
 */
package com.valberen.vfxsdk.doodleengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义ScrollView <br/>
 * 关闭ScrollView顶部边缘的渐变效果
 *
 */
public class CustomizeScrollView extends ScrollView {
    public CustomizeScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomizeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A strength of 0 removes the top fade even when vertical fading edges are turned on in XML or
     * code.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
