/*
 * Checks what the application start does in the ble process declared in the manifest: it creates
 * the update notification channels for pencil and keyboard, starts the service for the pencil
 * panel action, and sets the feedback state both in Settings.Global and in the local_config prefs.
 * The process name is passed as a system property, which is set for the whole class and removed
 * afterwards so later test classes run in the default process.
 */
package com.oplus.ipemanager.btadsorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import com.oplus.ipemanager.StartApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The application start in the process com.oplus.ipemanager:ble, as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ProcessShadow.class)
public class IPeApplicationTest {
    @BeforeClass
    public static void bleProcess() {
        // Set in @BeforeClass, so it is already there when the runner creates the application for
        // the test.
        System.setProperty("start.process", "com.oplus.ipemanager:ble");
    }

    @AfterClass
    public static void reset() {
        System.clearProperty("start.process");
    }

    @Test
    public void startCreatesChannelsSeedsSettingsAndAsksForCoreService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IPeApplication);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("pencil_version_update"));
        assertNotNull(nm.getNotificationChannel("keyboard_version_update"));
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        // The first service the start asks for is the one answering the pencil panel action.
        assertEquals("com.oplus.ipemanager.btadsorb.PENCIL_PANEL", started.getAction());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "ipe_function_feedback_state"));
        // The prefs flag records that the feedback state was written to Settings.Global.
        assertTrue(app.getSharedPreferences("local_config", 0).getBoolean("sp_key_unic_written_feedback_state", false));
    }
}
