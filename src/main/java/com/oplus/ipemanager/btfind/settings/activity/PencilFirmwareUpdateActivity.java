/*
 * Builds the pencil firmware screen directly on AppCompatActivity. It inflates the base layout,
 * applies the theme overlay, colors the navigation bar and toolbar with activity_bg, and sets up a
 * back-arrow toolbar titled setting_details. onCreate puts a PencilFirmwareUpdateFragment in the
 * fragment container. Every onResume then replaces the container content with a new
 * PencilFirmwareCheckFragment, so the check fragment is the one shown after each resume.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.os.Bundle;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.e_2;
import com.garberex.appcompat.statement.a_2;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.ipemanager.btfind.ColorRes;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.IpeStrings;
import com.oplus.ipemanager.btfind.LayoutRes;
import com.oplus.ipemanager.btfind.settings.fragment.PencilFirmwareCheckFragment;
import com.oplus.ipemanager.btfind.settings.fragment.PencilFirmwareUpdateFragment;

import logging.Logger;

import v4.DrawableRes;

public final class PencilFirmwareUpdateActivity extends AppCompatActivity {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.v("PencilFirmwareUpdateActivity", "onCreate");
        setContentView(LayoutRes.activity_base);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        e_2.O(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, ColorRes.activity_bg));
        COUIToolbar toolbar = (COUIToolbar) findViewById(IdResources.toolbar);
        // findViewById returns null when the layout has no view with this id, so each toolbar step
        // is guarded on its own.
        if (toolbar != null) {
            toolbar.setNavigationIcon(DrawableRes.coui_back_arrow);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new a_2(this, 1));
        }
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(getColor(ColorRes.activity_bg));
        }
        if (toolbar != null) {
            toolbar.setTitle(getString(IpeStrings.setting_details));
        }
        // A new fragment instance is created on each onCreate and replaces whatever the container
        // had restored.
        getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, new PencilFirmwareUpdateFragment()).commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.v("PencilFirmwareUpdateActivity", "onDestroy");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.v("PencilFirmwareUpdateActivity", "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.v("PencilFirmwareUpdateActivity", "onResume");
        // onResume runs after onCreate and again on every return to the foreground, so this
        // replace always follows the one made in onCreate.
        getSupportFragmentManager().beginTransaction().replace(IdResources.fragment_container, new PencilFirmwareCheckFragment()).commit();
    }
}
