/*
 * Gesture settings screen that reads click_type and is_button_pen from the intent, picks the
 * toolbar title from that pair, and hands the same two values to PencilGestureSettingFragment.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilGestureSettingFragment;

import ipe.keyboard.IpeLog;

/**
 * 画笔手势设置界面，用户可以自行配置相应手势的画笔操作行为
 */
public final class PencilGestureSettingActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        // Defaults to true, so an intent without this extra is treated as a button pen.
        boolean isButtonPen = intent.getBooleanExtra("is_button_pen", true);
        IpeLog.d("PencilGestureSettingActivity", "clickType " + clickType + " isButtonPen " + isButtonPen);
        // Used for a missing or unknown click_type, and also chosen for single_click when the pen
        // is not a button pen.
        int titleId = StringResourceIds.ipe_pinch_pencil_body;//默认title为捏画笔
        if (clickType != null) {
            // Example: click_type double_click with is_button_pen false gives
            // ipe_pencil_double_tap_front, and long_click_v2 with the default true gives
            // setting_long_click_title.
            switch (clickType) {
                case "double_click":
                    titleId = isButtonPen ? StringResourceIds.ipe_setting_double_click
                            : StringResourceIds.ipe_pencil_double_tap_front;
                    break;
                case "single_click":
                    titleId = isButtonPen ? StringResourceIds.setting_single_click_title
                            : StringResourceIds.ipe_pinch_pencil_body;
                    break;
                case "long_click_v2":
                    titleId = isButtonPen ? StringResourceIds.setting_long_click_title
                            : StringResourceIds.ipe_long_press_pencil_body;
                    break;
            }
        }

        if (toolbar != null) {
            toolbar.setTitle(getString(titleId));
        }

        if (!isChangingConfigurations()) {
            PencilGestureSettingFragment fragment = new PencilGestureSettingFragment();
            // The two values are set as plain fields on the fragment rather than as fragment
            // arguments.
            fragment.clickType = clickType;
            fragment.isButtonPen = isButtonPen;
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.fragment_container, fragment)
                    .commit();
        }
    }
}
