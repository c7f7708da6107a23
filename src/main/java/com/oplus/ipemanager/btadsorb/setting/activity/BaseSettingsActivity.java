/*
 * Shared base for the settings screens. onCreate inflates the common layout and applies the theme
 * overlay. It makes the status bar transparent and sets its icon style, wires the toolbar's back
 * arrow, and in gesture navigation lets content draw behind a transparent navigation bar. Each
 * subclass calls super.onCreate first, then sets the toolbar title and places its fragment into
 * the fragment container, so all of this setup is done before subclass code runs.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.version.COUIVersionUtil;
import com.oplus.ipemanager.btadsorb.BoolResources;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.ViewIds;

import drawables.DrawableResources;
import ipe.keyboard.IpeLog;

/**
 * 设置类页面的统一基类：每个页面只有一个全屏的fragment container，由各个子fragment自己进行页面内容的填充，
 * 这里只需要处理标题栏、系统栏样式和返回事件即可
 */
public abstract class BaseSettingsActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    /**
     * Null when the inflated layout has no view with the toolbar id, which is why every use here
     * and in subclasses is null-checked.
     */
    public COUIToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_base);

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // This call replaces all earlier visibility flags, so the flags read back below start from
        // just LAYOUT_FULLSCREEN.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        int statusBarFlags = decorView.getSystemUiVisibility();
        int version = COUIVersionUtil.getOSVersionCode();
        boolean isStatusWhite = getResources().getBoolean(BoolResources.is_status_white);

        // 根据深色模式和状态栏颜色配置设置系统栏图标样式
        if (version >= 6 || version == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (COUIDarkModeUtil.isNightMode(this)) {
                // Clearing both light flags gives light status and navigation icons over dark
                // backgrounds in night mode.
                statusBarFlags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                // In day mode, is_status_white false adds LIGHT_STATUS_BAR for dark status icons,
                // while true adds only LAYOUT_STABLE and keeps light icons.
                statusBarFlags = !isStatusWhite ? statusBarFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : statusBarFlags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(statusBarFlags);
        }

        toolbar = findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(DrawableResources.coui_back_arrow);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new com.garberex.appcompat.statement.ClickActionListener(this, 2));
        }
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(getColor(ColorResources.activity_bg));
        }

        // 手势导航模式下，内容延伸到透明的导航栏下方
        if (Settings.Secure.getInt(getContentResolver(), "navigation_mode", 0) == 2) {
            Window window1 = getWindow();
            if (window1 != null) {
                window1.setNavigationBarContrastEnforced(false);
            }
            Window window2 = getWindow();
            View root = null;
            if (window2 != null) {
                root = window2.getDecorView();
            }
            if (root != null) {
                View decorView1 = null;
                Window window3 = getWindow();
                if (window3 != null) {
                    decorView1 = window3.getDecorView();
                }
                int currentVisibility = decorView1 != null ? decorView1.getSystemUiVisibility() : 0;
                // Keeps the flags set above, including any light-icon flag, and adds the layout
                // flags so content can extend behind both bars.
                root.setSystemUiVisibility(currentVisibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            Window window4 = getWindow();
            if (window4 != null) {
                window4.setNavigationBarColor(getColor(ColorResources.transparent));
            }
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        IpeLog.d("BaseSettingsActivity", "onBackPressed");
        finish();
    }

}
