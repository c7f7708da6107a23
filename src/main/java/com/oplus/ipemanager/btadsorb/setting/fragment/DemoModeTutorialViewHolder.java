/*
 * Finds and keeps the animation view and the two text views of one tutorial page, so the adapter
 * can bind them without repeated lookups.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.ipemanager.btadsorb.ViewIds;

import collections.m_2;

public final class DemoModeTutorialViewHolder extends RecyclerView.ViewHolder {
    public final LottieAnimationView lottieView;
    public final COUITextView titleView;
    public final COUITextView descView;

    public DemoModeTutorialViewHolder(View view) {
        super(view);
        // Each lookup is checked non-null by the Kotlin intrinsic, so a layout missing any of
        // these ids fails when the holder is built rather than at bind time.
        View findViewById = view.findViewById(ViewIds.lav_demo_mode_tutorial);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.lottieView = (LottieAnimationView) findViewById;
        View findViewById2 = view.findViewById(ViewIds.tv_demo_mode_tutorial_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (COUITextView) findViewById2;
        View findViewById3 = view.findViewById(ViewIds.tv_demo_mode_tutorial_desc);
        COUITextView cOUITextView = (COUITextView) findViewById3;
        // The description's line spacing is reset to no extra space and a multiplier of 1.0 before
        // the view is stored.
        cOUITextView.setLineSpacing(1.0f, 1.0f);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "apply(...)");
        this.descView = (COUITextView) findViewById3;
    }
}
