/*
 * Supplies guide pages to a RecyclerView from a list of GuidePage items, and the item count is the
 * list size. Each holder wraps a freshly inflated keyboard guide layout. Binding loads the page's
 * Lottie animation to loop and sets its title and intro text from resource ids.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.data.GuidePage;

import java.util.ArrayList;
import java.util.List;

public final class GuidePageAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Raw list read by position; each element must be a GuidePage, since binding casts it.
     */
    public List pages = new ArrayList();

    public GuidePageAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GuidePageViewHolder guidePageViewHolder = (GuidePageViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(guidePageViewHolder, "holder");
        GuidePage guidePage = (GuidePage) this.pages.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(guidePage, "page");
        int imageId = guidePage.getImageId();
        LottieAnimationView lottieAnimationView = guidePageViewHolder.animationView;
        lottieAnimationView.setAnimation(imageId);
        // -1 is the infinite repeat count, so the animation loops while shown.
        lottieAnimationView.setRepeatCount(-1);
        guidePageViewHolder.titleView.setText(guidePage.getTitleId());
        guidePageViewHolder.descView.setText(guidePage.getIntroId());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // With a null parent no layout params from a parent are applied, so the next line sets
        // MATCH_PARENT (-1) for both width and height.
        View inflate = LayoutInflater.from(this.activity).inflate(LayoutIds.discovery_function_page_guide_keyboard, (ViewGroup) null, false);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new GuidePageViewHolder(inflate);
    }
}
