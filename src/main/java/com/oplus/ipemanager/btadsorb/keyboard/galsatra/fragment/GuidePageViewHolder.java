/*
 * Finds the animation view, title and description of one guide page once, when the holder is
 * built, so binding only has to set content.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.ViewIds;

public final class GuidePageViewHolder extends RecyclerView.ViewHolder {
    public final LottieAnimationView animationView;
    public final TextView descView;
    public final TextView titleView;

    public GuidePageViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(ViewIds.lav_function_guide);
        // checkNotNullExpressionValue throws if the layout lacks this id, so a holder never keeps
        // a null view.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.animationView = (LottieAnimationView) findViewById;
        View findViewById2 = view.findViewById(ViewIds.tv_function_guide_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(ViewIds.tv_function_guide_desc);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        TextView textView = (TextView) findViewById3;
        this.descView = textView;
        // Adds 1 pixel of extra spacing with a multiplier of 1, so each line grows by just that
        // pixel.
        textView.setLineSpacing(1.0f, 1.0f);
    }
}
