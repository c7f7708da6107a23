// Stand-in for the COUI widget set's com.garberex.appcompat.preference.COUIPreferenceFragment (outside
// code that cannot be had): an AndroidX PreferenceFragmentCompat whose list is a COUIRecyclerView.
package com.garberex.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class COUIPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Subclasses add their preferences; the base page holds none.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView list = newListView(inflater);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAccessibilityDelegateCompat(new androidx.preference.PreferenceRecyclerViewAccessibilityDelegate(list));
        list.setClipToPadding(false);
        return list;
    }

    /** The list the preferences are shown in. */
    RecyclerView newListView(LayoutInflater inflater) {
        return new COUIRecyclerView(inflater.getContext());
    }
}
