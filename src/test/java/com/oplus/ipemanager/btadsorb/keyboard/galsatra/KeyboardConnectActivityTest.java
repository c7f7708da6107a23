/*
 * Covers the pogo-pin connect flow from the utility's start request, through the panel and its
 * nested fragments, to the jump into settings. Each test calls start, which captures the activity
 * intent the utility launched, checks that the manifest declares it, adds the AI-guide extra and
 * builds the activity. Fragments are located with a recursive search because they sit in child
 * fragment managers below the activity. setUp grants the Bluetooth permissions, marks the user
 * notice as shown and stores the same name under both keyboard name keys.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.pogopin.KeyboardConnectActivity;

import app.keyboard.intro.KeyboardConnectFragment;
import app.keyboard.intro.KeyboardConnectPanelFragment;
import app.keyboard.intro.KeyboardFunctionIntroductionFragment;
import prefs.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pogo-pin keyboard connect panel: KeyboardUtils.jumpPogopinKeyboardConnectActivity
 * starts KeyboardConnectActivity (declared in the manifest), whose sheet shows the connect page;
 * its button opens the function introduction, whose AI-key pages mark is_ai_guide_triggered and
 * whose last page jumps to the hardware keyboard settings.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardConnectActivityTest {
    /**
     * Shared by setUp and the helpers; Robolectric gives each test a fresh application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // With this true the flow does not stop at the user notice; the discovery sheet test shows
        // that false makes the notice ask first.
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        PreferenceUtils.putString(app, "sp_key_keyboard_device_name", "iceland keyboard");
        PreferenceUtils.putString(app, "sp_key_keyboard_real_device_name", "iceland keyboard");
    }

    /**
     * Depth-first search: checks each fragment at this level and searches its child manager before
     * moving to the next sibling, returns the first match, and returns null if no fragment at any
     * depth matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private KeyboardConnectActivity start(boolean aiGuide) {
        // The serial passed here later reaches the panel fragment as sn, carried by the started
        // intent.
        KeyboardUtils.jumpPogopinKeyboardConnectActivity(app, "SN0001");
        // The utility only asks for the activity; Robolectric records the intent without launching
        // it, so the test builds the activity from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ResolveInfo declared = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(declared);
        assertEquals(KeyboardConnectActivity.class.getName(), declared.activityInfo.name);
        // The extra is added after capture, so the utility's own intent does not carry it; true
        // opens only the AI-key pages, false opens the connect page.
        started.putExtra("extra_start_ai_guide_panel", aiGuide);
        KeyboardConnectActivity activity = Robolectric.buildActivity(KeyboardConnectActivity.class, started).setup().get();
        // Runs the fragment work posted during setup, so the panel's dialog is showing before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.panelFragment.getDialog().isShowing());
        return activity;
    }

    @Test
    public void connectPanelOpensIntroductionThenKeyboardSettings() {
        KeyboardConnectActivity activity = start(false);
        KeyboardConnectPanelFragment panel = find(activity.getSupportFragmentManager(), KeyboardConnectPanelFragment.class);
        assertEquals("SN0001", panel.sn);
        KeyboardConnectFragment connect = find(activity.getSupportFragmentManager(), KeyboardConnectFragment.class);
        assertNotNull(connect);

        // The click posts the switch to the introduction; the idle runs it before the search.
        connect.getFunctionButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardFunctionIntroductionFragment intro =
                find(activity.getSupportFragmentManager(), KeyboardFunctionIntroductionFragment.class);
        assertNotNull(intro);
        // The iceland keyboard's guide: three AI-key pages, then four gesture pages.
        assertEquals(7, intro.mViewPager.getAdapter().getItemCount());
        // Showing the first (AI-key) page marks the AI guide as seen.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "is_ai_guide_triggered", 0));

        // Jumps to index 6, the last of the seven pages, without animation, then calls
        // setSettingsButtonVisibility with the same index so the button state matches that page
        // without waiting for a page callback.
        intro.mViewPager.setCurrentItem(6, false);
        intro.setSettingsButtonVisibility(6);
        View settings = intro.requireView().findViewById(com.oplus.ipemanager.R.id.btn_discovery_function_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        // The settings button starts the system hardware-keyboard settings screen, aimed at the
        // settings app's package.
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.HARD_KEYBOARD_SETTINGS", jump.getAction());
        assertEquals("com.android.settings", jump.getPackage());
    }

    @Test
    public void aiGuideExtraOpensOnlyTheAiKeyPages() {
        KeyboardConnectActivity activity = start(true);
        KeyboardFunctionIntroductionFragment intro =
                find(activity.getSupportFragmentManager(), KeyboardFunctionIntroductionFragment.class);
        assertNotNull(intro);
        // With the extra true only the three AI-key pages are built, and they still set
        // is_ai_guide_triggered to 1.
        assertEquals(3, intro.mViewPager.getAdapter().getItemCount());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "is_ai_guide_triggered", 0));
    }
}
