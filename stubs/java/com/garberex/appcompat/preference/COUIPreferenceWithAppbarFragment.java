// Stand-in for the COUI widget set's com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
// (outside code that cannot be had): a COUIPreferenceFragment with an app bar showing getTitle() above
// a percent-width list.
package com.garberex.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.toolbar.COUIToolbar;

public class COUIPreferenceWithAppbarFragment extends COUIPreferenceFragment {
    private COUIToolbar appBar;

    /** Title of the page, shown in the app bar. */
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        appBar = new COUIToolbar(inflater.getContext());
        appBar.setTitle(getTitle());
        root.addView(appBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    RecyclerView newListView(LayoutInflater inflater) {
        return new COUIPercentWidthRecyclerView(inflater.getContext());
    }
}
