package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.LayoutIds;

import collections.m_2;

import model.DemoModeTutorialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the demo mode tutorial, one item per page, each showing a Lottie animation, a title and
 * a description.
 */
public final class DemoModeTutorialAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<DemoModeTutorialItem> items;

    /**
     * The list is stored as given, not copied, so later changes to it show up in getItemCount and
     * binding.
     */
    public DemoModeTutorialAdapter(Context context, ArrayList data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        this.items = data;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast requires every holder to come from onCreateViewHolder below.
        DemoModeTutorialViewHolder demoModeTutorialViewHolder = (DemoModeTutorialViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(demoModeTutorialViewHolder, "holder");
        DemoModeTutorialItem demoModeTutorialItem = (DemoModeTutorialItem) this.items.get(position);
        int animationRes = demoModeTutorialItem.animationRes;
        LottieAnimationView lottieAnimationView = demoModeTutorialViewHolder.lottieView;
        lottieAnimationView.setAnimation(animationRes);
        lottieAnimationView.e();
        demoModeTutorialViewHolder.titleView.setText(demoModeTutorialItem.title);
        demoModeTutorialViewHolder.descView.setText(demoModeTutorialItem.description);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated without a parent, so the match-parent params set next (-1, -1) fill the page in
        // both directions.
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.layout_item_demo_mode_tutorial, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new DemoModeTutorialViewHolder(inflate);
    }
}
