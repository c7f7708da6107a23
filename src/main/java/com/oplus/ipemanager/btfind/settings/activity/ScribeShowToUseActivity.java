/*
 * Shows the scribe usage instructions: the toolbar is titled instructions_for_use_scribe, and a
 * ScribeUsageFragment is created through the fragment factory with the launch Intent's extras as
 * its arguments.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.IpeStrings;
import com.oplus.ipemanager.btfind.settings.base.BaseDoubleRowActivity;
import com.oplus.ipemanager.btfind.settings.fragment.ScribeUsageFragment;

public final class ScribeShowToUseActivity extends BaseDoubleRowActivity {
    @Override
    public final String getToolbarTitle() {
        String string = getString(IpeStrings.instructions_for_use_scribe);
        d_2.k(string, "getString(...)");
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        d_2.k(intent, "getIntent(...)");
        // This step is skipped when a fragment with this tag already exists, as after recreation,
        // so the restored fragment and its arguments are kept instead of duplicated.
        if (getSupportFragmentManager().findFragmentByTag("ShowScribeUsageFragmentTag") == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ScribeUsageFragment.class.getName());
            fragment.setArguments(intent.getExtras());
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that it may not be kept.
            getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, fragment, "ShowScribeUsageFragmentTag").commitAllowingStateLoss();
        }
    }
}
