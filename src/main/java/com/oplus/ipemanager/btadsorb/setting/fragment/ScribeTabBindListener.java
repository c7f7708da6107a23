/*
 * A callback that wires the tab layout and view pager inside the bound scribe preference view. It
 * stores the tab layout on the owner, gives the pager a fresh ScribeTabAdapter, attaches a
 * COUITabLayoutMediator that links tabs to pages, and selects the first page with a smooth scroll.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;

import app.guide.ViewCallback;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.tablayout.COUITabLayoutMediator;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.ipemanager.btadsorb.ViewIds;
import ipe.keyboard.IpeLog;

public final class ScribeTabBindListener implements ViewCallback {
    public final ShowScribeUsagePreference owner;

    public ScribeTabBindListener(ShowScribeUsagePreference showScribeUsagePreference) {
        this.owner = showScribeUsagePreference;
    }

    @Override
    public final void onViewClicked(View view) {
        IpeLog.logDebug("ShowScribeUsagePreference", "onBindViewHolder");

        COUITabLayout tabLayout = null;
        if (view != null) {
            // A null view leaves the owner's tabLayout null, which also skips the mediator below.
            tabLayout = view.findViewById(ViewIds.tab_layout);
        }

        this.owner.tabLayout = tabLayout;

        COUIViewPager2 pager = null;
        if (view != null) {
            pager = view.findViewById(ViewIds.pencil_ui_guide_viewpager);
        }

        if (pager != null) {
            IpeLog.logDebug("ShowScribeUsagePreference", "Apply");
            // Keeps one page on each side of the current page alive.
            pager.setOffscreenPageLimit(1);
            // Child 0 of a ViewPager2 is its internal RecyclerView; turning off nested scrolling
            // on it keeps its swipes from being passed to a scrolling parent.
            pager.getChildAt(0).setNestedScrollingEnabled(false);

            // A new adapter is set on every call, so each rebind recreates the pages.
            pager.setAdapter(new ScribeTabAdapter(this.owner));
        }

        COUITabLayout tabLayout4 = this.owner.tabLayout;
        if (tabLayout4 != null && pager != null) {
            // The mediator is attached only when both views were found, and only after the adapter
            // is set above.
            new COUITabLayoutMediator(tabLayout4, pager, new androidx.core.view.inputmethod.a(this.owner, 10)).attach();

            this.owner.getClass();
            pager.setCurrentItem(0, true);
        }
    }
}
