/*
 * Usage instructions screen for the pen that sets the toolbar title and fills the shared container
 * with ShowScribeUsagePreference on every onCreate, so after recreation a new fragment replaces
 * any restored one.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.ShowScribeUsagePreference;

/**
 * 电子笔使用说明页面
 */
public final class ScribeShowToUseActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.instructions_for_use_scribe));
        }
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, new ShowScribeUsagePreference())
                .commit();
    }
}
