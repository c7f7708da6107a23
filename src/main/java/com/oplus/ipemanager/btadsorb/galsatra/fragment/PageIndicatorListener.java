/*
 * Forwards every ViewPager2 page event (scroll state, scroll offset and selection) to the owning
 * fragment's page indicator, so the indicator follows swipes. The indicator is read from the owner
 * on each event rather than cached, so one assigned after registration is picked up and events
 * arriving while it is null are dropped.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator;

public final class PageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    public final DiscoveryFunctionShowFragment owner;

    public PageIndicatorListener(DiscoveryFunctionShowFragment discoveryFunctionShowFragment) {
        this.owner = discoveryFunctionShowFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        COUIPageIndicator pageIndicator = this.owner.pageIndicator;
        if (pageIndicator != null) {
            pageIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        COUIPageIndicator pageIndicator = this.owner.pageIndicator;
        if (pageIndicator != null) {
            pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        COUIPageIndicator pageIndicator = this.owner.pageIndicator;
        if (pageIndicator != null) {
            pageIndicator.onPageSelected(position);
        }
    }
}
