/*
 * Finds the animation, title and description views of one guide page once, when the holder is
 * created, so binding only sets content; a layout missing any of the three ids fails here rather
 * than at bind time.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.ViewIds;

import collections.m_2;

public final class GuidePageViewHolder extends RecyclerView.ViewHolder {

    public final LottieAnimationView animationView;

    public final TextView titleView;

    public final TextView descView;

    public GuidePageViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(ViewIds.lav_function_guide);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.animationView = (LottieAnimationView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(ViewIds.tv_function_guide_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(ViewIds.tv_function_guide_desc);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.descView = (TextView) viewFindViewById3;
        // Adds one pixel of extra spacing per line with a multiplier of 1, replacing any spacing
        // set in the layout.
        this.descView.setLineSpacing(1.0f, 1.0f);
    }
}
