package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.data.WriteModeTutorialData;
import collections.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Write mode tutorial pages, each showing an animation, a title and a description from one data
 * item.
 */
public final class WriteModeTutorialAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Holds the caller's list itself, not a copy. Changes to it appear only after the adapter is
     * notified.
     */
    public final List items;

    public WriteModeTutorialAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WriteModeTutorialViewHolder writeModeTutorialViewHolder = (WriteModeTutorialViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(writeModeTutorialViewHolder, "holder");
        WriteModeTutorialData writeModeTutorialData = (WriteModeTutorialData) this.items.get(i);
        int animationRes = writeModeTutorialData.getAnimationRes();
        LottieAnimationView lottieAnimationView = writeModeTutorialViewHolder.lottieView;
        // Set on every bind because a recycled holder still carries the previous item's animation.
        lottieAnimationView.setAnimation(animationRes);
        lottieAnimationView.e();
        int titleRes = writeModeTutorialData.getTitleRes();
        writeModeTutorialViewHolder.titleView.setText(titleRes);
        int descRes = writeModeTutorialData.getDescRes();
        writeModeTutorialViewHolder.descView.setText(descRes);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without a parent, so the root's XML layout params are dropped. They are
        // replaced next with -1 by -1, which is MATCH_PARENT in both directions.
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.write_mode_tutorial_item, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new WriteModeTutorialViewHolder(inflate);
    }
}
