/*
 * Shows a settings screen whose toolbar uses the ipe_function_show string and which hosts a
 * GuideFragment in the shared fragment container, with the launching Intent's extras passed on as
 * the fragment's arguments.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.d_2;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.IpeStrings;
import com.oplus.ipemanager.btfind.settings.base.BaseDoubleRowActivity;
import com.oplus.ipemanager.btfind.settings.fragment.GuideFragment;

public final class FunctionShowActivity extends BaseDoubleRowActivity {
    @Override
    public final String getToolbarTitle() {
        String string = getString(IpeStrings.ipe_function_show);
        d_2.k(string, "getString(...)");
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        d_2.k(intent, "getIntent(...)");
        // The tag lookup keeps a recreated activity from adding a second GuideFragment on top of
        // the one the fragment manager restores.
        if (getSupportFragmentManager().findFragmentByTag("GuideFragmentTag") == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), GuideFragment.class.getName());
            fragment.setArguments(intent.getExtras());
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost that it may not be kept.
            getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, fragment, "GuideFragmentTag").commitAllowingStateLoss();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        d_2.l(menuItem, "item");
        // Only the toolbar's home/up item is handled here, by acting like a back press; every
        // other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
