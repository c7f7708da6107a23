package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.oplus.ipemanager.btadsorb.XmlIds;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.widget.CustomPreference;
import collections.m_2;
import ipe.keyboard.IpeLog;
import settings.fragment.BaseSettingsFragment;

/**
 * Scribe tutorial screen. tabNames drives both the pager's page count and the tab labels.
 */
public final class ShowScribeUsagePreference extends BaseSettingsFragment {
    public CustomPreference backgroundPreference;
    public COUITabLayout tabLayout;
    public String[] tabNames;

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(XmlIds.device_scribe_show);
        // Order must match ScribeChildFragment's positions: 0 input, 1 delete, 2 selected, 3
        // combined. Four names means four pages.
        this.tabNames = new String[]{getString(StringResourceIds.scribe_feature_input), getString(StringResourceIds.scribe_feature_delete), getString(StringResourceIds.scribe_feature_selected), getString(StringResourceIds.scribe_feature_combined)};
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        IpeLog.logDebug("ShowScribeUsagePreference", "initDemoView");

        // Looked up only once. Later calls reuse the cached preference.
        if (this.backgroundPreference == null) {
            this.backgroundPreference = (CustomPreference) findPreference("layout_scribe_show");
        }

        CustomPreference custom = this.backgroundPreference;
        if (custom != null) {
            // Installed before super.onCreateView builds the list, so it is in place when the
            // preference is first bound.
            custom.bindCallback = new ScribeTabBindListener(this);
        }

        IpeLog.logDebug("ShowScribeUsagePreference", "onCreateView");
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);

        return onCreateView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        RecyclerView listView = getListView();
        if (listView != null) {
            // Freezes the preference list so it ignores layout requests and scrolling once built.
            listView.suppressLayout(true);
        }
    }
}
