/*
 * Shows the keyboard connect panel inside a non-draggable, non-cancelable bottom sheet. The
 * activity first aligns its display density with the application context, keeping the user's font
 * scale. On a first launch it builds the panel fragment from the sn and AI-guide intent extras and
 * shows it under the tag "KeyboardConnectActivity". On recreation it only looks up the restored
 * sheet under that same tag, so the show tag and the lookup tag must stay identical.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.pogopin;

import static ipe.keyboard.IpeLog.logDebug;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.DimenIds;

import app.ota.task.DebugLog;

import app.keyboard.intro.KeyboardConnectPanelFragment;

public final class KeyboardConnectActivity extends AppCompatActivity {

    public COUIBottomSheetDialogFragment panelFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug(String.valueOf("KeyboardConnectActivity"), "onCreate");

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);

        {
            // 让 Activity 的显示密度与 ApplicationContext 保持一致，并保持 sp 与 dp 的比例不变
            DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
            DisplayMetrics am = this.getResources().getDisplayMetrics();
            // Normalization runs only when the activity density differs from the application
            // density; with equal values the resources are left untouched.
            if (am.density != dm.density) {
                logDebug("KeyboardConnectActivity", "normalizeDisplayDensity: " + am.density + " -> " + dm.density);
                // The Configuration's densityDpi is overwritten below and passed back with the new
                // metrics.
                Configuration c = this.getResources().getConfiguration();
                // 计算 fontScale：sp->px 的比例
                float fontScale = am.scaledDensity / am.density;
                // 构建新的 DisplayMetrics
                DisplayMetrics nm = new DisplayMetrics();
                // Starts from a copy of the activity metrics, so only the density fields change
                // and sizes and other fields carry over.
                nm.setTo(am);
                nm.density = dm.density;
                nm.densityDpi = dm.densityDpi;
                // Example: activity density 3.0 with scaledDensity 3.3 gives fontScale 1.1; with
                // an application density of 2.75 the new scaledDensity is 2.75 × 1.1 = 3.025, so
                // sp stays 1.1 times dp.
                nm.scaledDensity = nm.density * fontScale;
                // 更新 Configuration 的 densityDpi
                c.densityDpi = dm.densityDpi;
                // Applies the adjusted configuration and metrics to this activity's Resources
                // before any dimension, such as the sheet width further down, is read.
                this.getResources().updateConfiguration(c, nm);
            }
        }

        Intent intent = getIntent();
        // Without an intent, sn stays null and the AI guide flag defaults to false.
        String sn = intent != null ? intent.getStringExtra("sn") : null;
        boolean isShowAiGuide = intent != null ? intent.getBooleanExtra("extra_start_ai_guide_panel", false) : false;
        // A null bundle means a fresh start; otherwise the fragment manager has already re-created
        // the sheet, and building another one would show a second panel.
        if (savedInstanceState == null) {
            logDebug("KeyboardConnectActivity", "showDialogFragment");
            KeyboardConnectPanelFragment fragment = new KeyboardConnectPanelFragment();
            fragment.sn = sn;
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_start_ai_guide_panel", isShowAiGuide);
            fragment.setArguments(bundle);
            logDebug(String.valueOf("KeyboardConnectActivity"), "showPanelFragment");
            // Guards against creating a second sheet if panelFragment is already set.
            if (panelFragment == null) {
                COUIBottomSheetDialogFragment mainPanelFragment = new COUIBottomSheetDialogFragment();
                this.panelFragment = mainPanelFragment;
                mainPanelFragment.setMainPanelFragment(fragment);
                mainPanelFragment.setCanPullUp(false);
                mainPanelFragment.setDraggable(false);
                mainPanelFragment.setCancelable(false);
                mainPanelFragment.setIsShowInMaxHeight(false);
                // The width is set after show, using the discovery_dialog_connect_width dimension
                // resolved with the normalized density.
                mainPanelFragment.show(getSupportFragmentManager(), "KeyboardConnectActivity");
                mainPanelFragment.setWidth(getResources().getDimensionPixelSize(DimenIds.discovery_dialog_connect_width));
            }

        } else {
            // Reattaches the field to the sheet the fragment manager restored under the show tag;
            // anything else under that tag, or nothing, leaves panelFragment null, and the log
            // records whether one was found.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("KeyboardConnectActivity");
            panelFragment = fragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) fragment : null;
            COUIBottomSheetDialogFragment restored = panelFragment;
            DebugLog.logFlag("onCreate restore bottomSheet=", restored != null, String.valueOf("KeyboardConnectActivity"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logDebug(String.valueOf("KeyboardConnectActivity"), "onDestroy");
    }
}
