/*
 * A ViewPager2 adapter for the scribe tutorial: each position gets a new ScribeChildFragment with
 * that position as its "pos" argument, and the page count is the length of the owner's tabNames.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter;
import androidx.window.embedding.b_2;
import collections.m_2;
import ipe.keyboard.IpeLog;

public final class ScribeTabAdapter extends COUIFragmentStateAdapter {
    public final ShowScribeUsagePreference parentOwner;

    public ScribeTabAdapter(ShowScribeUsagePreference showScribeUsagePreference) {
        super(showScribeUsagePreference);

        parentOwner = showScribeUsagePreference;
    }

    @Override
    public final Fragment createFragment(int position) {
        b_2.r("createFragment,position:", position, "ShowScribeUsagePreference");

        int initialPosition = ScribeChildFragment.INITIAL_POSITION;
        Fragment fragment = new ScribeChildFragment();
        Bundle bundle = new Bundle();

        // Positions 0 to 3 line up with the order of tabNames and with the branches in
        // ScribeChildFragment.onCreateView.
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public final int getItemCount() {
        IpeLog.logDebug("ShowScribeUsagePreference", "getItemCount");
        // The owner builds four names, so the count is 4 once they exist.
        String[] tabNames = parentOwner.tabNames;
        if (tabNames != null) {
            return tabNames.length;
        }

        // Tab names are set in onCreatePreferences; reaching here means they were never initialized.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTabNames");
        // This throw is never reached, because the Kotlin helper above always throws.
        throw null;
    }
}
