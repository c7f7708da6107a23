/*
 * Starts each pencil settings activity with the intent it expects, finds the fragment in the
 * shared container, and checks one behaviour per page. Most tests trigger a preference listener or
 * tree click directly and read the global setting, preference or pager adapter it affects. The
 * touch-feedback test instead checks the redirect to the settings page when no pencil is
 * connected.
 */
package com.oplus.ipemanager.btadsorb.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.DemoModelTutorialActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilClickActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilFirmwareUpdateActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilGestureSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilInfoActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilTouchFeedbackActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilWriteModeTutorialActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.ScribeShowToUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import collections.m_2;
import prefs.PreferenceUtils;

/** One test per pencil settings page, each started as its manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class PencilSettingsPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the target class on the caller's intent, so callers pass only the action or extras. The
     * main looper is drained so the page's fragment is attached before the test reads it.
     */
    private <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        intent.setClass(context, type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Fails the test at once when the container is empty, so later casts and lookups never see
     * null.
     */
    private static Fragment page(AppCompatActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        assertNotNull(fragment);
        return fragment;
    }

    @Test
    public void gesturePage_toolNameSwitchWritesGlobalSetting() {
        AppCompatActivity activity = start(PencilGestureSettingActivity.class,
                new Intent().putExtra("click_type", "single_click").putExtra("is_button_pen", true));
        Preference toolName = ((PreferenceFragmentCompat) page(activity)).findPreference("item_wheel_show_tool_name");
        assertNotNull(toolName);
        // Runs the change listener without touching the switch widget; the read default of -1
        // shows that 0 was written.
        toolName.callChangeListener(false);
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_wheel_show_tool_name", -1));
    }

    @Test
    public void gesturePage_repairsOutOfRangeDoubleClickAndWritesChoice() {
        // 7 is written before the page starts; the page rewrites it to 1 while it opens.
        Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_double_click", 7);
        AppCompatActivity activity = start(PencilGestureSettingActivity.class,
                new Intent().putExtra("click_type", "double_click").putExtra("is_button_pen", false));
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_double_click", -1));
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) page(activity);
        // Choosing the wheel item writes 4 to the double-click setting, while the single-click
        // setting stays unwritten, as its -1 default shows.
        fragment.onPreferenceTreeClick(fragment.findPreference("item_global_wheel"));
        assertEquals(4, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_double_click", -1));
        assertEquals(-1, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_single_click", -1));
    }

    @Test
    public void clickPage_eraseChoiceWritesDoubleClickSetting() {
        AppCompatActivity activity = start(PencilClickActivity.class, new Intent().putExtra("device_name", "pencil"));
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) page(activity);
        // Choosing erase on the click page writes 1 to the double-click setting.
        fragment.onPreferenceTreeClick(fragment.findPreference("pencil_erase_switch"));
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_double_click", -1));
    }

    @Test
    public void touchFeedbackPage_withoutConnectedPencilOpensSettingsInstead() {
        // With connect state 0 the page starts the settings activity and finishes itself, as the
        // two assertions check.
        Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_connect_state", 0);
        AppCompatActivity activity = start(PencilTouchFeedbackActivity.class, new Intent());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PencilSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoPage_showsStoredHardwareVersion() {
        // The page is expected to show the stored version unchanged as the row's summary.
        PreferenceUtils.putString(context, "pencil_sp_hw_version", "HW-2.1");
        AppCompatActivity activity = start(PencilInfoActivity.class, new Intent());
        Preference hw = ((PreferenceFragmentCompat) page(activity)).findPreference("pencil_hw_version");
        assertEquals("HW-2.1", String.valueOf(hw.getSummary()));
    }

    @Test
    public void firmwarePage_automaticUpdateSwitchStoresChoice() {
        // Started with the notification action, which is the intent this page is opened with.
        AppCompatActivity activity = start(PencilFirmwareUpdateActivity.class,
                new Intent("com.oplus.ipemanager.action.pencil_setting_from_notification"));
        Preference automatic = ((PreferenceFragmentCompat) page(activity)).findPreference("pencil_update_automatic");
        automatic.callChangeListener(true);
        assertTrue(m_2.y0(context));
    }

    @Test
    public void scribePage_showsTutorialCard() {
        AppCompatActivity activity = start(ScribeShowToUseActivity.class, new Intent());
        assertNotNull(((PreferenceFragmentCompat) page(activity)).findPreference("layout_scribe_show"));
    }

    @Test
    public void writeModeTutorial_showsPages() {
        AppCompatActivity activity = start(PencilWriteModeTutorialActivity.class, new Intent());
        // requireView fails if the fragment has no view yet; the pager is then looked up inside
        // it.
        COUIViewPager2 pager = page(activity).requireView().findViewById(ViewIds.vp_demo_mode_tutorial);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        assertTrue(adapter.getItemCount() > 0);
    }

    @Test
    public void demoModeTutorial_showsFourPages() {
        AppCompatActivity activity = start(DemoModelTutorialActivity.class, new Intent());
        COUIViewPager2 pager = page(activity).requireView().findViewById(ViewIds.vp_demo_mode_tutorial);
        // The demo tutorial must have exactly four pages; the write-mode tutorial above only needs
        // at least one.
        assertEquals(4, pager.getAdapter().getItemCount());
    }
}
