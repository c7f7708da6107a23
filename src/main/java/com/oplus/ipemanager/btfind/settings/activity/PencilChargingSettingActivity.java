/*
 * Shows the pencil charging control settings: the toolbar title comes from a string resource and a
 * single PencilChargingFragment fills the base activity's fragment container.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.os.Bundle;

import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.IpeStrings;
import com.oplus.ipemanager.btfind.settings.base.BaseDoubleRowActivity;
import com.oplus.ipemanager.btfind.settings.fragment.PencilChargingFragment;

public final class PencilChargingSettingActivity extends BaseDoubleRowActivity {
    public final PencilChargingFragment chargingFragment = new PencilChargingFragment();

    @Override
    public final String getToolbarTitle() {
        String string = getString(IpeStrings.ipe_pencil_charging_setting_control);
        d_2.k(string, "getString(...)");
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No tag check is done here, so every onCreate, including after recreation, replaces the
        // container content with this field's fragment instance.
        getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, this.chargingFragment).commit();
    }
}
