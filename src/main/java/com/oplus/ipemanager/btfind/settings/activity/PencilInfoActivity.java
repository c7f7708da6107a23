/*
 * Shows the pencil's device info: the toolbar is titled with device_info, and the
 * PencilInfoFragment held in a field is placed in the shared fragment container.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.os.Bundle;

import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.IpeStrings;
import com.oplus.ipemanager.btfind.settings.base.BaseDoubleRowActivity;
import com.oplus.ipemanager.btfind.settings.fragment.PencilInfoFragment;

public final class PencilInfoActivity extends BaseDoubleRowActivity {
    public final PencilInfoFragment infoFragment = new PencilInfoFragment();

    @Override
    public final String getToolbarTitle() {
        String string = getString(IpeStrings.device_info);
        d_2.k(string, "getString(...)");
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // commit only schedules the replace; the fragment is attached when the manager runs its
        // pending transactions, not at once.
        getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, this.infoFragment).commit();
    }
}
