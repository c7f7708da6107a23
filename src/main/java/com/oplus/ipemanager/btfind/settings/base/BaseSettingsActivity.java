/*
 * Base screen for settings activities: on creation it sets a shared layout, applies theme overlays
 * and, in navigation mode 2, lets content extend under a transparent navigation bar; the back key
 * also finishes the activity.
 */
package com.oplus.ipemanager.btfind.settings.base;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.e_2;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btfind.LayoutRes;

import log.Logger;

public class BaseSettingsActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Logger.log("BaseSettingsActivity", "onBackPressed");
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_base);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        e_2.O(this);
        // Gesture navigation: draw behind a transparent navigation bar
        if (Settings.Secure.getInt(getContentResolver(), "navigation_mode", 0) == 2) {
            // Both getWindow results are null-checked, so with no window neither the system UI
            // flags nor the bar color change.
            Window window = getWindow();
            View decorView = null;
            if (window != null) {
                decorView = window.getDecorView();
            }
            if (decorView != null) {
                decorView.setSystemUiVisibility(1536);
            }
            Window navWindow = getWindow();
            if (navWindow != null) {
                // Color 0 is fully transparent, so content drawn behind the bar shows through.
                navWindow.setNavigationBarColor(0);
            }
        }
    }
}
