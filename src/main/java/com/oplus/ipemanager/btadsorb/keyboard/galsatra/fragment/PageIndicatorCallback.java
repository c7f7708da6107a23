/*
 * Mirrors ViewPager2 page events onto the fragment's page indicator, so the indicator follows
 * scrolling and selection.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator;

public final class PageIndicatorCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * The indicator is read from this fragment at every event rather than at construction, so one
     * set later is still used and a null one is skipped.
     */
    public final KeyboardDiscoveryFunctionShowFragment fragment;

    public PageIndicatorCallback(KeyboardDiscoveryFunctionShowFragment keyboardDiscoveryFunctionShowFragment) {
        this.fragment = keyboardDiscoveryFunctionShowFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        super.onPageScrollStateChanged(i);
        COUIPageIndicator cOUIPageIndicator = this.fragment.pageIndicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageScrollStateChanged(i);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // The position, offset fraction and pixel offset go to the indicator unchanged.
        super.onPageScrolled(i, f, i2);
        COUIPageIndicator cOUIPageIndicator = this.fragment.pageIndicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageScrolled(i, f, i2);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        COUIPageIndicator cOUIPageIndicator = this.fragment.pageIndicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageSelected(i);
        }
    }
}
