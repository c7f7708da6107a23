// Stand-in for the COUI widget set's com.garberex.appcompat.tablayout.COUITabLayoutMediator (outside
// code that cannot be had): keeps a COUITabLayout's tabs in step with a COUIViewPager2's pages and lets
// a callback set up each tab.
package com.garberex.appcompat.tablayout;

import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.tabs.TabLayoutMediator;

public class COUITabLayoutMediator {
    public interface OnConfigureTabCallback {
        void onConfigureTab(COUITab tab, int position);
    }

    private final TabLayoutMediator mediator;

    public COUITabLayoutMediator(final COUITabLayout tabLayout, COUIViewPager2 viewPager,
            final OnConfigureTabCallback callback) {
        mediator = new TabLayoutMediator(tabLayout, viewPager.getViewPager(),
                (tab, position) -> callback.onConfigureTab(new COUITab(tab, new COUITabView(tabLayout.getContext())), position));
    }

    public void attach() {
        mediator.attach();
    }

    public void detach() {
        mediator.detach();
    }
}
