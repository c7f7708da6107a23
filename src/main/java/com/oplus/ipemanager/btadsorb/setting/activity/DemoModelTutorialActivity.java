/*
 * Demo tutorial screen that sets its toolbar title and places DemoModelTutorialFragment in the
 * shared container from the base layout.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.DemoModelTutorialFragment;
import com.oplus.ipemanager.btadsorb.setting.viewModel.SettingViewModel;

/**
 * Demo模式教程页面的Activity。
 */
public final class DemoModelTutorialActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.setting_title_demo_tutorial));
        }

        // Gets the activity-scoped SettingViewModel, creating it on first request; the returned
        // instance is not kept here.
        new ViewModelProvider(this).get(SettingViewModel.class);
        // The replace, which swaps out any fragment already in the container, is committed only
        // when isChangingConfigurations is false.
        if (!isChangingConfigurations()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.fragment_container, new DemoModelTutorialFragment())
                    .commit();
        }
    }
}
