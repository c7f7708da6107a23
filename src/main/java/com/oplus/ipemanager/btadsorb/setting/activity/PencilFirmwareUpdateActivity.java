/*
 * Firmware update screen that titles the toolbar and commits its fragment into the shared
 * container.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilUpdateFragment;

/**
 * 画笔固件升级界面
 */
public final class PencilFirmwareUpdateActivity extends BaseSettingsActivity {

    /**
     * Created with the activity instance, so each instance commits its own new fragment, also when
     * onCreate runs after recreation.
     */
    public final PencilUpdateFragment firmwareUpdateFragment = new PencilUpdateFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.setting_details));
        }

        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, firmwareUpdateFragment)
                .commit();
    }

}
