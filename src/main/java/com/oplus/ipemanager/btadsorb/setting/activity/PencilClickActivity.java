/*
 * Double-click pencil screen that sets the title and fills the shared container with
 * DeviceClickPreferenceFragment.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.DeviceClickPreferenceFragment;

/**
 * 点击画笔对应操作的页面，实际上其就是一个单独的子fragment，因此，这里其实只需要占位container和标题设置即可
 */
public final class PencilClickActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.double_click_pencil));
        }
        Fragment fragment = new DeviceClickPreferenceFragment();
        // All intent extras become the fragment's arguments; when the intent has none, the
        // fragment gets null arguments.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        // Runs on every onCreate, including recreation, so a restored fragment is replaced with a
        // new one built from the current extras.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, fragment)
                .commit();
    }
}
