package com.oplus.ipemanager.btadsorb.galsatra.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.data.GuidePage;

import collections.m_2;
import result.ResultCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over pages, which starts empty. Each item is cast to GuidePage when bound.
 */
public final class GuidePageAdapter extends RecyclerView.Adapter {

    public final Activity activity;

    public List pages;

    public GuidePageAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.pages = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GuidePageViewHolder guidePageViewHolder = (GuidePageViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(guidePageViewHolder, "holder");
        GuidePage page = (GuidePage) this.pages.get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(page, "page");
        // getResourceTypeName throws for an unknown id, so the failure is caught and becomes null
        // here.
        Object result;
        try {
            result = ResultCompat.constructor_impl(guidePageViewHolder.itemView.getResources().getResourceTypeName(page.getImageId()));
        } catch (Throwable th) {
            result = ResultCompat.constructor_impl(kotlin.ResultKt.createFailure(th));
        }
        String typeName = (String) (ResultCompat.isFailure_impl(result) ? null : result);
        // Raw resources play as endlessly looping Lottie animations (repeat count -1). Anything
        // else, including a failed lookup, is set as a plain image.
        if (kotlin.jvm.internal.Intrinsics.areEqual(typeName, "raw")) {
            LottieAnimationView lottieAnimationView = guidePageViewHolder.animationView;
            lottieAnimationView.setAnimation(page.getImageId());
            lottieAnimationView.setRepeatCount(-1);
            lottieAnimationView.e();
        } else {
            LottieAnimationView lottieAnimationView2 = guidePageViewHolder.animationView;
            lottieAnimationView2.b();
            lottieAnimationView2.setImageResource(page.getImageId());
        }
        guidePageViewHolder.titleView.setText(page.getTitleId());
        guidePageViewHolder.descView.setText(page.getIntroId());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(this.activity);
        // Inflated with no parent, so the params below give each page match_parent (-1) in both
        // directions.
        View view = layoutInflaterFrom.inflate(LayoutIds.discovery_function_page_guide, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new GuidePageViewHolder(view);
    }
}
