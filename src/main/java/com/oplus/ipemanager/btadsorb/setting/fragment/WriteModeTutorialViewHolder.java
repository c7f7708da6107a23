/*
 * Holds the animation view and the two text views of one tutorial page, looked up once from the
 * item view so that binding does not search again.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.textview.COUITextView;
import com.oplus.ipemanager.btadsorb.ViewIds;

public final class WriteModeTutorialViewHolder extends RecyclerView.ViewHolder {
    public final COUITextView descView;
    public final LottieAnimationView lottieView;
    public final COUITextView titleView;

    public WriteModeTutorialViewHolder(View view) {
        super(view);
        View lottie = view.findViewById(ViewIds.lv_write_mode_tutorial);
        this.lottieView = (LottieAnimationView) lottie;
        View title = view.findViewById(ViewIds.tv_write_mode_tutorial_title);
        this.titleView = (COUITextView) title;
        View desc = view.findViewById(ViewIds.tv_write_mode_tutorial_desc);
        ((COUITextView) desc).setLineSpacing(1.0f, 1.0f);
        this.descView = (COUITextView) desc;
    }
}
