/*
 * Device info screen that sets the toolbar title and commits the info fragment into the shared
 * container.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilInfoFragment;

/**
 * 画笔信息展示页面，这里只需要占位即可，页面真正的展示就是由相应的fragment进行实现
 */
public final class PencilInfoActivity extends BaseSettingsActivity {

    /**
     * One fragment per activity instance, created with it and committed on each onCreate, so a
     * recreated activity replaces any restored fragment with its new one.
     */
    public final PencilInfoFragment infoFragment = new PencilInfoFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.device_info));
        }

        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, infoFragment)
                .commit();
    }

}
