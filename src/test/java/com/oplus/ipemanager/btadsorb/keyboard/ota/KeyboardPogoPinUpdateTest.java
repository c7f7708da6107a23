/*
 * Drives the pogo-pin update path entirely through the touch-node fake. The test writes node 200
 * (versions and progress) and node 204 (the start accepted), starts the update, then advances the
 * main looper 200 ms at a time so that each poll reads the nodes again. CoreService is first told
 * that a keyboard is attached, which supplies the name the notices show. The first run goes from
 * progress to done and releases the foreground holder. The second run reports failure. The last
 * test checks that nothing is posted when node 204 is empty.
 */
package com.oplus.ipemanager.btadsorb.keyboard.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaForegroundService;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService;
import com.oplus.touchnode.OplusTouchNodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/**
 * Update engine over the pogo pin: KEYBOARD_START_UPDATE with no Bluetooth keyboard writes node 201, and
 * the keyboard manager polls the touch node every 200 ms; the notifications on keyboard_version_update follow it
 * (1 progress, 2 done, 3 failed).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPogoPinUpdateTest {
    /**
     * The singleton fake, so the values written here are the ones the service reads.
     */
    private static final OplusTouchNodeManager NODES = OplusTouchNodeManager.getInstance();
    private static final String NAME = "OnePlus Pad Keyboard";

    /**
     * Passes no EXTRA_DEVICE; each call builds a new KeyboardService and runs only the tasks
     * already due, so a poll is still needed afterwards.
     */
    private static void startUpdate() {
        Intent intent = new Intent("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE").putExtra("notificationValue", 1);
        Robolectric.buildService(KeyboardService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the clock by one polling period, so the next node read runs.
     */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * String.valueOf turns a missing title into "null" instead of throwing, so the comparison
     * fails with the text it found.
     */
    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void updateRunsToDoneThenAFailureIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Keyboard on the pogo pin: the system's attach intent names it; firmware:update:local:canUpdate:progress,
        // and the driver accepts the start (204).
        Robolectric.buildService(CoreService.class).create().get().onStartCommand(
                new Intent("com.oplus.ipemanager.action.DUAL_KEYBOARD_STATUS_CHANGE").putExtra("present", "1")
                        .putExtra("macAddr", "AA:BB:CC:DD:EE:71").putExtra("deviceName", NAME), 0, 1);
        NODES.writeNodeFile(200, "V0101:V0102:V0101:1:0");
        NODES.writeNodeFile(204, "1");

        startUpdate();
        // Starting the update writes "1" into node 201.
        assertEquals("1", NODES.readNodeFile(201));
        // The progress field moves to 40 before the poll, so the notice is built with 40.
        NODES.writeNodeFile(200, "V0101:V0102:V0101:1:40");
        poll();
        Notification progress = notices.getNotification(11000);
        assertNotNull("progress notice", progress);
        assertEquals("keyboard_version_update", progress.getChannelId());
        assertTrue("kept while below 100 %", (progress.flags & Notification.FLAG_NO_CLEAR) != 0);
        // Each apply inflates a fresh view tree from the RemoteViews; the bar and the text are
        // read from separate inflations.
        ProgressBar bar = progress.contentView.apply(app, new FrameLayout(app)).findViewById(ViewIds.progress_bar);
        assertEquals(40, bar.getProgress());
        TextView text = progress.contentView.apply(app, new FrameLayout(app)).findViewById(ViewIds.pencil_update_text_two);
        assertEquals(app.getString(StringResourceIds.ipe_fm_updating_notification_title, NAME, "40"), text.getText().toString());
        // The progress notice also holds the update in the foreground.
        Intent holder = shadowOf(app).getNextStartedService();
        assertEquals(KeyboardOtaForegroundService.class.getName(), holder.getComponent().getClassName());
        KeyboardOtaForegroundService foreground = Robolectric.buildService(KeyboardOtaForegroundService.class, holder)
                .create().startCommand(0, 1).get();
        assertEquals(11000, shadowOf(foreground).getLastForegroundNotificationId());

        // Node 201 set to "3" ends the run as done: the next poll removes the progress notice,
        // posts the done notice, stores result "3", asks the holder to STOP and resets
        // fmUpdateFlag to "0".
        NODES.writeNodeFile(201, "3");
        poll();
        assertNull("progress notice removed", notices.getNotification(11000));
        Notification done = notices.getNotification(11002);
        assertNotNull("done notice", done);
        assertEquals(app.getString(StringResourceIds.ipe_fm_updated_notification_title, NAME), title(done));
        assertEquals("3", KeyboardManager.updateResult);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("STOP", stop.getAction());
        // The STOP intent is delivered by hand with start id 2, and the holder stops itself.
        foreground.onStartCommand(stop, 0, 2);
        assertTrue("foreground released", shadowOf(foreground).isStoppedBySelf());
        assertEquals("0", KeyboardManager.fmUpdateFlag);

        // A second run that the driver reports failed (201 = "2").
        startUpdate();
        poll();
        NODES.writeNodeFile(201, "2");
        poll();
        Notification failed = notices.getNotification(11003);
        assertNotNull("failure notice", failed);
        assertEquals(app.getString(StringResourceIds.ipe_fm_update_fail_notification_title, NAME), title(failed));
        assertNull(notices.getNotification(11000));
        // One more poll after the failure confirms that polling has ended with fmUpdateFlag back
        // at "0".
        poll();
        assertEquals("polling stopped", "0", KeyboardManager.fmUpdateFlag);
    }

    @Test
    public void updateWithNoKeyboardPostsNoNotice() {
        ShadowNotificationManager notices = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // No keyboard: the driver's start flag (204) stays empty.
        NODES.writeNodeFile(204, "");
        startUpdate();
        poll();
        // size counts every active notice, so zero means neither a progress notice nor a result
        // notice was posted.
        assertEquals(0, notices.size());
    }
}
