/*
 * A settings fragment whose only content is the preference screen inflated from the device_loading
 * resource, with a debug log added on creation.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.os.Bundle;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import ipe.keyboard.IpeLog;
import settings.fragment.BaseSettingsFragment;

public final class PencilLoadingFragment extends BaseSettingsFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("PencilLoadingFragment", "onCreate");
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(LayoutIds2.device_loading);
    }
}
