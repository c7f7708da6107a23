/*
 * Forwards ViewPager2 page events to the owning tutorial fragment's page indicator and records the
 * scrolled position in its SettingViewModel. Both targets are read from the owner at each event,
 * so they can be assigned or cleared after registration. A null target is skipped.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator2;
import com.oplus.ipemanager.btadsorb.setting.viewModel.SettingViewModel;

public final class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final DemoModelTutorialFragment owner;

    public PagerPageChangeListener(DemoModelTutorialFragment demoModelTutorialFragment) {
        this.owner = demoModelTutorialFragment;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrollStateChanged(int state) {
        COUIPageIndicator2 cOUIPageIndicator2 = this.owner.pageIndicator;
        if (cOUIPageIndicator2 != null) {
            cOUIPageIndicator2.onPageScrollStateChanged(state);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DemoModelTutorialFragment demoModelTutorialFragment = this.owner;
        COUIPageIndicator2 cOUIPageIndicator2 = demoModelTutorialFragment.pageIndicator;
        if (cOUIPageIndicator2 != null) {
            cOUIPageIndicator2.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        SettingViewModel settingViewModel = demoModelTutorialFragment.viewModel;
        if (settingViewModel != null) {
            // Updated on every scroll frame with the first visible page. Example: while swiping
            // from page 1 to page 2, selectedOption stays 1 until the swipe settles and a callback
            // arrives with position 2.
            settingViewModel.selectedOption = position;
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        COUIPageIndicator2 cOUIPageIndicator2 = this.owner.pageIndicator;
        if (cOUIPageIndicator2 != null) {
            cOUIPageIndicator2.onPageSelected(position);
        }
    }
}
