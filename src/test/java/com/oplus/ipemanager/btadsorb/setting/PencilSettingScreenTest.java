/*
 * Starts the pencil settings activity with either a stub back end or the real CoreService
 * answering its BATTERY_NOTIFY bind, and checks which page appears, what arguments it gets, and
 * what two of its rows write. The stub's state decides whether a MAC is reported, and the page's
 * connect_state argument follows that state. The position-guide and add-to-Find pop-ups are also
 * started directly, to test the checked box and the sheet's timeout.
 */
package com.oplus.ipemanager.btadsorb.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.coloros.findmyphone.provider.SharedProvider;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilLoadingFragment;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import capsule.ipc.UIPageCallbackStub;

/** Pencil settings screen and the pencil pop-ups, started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PencilSettingScreenTest {
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private final Context context = RuntimeEnvironment.getApplication();

    /** The back end's page binder (CoreService's BATTERY_NOTIFY answer) with a connected pencil, which the real back end cannot reach under Robolectric. */
    private static final class Backend extends UIPageCallbackStub {
        int state;
        boolean demoMode;
        @Override public void setIUIPageCbBinder(IBinder binder) { }
        @Override public void setIUpdateOtaCbBinder(IBinder binder) { }
        @Override public void setIPencilUIManagerCbBinder(IBinder binder) { }
        @Override public int getBatteryLevel() { return 80; }
        @Override public int getConnectState() { return state; }
        @Override public int getUpdateStatus() { return 2; }
        @Override public String getConnectedPencilMac() { return state == 2 ? MAC : null; }
        @Override public boolean requestStatementAgree() { return true; }
        @Override public void setWrittenFeedbackLevel(int level) { }
        @Override public void setWrittenFeedbackState(int s) { }
        @Override public void setDemoModeEnable(boolean enable) { demoMode = enable; }
        @Override public void setFunctionFeedbackEnable(boolean enable) { }
        @Override public void setWriteSoundEffectState(int s) { }
        @Override public void setSingleClickSensitivity(int sensitivity) { }
        @Override public void clearIUIPageCbBinder(IBinder binder) { }
    }

    /**
     * A new stub is built on each call with the given state, and only the BATTERY_NOTIFY bind is
     * registered before the activity is built.
     */
    private PencilSettingActivity startSettings(int state) {
        Backend backend = new Backend();
        backend.state = state;
        Intent bind = new Intent("com.oplus.ipemanager.action.BATTERY_NOTIFY")
                .setClassName(context, "com.oplus.ipemanager.btadsorb.CoreService");
        Shadows.shadowOf((android.app.Application) context).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(context, "com.oplus.ipemanager.btadsorb.CoreService"), backend);
        PencilSettingActivity activity = Robolectric.buildActivity(PencilSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** No pencil: the real CoreService, created from the manifest, answers the BATTERY_NOTIFY bind. */
    private PencilSettingActivity startSettingsWithCoreService() {
        Intent bind = new Intent("com.oplus.ipemanager.action.BATTERY_NOTIFY")
                .setClassName(context, "com.oplus.ipemanager.btadsorb.CoreService");
        // The service is created through Robolectric's lifecycle, and the binder its onBind
        // returns is registered as the bind answer. The page therefore talks to the real back end,
        // which has no pencil here.
        IBinder answer = Robolectric.buildService(CoreService.class, bind).create().get().onBind(bind);
        Shadows.shadowOf((android.app.Application) context).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(context, "com.oplus.ipemanager.btadsorb.CoreService"), answer);
        PencilSettingActivity activity = Robolectric.buildActivity(PencilSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void settingsPage_showsOnlinePageAfterServiceAnswers() {
        PencilSettingActivity activity = startSettings(2);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        assertTrue(page instanceof PencilOnlineFragment);
        // Both arguments come from the stub: its MAC, and its state of 2 passed through unchanged.
        assertEquals(MAC, page.getArguments().getString("ipe_pencil_mac_addr"));
        assertEquals(2, page.getArguments().getInt("connect_state"));
    }

    @Test
    public void settingsPage_saveMethodAndPalmRejectionWriteTheirSettings() {
        PencilOnlineFragment page = (PencilOnlineFragment) startSettings(2).getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container);
        Preference saveMethod = page.findPreference("global_annotation_save_method");
        // The listener takes the menu value as a string ("0") and stores it as an integer; the
        // read default of -1 shows the write happened.
        saveMethod.getOnPreferenceChangeListener().onPreferenceChange(saveMethod, "0");
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "ipe_global_annotation_save_method", -1));
        Preference palm = page.findPreference("palm_rejection");
        palm.getOnPreferenceChangeListener().onPreferenceChange(palm, true);
        // Palm rejection is stored in secure settings, not global ones.
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "ipe_palm_rejection", 0));
    }

    @Test
    public void settingsPage_withoutPencil_hidesPencilRows() {
        PencilOnlineFragment page = (PencilOnlineFragment) startSettingsWithCoreService().getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container);
        // A second drain lets any callbacks from the real service settle before the arguments and
        // row visibility are read.
        ShadowLooper.idleMainLooper();
        // With no pencil the service reports state 0, and the pencil info row is hidden.
        assertEquals(0, page.getArguments().getInt("connect_state"));
        assertTrue(!page.findPreference("pencil_info").isVisible());
    }

    @Test
    public void positionGuide_buttonWritesDoNotRemind() {
        PencilPositionGuideActivity activity = Robolectric.buildActivity(PencilPositionGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        COUICheckBox box = activity.dialog.findViewById(ViewIds.checkbox);
        // Checked means "do not remind"; the unchecked case in PencilGuidesTest writes 0.
        box.setChecked(true);
        activity.dialog.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), "ipe_key_mis_located", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addToFindGuide_closesAfterTimeout() {
        // StartApp.otherApps() runs before the capability query; the assertion is a precondition
        // that the sheet can be shown at all.
        StartApp.otherApps();
        assertTrue(FindCapabilityUtils.queryFindCapability(context));
        Intent intent = new Intent(context, PencilAddToFindGuideActivity.class).putExtra("discovery_pencil_mac_addr", MAC);
        PencilAddToFindGuideActivity activity = Robolectric.buildActivity(PencilAddToFindGuideActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A non-null sheet shows the activity opened its sheet before the timeout is tested.
        assertTrue(activity.bottomSheet != null);
        // Advancing the main looper 31 seconds runs delayed tasks; the activity is expected to
        // finish by then without any button press.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
