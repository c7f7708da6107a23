/*
 * Starts the pencil settings page against a stub back-end binder and checks that each option row
 * writes its setting, calls the back end, or opens its page. startSettings prepares the pencil
 * MAC, name and laser feature, registers one shared Backend as the answer to both the
 * BATTERY_NOTIFY and TOUCH_FEEDBACK binds, and returns the online fragment. change and click then
 * call a row's listeners directly instead of going through views. click reads the activity that
 * startSettings stored, so startSettings must run first. The touch-feedback test reuses the same
 * Backend to check the calls that page makes.
 */
package com.oplus.ipemanager.btadsorb.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import androidx.preference.Preference;

import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilGestureSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilInfoActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilTouchFeedbackActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.ScribeShowToUseActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import capsule.ipc.UIPageCallbackStub;
import prefs.PreferenceUtils;

/** The options of the pencil settings page with a connected pencil of the laser-pointer project. */
@RunWith(RobolectricTestRunner.class)
public class PencilSettingOptionsTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final Context context = RuntimeEnvironment.getApplication();

    /** The back end's page binder (CoreService's BATTERY_NOTIFY answer) for a connected pencil. */
    private static final class Backend extends UIPageCallbackStub {
        /**
         * Stays null until setFunctionFeedbackEnable is called, so a test can tell "never called"
         * apart from a false argument.
         */
        Boolean functionFeedback;
        /**
         * -1 marks "never called"; the touch-feedback test expects 1 after enabling the write
         * sound.
         */
        int writeSound = -1;
        @Override public void setIUIPageCbBinder(IBinder binder) { }
        @Override public void setIUpdateOtaCbBinder(IBinder binder) { }
        @Override public void setIPencilUIManagerCbBinder(IBinder binder) { }
        @Override public int getBatteryLevel() { return 80; }
        @Override public int getConnectState() { return 2; }
        @Override public int getUpdateStatus() { return 2; }
        @Override public String getConnectedPencilMac() { return MAC; }
        @Override public boolean requestStatementAgree() { return true; }
        @Override public void setWrittenFeedbackLevel(int level) { }
        @Override public void setWrittenFeedbackState(int s) { }
        @Override public void setDemoModeEnable(boolean enable) { }
        @Override public void setFunctionFeedbackEnable(boolean enable) { functionFeedback = enable; }
        @Override public void setWriteSoundEffectState(int s) { writeSound = s; }
        @Override public void setSingleClickSensitivity(int sensitivity) { }
        @Override public void clearIUIPageCbBinder(IBinder binder) { }
    }

    /**
     * Set by startSettings; click reads started activities from it, so it is only valid after a
     * startSettings call.
     */
    private PencilSettingActivity activity;
    /**
     * One instance answers both binds, so the settings page and the touch-feedback page reach the
     * same recorded fields.
     */
    private final Backend backend = new Backend();

    /**
     * Uses the project pencil name built by StartPencil; the write-sound test passes its own name
     * instead.
     */
    private PencilOnlineFragment startSettings() {
        return startSettings(StartPencil.projectPencilName("IceLand"));
    }

    /**
     * The MAC and name are stored in the global setting, the preferences and the shadow Bluetooth
     * device, so every place the page reads the pencil identity agrees. The laser feature flag is
     * declared before the activity is built, so it is present while the page builds its rows.
     */
    private PencilOnlineFragment startSettings(String pencilName) {
        StartApp.otherApps();
        Settings.Global.putString(context.getContentResolver(), "ipe_pencil_mac_addr", MAC);
        PreferenceUtils.putString(context, "sp_key_pencil_device_name", pencilName);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName(pencilName);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature("oplus.software.laser.support", true);
        // Both service actions resolve to CoreService's component and to the same stub binder.
        for (String action : new String[] {"BATTERY_NOTIFY", "TOUCH_FEEDBACK"}) {
            Intent bind = new Intent("com.oplus.ipemanager.action." + action)
                    .setClassName(context, "com.oplus.ipemanager.btadsorb.CoreService");
            if ("TOUCH_FEEDBACK".equals(action)) {
                bind.putExtra("bundle", new android.os.Bundle());
            }
            Shadows.shadowOf((android.app.Application) context).setComponentNameAndServiceForBindServiceForIntent(
                    bind, new ComponentName(context, "com.oplus.ipemanager.btadsorb.CoreService"), backend);
        }
        activity = Robolectric.buildActivity(PencilSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The cast assumes the activity put the online page in the container, which holds only
        // while the stub reports a connected pencil.
        return (PencilOnlineFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /**
     * Calls the row's change listener directly, skipping the widget. It asserts the listener
     * accepts the value, and uses the key as the failure message so a failing row is named.
     */
    private static void change(PencilOnlineFragment page, String key, Object value) {
        Preference preference = page.findPreference(key);
        assertTrue(key, preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
    }

    /**
     * Runs the row's click listener and returns the next intent started from the settings
     * activity, or null if the row started nothing.
     */
    private Intent click(PencilOnlineFragment page, String key) {
        Preference preference = page.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switches_writeTheirSettings() {
        PencilOnlineFragment page = startSettings();
        // With no feature entry for the project pencil, neither the full nor the lite write-sound
        // row may be visible.
        assertFalse("no write-sound row where the feature does not apply",
                page.findPreference("write_sound_effect").isVisible() || page.findPreference("write_sound_effect_lite").isVisible());
        change(page, "scribe", true);
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "stylus_handwriting_enabled", 0));
        change(page, "scree_off_switch", true);
        // Checked through the fragment's accessor rather than a settings key.
        assertTrue("the screen-off provider holds the note switch", page.isScreenOffGestureEnabled());
        change(page, "pencil_update_automatic", false);
        assertEquals(false, collections.m_2.y0(context));
    }

    @Test
    public void writeSoundFeature_showsTheOneRowOfThePencilType() {
        // Seeds the static feature table before the page starts: the name passed to startSettings
        // must equal this map key for the lite row to appear and the full row to stay hidden.
        com.oplus.ipemanager.btadsorb.util.PencilFeatureConfigUtils.initialized = true;
        com.oplus.ipemanager.btadsorb.util.PencilFeatureConfigUtils.featureConfigsByName.put("OPPO Pencil 2",
                java.util.Collections.singletonList(new com.oplus.ipemanager.btadsorb.util.FeatureConfig(
                        "global_writing_sound_switch", java.util.Collections.emptyList(), java.util.Collections.emptyList())));
        PencilOnlineFragment page = startSettings("OPPO Pencil 2");
        assertTrue(page.findPreference("write_sound_effect_lite").isVisible());
        assertFalse(page.findPreference("write_sound_effect").isVisible());
        change(page, "write_sound_effect_lite", false);
        // The default of 1 in the read means that 0 proves the lite switch wrote the global
        // setting.
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_write_sound", 1));
    }

    @Test
    public void jumps_openTheirPages() {
        PencilOnlineFragment page = startSettings();
        // Single and long click open the same gesture activity; the click_type extra tells them
        // apart.
        Intent single = click(page, "single_click_jump");
        assertEquals(PencilGestureSettingActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("single_click", single.getStringExtra("click_type"));
        assertEquals("long_click_v2", click(page, "long_click_jump_v2").getStringExtra("click_type"));
        assertEquals(PencilInfoActivity.class.getName(), click(page, "device_info").getComponent().getClassName());
        assertEquals(PencilTouchFeedbackActivity.class.getName(), click(page, "touch_feedback").getComponent().getClassName());
        assertEquals(ScribeShowToUseActivity.class.getName(), click(page, "learn_to_use_scribe").getComponent().getClassName());
        // Find is opened by a VIEW intent whose pageExtra carries the connected pencil's MAC.
        Intent find = click(page, "find_device_p");
        assertEquals(Intent.ACTION_VIEW, find.getAction());
        assertTrue(find.getData().getQueryParameter("pageExtra").contains("bluetoothId=" + MAC));
    }

    @Test
    public void cursorSensitivity_followsDemoModeAndWritesPointerSpeed() {
        // Both settings are written before the page is built, because the row reads them when it
        // is created. With the laser-only setting on, the sensitivity row is expected to be
        // enabled.
        Settings.System.putInt(context.getContentResolver(), "pointer_speed", 2);
        Settings.Global.putInt(context.getContentResolver(), "ipe_setting_only_laser_enable", 1);
        PencilOnlineFragment page = startSettings();
        com.oplus.ipemanager.btadsorb.widget.LevelSettingPreference level = page.findPreference("cursor_sensitivity");
        assertTrue(level.isEnabled());
        // Pointer speed 2 gives progress 7, and later progress 2 gives speed -3. Both pairs fit an
        // offset of 5 between the row's progress and the system pointer speed.
        assertEquals(7, level.progress);
        // The seek bar argument is null; only the progress value and the from-user flag are
        // passed.
        level.onProgressChanged(null, 2, true);
        assertEquals(-3, Settings.System.getInt(context.getContentResolver(), "pointer_speed", 0));
    }

    @Test
    public void menus_writeSwipeFunctionAndScroll() {
        PencilOnlineFragment page = startSettings();
        com.garberex.appcompat.preference.COUIMenuPreference swipe = page.findPreference("swipe_function");
        // Entry values are picked by position, so the expected stored numbers (first entry 1,
        // second entry 2) depend on the menu's entry order.
        change(page, "swipe_function", swipe.getEntryValues()[0].toString());
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_swipe_function", -1));
        change(page, "swipe_function", swipe.getEntryValues()[1].toString());
        assertEquals(2, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_swipe_function", -1));
        com.garberex.appcompat.preference.COUIMenuPreference scroll = page.findPreference("scroll_up_down_menu");
        change(page, "scroll_up_down_menu", scroll.getEntryValues()[0].toString());
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_setting_scroll", 0));
    }

    @Test
    public void touchFeedbackPage_switchesReachTheBackEnd() {
        // Only run for its bind registration: the shared Backend now also answers the
        // touch-feedback page's TOUCH_FEEDBACK bind.
        startSettings();
        // Connect state 2 keeps the touch-feedback page open; with 0 it redirects to the settings
        // page, as PencilSettingsPagesTest shows.
        Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_connect_state", 2);
        PencilTouchFeedbackActivity touch = Robolectric.buildActivity(PencilTouchFeedbackActivity.class,
                new Intent(context, PencilTouchFeedbackActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment page =
                (com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment)
                        touch.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        Preference function = page.findPreference("pencil_function_feedback");
        function.getOnPreferenceChangeListener().onPreferenceChange(function, false);
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "ipe_function_feedback_state", 1));
        // The stub's recorded value shows the switch reached the back end as well as the global
        // setting.
        assertEquals(Boolean.FALSE, backend.functionFeedback);
        Preference sound = page.findPreference("write_sound_effect");
        sound.getOnPreferenceChangeListener().onPreferenceChange(sound, true);
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_write_sound", 0));
        assertEquals(1, backend.writeSound);
        Preference written = page.findPreference("pencil_write_feedback");
        written.getOnPreferenceChangeListener().onPreferenceChange(written, false);
        // Written feedback is kept in app preferences, unlike the two switches above, which use
        // global settings.
        assertEquals(false, PreferenceUtils.getBoolean(context, "sp_key_unic_written_feedback_state", true));
        // Advances the main looper by 200 ms so that delayed view updates run before the overlay's
        // visibility is read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("the overlay covers the trial area with written feedback off",
                android.view.View.VISIBLE, page.getView().findViewById(ViewIds.overlay_disabled).getVisibility());
    }
}
