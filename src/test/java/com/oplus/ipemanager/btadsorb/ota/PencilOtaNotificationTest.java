package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.settingslib.messageentry.MessageEntryAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A connected pencil with newer firmware shipped gets the "new version" notification (10002) on
 * channel pencil_version_update; its "update now" action runs the update, shown by the progress
 * notification (10003) and, once the restarted pencil is back, the result (10004), whose "open" tap
 * opens the pencil settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilOtaNotificationTest {

    private static final String MAC = "AA:BB:CC:DD:EE:03";

    @Test
    public void newVersionNotificationUpdateNowRunsTheUpdateAndOpenShowsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = StartPencil.projectPencilName("IceLand");
        // The pencil's link comes up; it reports PENCIL2PRO_V0A, older than the shipped PENCIL2PRO_V0B.
        StartPencil.connect(app, MAC, name, "PENCIL2PRO_V0A");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification newVersion = notifications.getNotification(10002);
        assertNotNull(newVersion);
        assertEquals("pencil_version_update", newVersion.getChannelId());
        assertEquals(1, newVersion.actions.length);
        // Settings shows the recommend entry meanwhile.
        assertTrue(MessageEntryAgent.POSTED.containsKey("com.oplus.ipemanager/IPeManager_Pencil"));

        // "Update now".
        newVersion.actions[0].actionIntent.send();
        // Task by task (the link's own tasks are queued too) until the transfer has started.
        for (int i = 0; i < 20 && notifications.getNotification(10003) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Notification progress = notifications.getNotification(10003);
        assertNotNull(progress);
        assertEquals("pencil_version_update", progress.getChannelId());
        assertNull(notifications.getNotification(10002));

        assertTrue((progress.flags & Notification.FLAG_NO_CLEAR) != 0);

        // Done: the pencil restarts on the shipped firmware; once it is back, the result (10004)
        // replaces the progress notification.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        gatt.getService(BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE)
                .getCharacteristic(BtAdsorbBleManager.DEVICE_INFO_UUIDS[0]).setValue("PENCIL2PRO_V0B");
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification n : notifications.getAllNotifications()) System.out.println("NOTE " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.getChannelId());
        assertEquals(1, notifications.getAllNotifications().size());
        Notification result = notifications.getNotification(10004);
        assertNotNull(result);
        assertTrue(result.extras.getString(Notification.EXTRA_TITLE).contains(name));
        assertFalse(MessageEntryAgent.POSTED.containsKey("com.oplus.ipemanager/IPeManager_Pencil"));

        // "Open": tapping the result opens the pencil settings page.
        result.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oplus.ipemanager.action.pencil_setting_from_notification", settings.getAction());
    }

    /** An update error within the 3 s before the "new version" notice leaves the failure notice alone. */
    @Test
    public void errorBeforeTheDelayedNoticeLeavesOnlyTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "PENCIL2PRO_V0A");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // What the update's error callback reports.
        CommonUtils.getOtaManager().notifyOtaState(app, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.getAllNotifications().size());
        assertTrue(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                .endsWith(app.getString(StringResourceIds.ipe_fm_update_fail_notification_title, "")));
    }
}
