/*
 * Touch feedback screen that opens only when the ipe_pencil_connect_state global setting equals 2;
 * otherwise it starts PencilSettingActivity and finishes itself.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment;

import ipe.keyboard.IpeLog;

/**
 * 画笔触觉反馈界面，页面内容由fragment填充，这里也需要处理连接状态判断，未连接时返回画笔设置界面
 */

public final class PencilTouchFeedbackActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int value = Settings.Global.getInt(getContentResolver(), "ipe_pencil_connect_state", 0);
        // A missing setting reads as 0, which also redirects; the return skips the title and
        // fragment setup after the base onCreate has already run.
        if (value != 2) {
            startActivity(new Intent(this, PencilSettingActivity.class));
            finish();
            return;
        }

        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.setting_title_touch_feedback));
        }

        // Added only on first creation; after recreation, the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.fragment_container, new PencilTactileFeedbackFragment())
                    .commit();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // When invoked, it only logs; the screen is not rebuilt here.
        super.onConfigurationChanged(newConfig);
        IpeLog.d("PencilTouchFeedbackActivity", "onConfigurationChanged");
    }

}
