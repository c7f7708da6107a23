/*
 * Relays ViewPager2 page events to the page indicator of a PencilTactileFeedbackFragment2, so the
 * dots follow swipes. The indicator field is read on every call rather than captured once. Events
 * that arrive while it is null are dropped, and a replaced indicator is picked up at once.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator2;

public final class TutorialPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final PencilTactileFeedbackFragment2 fragment;

    public TutorialPageChangeCallback(PencilTactileFeedbackFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrollStateChanged(int state) {
        COUIPageIndicator2 indicator = this.fragment.pageIndicator;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        COUIPageIndicator2 indicator = this.fragment.pageIndicator;
        if (indicator != null) {
            // All three scroll arguments are passed on unchanged, so the indicator can animate
            // partway between dots.
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        COUIPageIndicator2 indicator = this.fragment.pageIndicator;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }
}
