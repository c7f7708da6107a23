/*
 * Drives the two pencil pop-up activities under Robolectric and checks what their buttons do. The
 * add-to-Find tests start the sheet with a pencil MAC extra, find its fragment by searching nested
 * fragment managers, click a button, drain the main looper, and then read the next started intent
 * and the finishing flag. The position-guide test presets the mislocation setting, unchecks the
 * dialog's box, confirms, and reads the setting back.
 */
package com.oplus.ipemanager.btadsorb.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilAddToFindGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The pencil pop-ups' buttons: the add-to-Find sheet's go/cancel and the position guide's unchecked box. */
@RunWith(RobolectricTestRunner.class)
public class PencilGuidesTest {
    /**
     * Sent as the sheet's extra and expected again inside the Find link's pageExtra query, so both
     * ends must use this one value.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search: each fragment is checked first, then its child fragment manager, so a
     * guide nested inside a host fragment is still found. Returns null when no guide exists at any
     * depth.
     */
    private static PencilAddToFindGuideFragment findGuide(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PencilAddToFindGuideFragment) {
                return (PencilAddToFindGuideFragment) fragment;
            }
            PencilAddToFindGuideFragment inner = findGuide(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Draining the main looper after setup lets posted work such as showing the sheet's fragment
     * run before a test looks for the guide.
     */
    private PencilAddToFindGuideActivity openSheet() {
        Intent intent = new Intent(context, PencilAddToFindGuideActivity.class).putExtra("discovery_pencil_mac_addr", MAC);
        PencilAddToFindGuideActivity activity = Robolectric.buildActivity(PencilAddToFindGuideActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void addToFindGuide_goOpensFindAddPageForThePencilAndCloses() {
        PencilAddToFindGuideActivity activity = openSheet();
        PencilAddToFindGuideFragment guide = findGuide(activity.getSupportFragmentManager());
        assertNotNull(guide);
        guide.goButton.performClick();
        // The click's follow-up (starting Find and finishing) may be posted, so the looper is
        // drained before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("htfind", opened.getData().getScheme());
        // The query value must hold the exact MAC from the launch extra followed by the fixed
        // thingType field, in that order.
        assertEquals("bluetoothId=" + MAC + "&thingType=7", opened.getData().getQueryParameter("pageExtra"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addToFindGuide_cancelClosesWithoutOpeningFind() {
        PencilAddToFindGuideActivity activity = openSheet();
        // If no guide fragment is found this line fails with a NullPointerException rather than an
        // assertion message.
        findGuide(activity.getSupportFragmentManager()).cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        // A null next-started intent shows that cancel opened nothing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionGuide_uncheckedBoxWritesRemindAgain() {
        // Starting from 1 means the later read of 0 can only come from the confirm click writing
        // it.
        Settings.Global.putInt(context.getContentResolver(), "ipe_key_mis_located", 1);
        PencilPositionGuideActivity activity = Robolectric.buildActivity(PencilPositionGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        COUICheckBox box = activity.dialog.findViewById(ViewIds.checkbox);
        // Unchecked means "remind again"; the checked case, which writes 1, is tested in
        // PencilSettingScreenTest.
        box.setChecked(false);
        activity.dialog.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), "ipe_key_mis_located", -1));
    }
}
