// Stand-in for the COUI widget set's com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter
// (outside code that cannot be had): an AndroidX FragmentStateAdapter.
package com.garberex.appcompat.viewpager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {
    public COUIFragmentStateAdapter(Fragment fragment) {
        super(fragment);
    }

    public COUIFragmentStateAdapter(FragmentActivity activity) {
        super(activity);
    }
}
