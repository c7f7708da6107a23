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
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.settingslib.messageentry.MessageEntryAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import prefs.PreferenceUtils;

/**
 * A connected pencil with newer firmware shipped gets the "new version" notification (10002) on
 * channel pencil_version_update; its "update now" action runs the update, shown by the progress
 * notification (10003) and then the result (10004), whose "open" tap opens the pencil settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilOtaNotificationTest {

    private static final String MAC = "AA:BB:CC:DD:EE:03";

    @Test
    public void newVersionNotificationUpdateNowRunsTheUpdateAndOpenShowsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "pencil_sp_fw_version", "PENCIL2PRO_V0A");
        PreferenceUtils.putInt(app, 1, "is_pencil_fw_version_update");
        Settings.Global.putString(app.getContentResolver(), "ipe_pencil_mac_addr", MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Stylus");
        PreferenceUtils.putString(app, "sp_key_pencil_device_name", "Stylus");

        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        // The pencil's GATT link comes up.
        service.btManager.connectGatt(MAC);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, 2);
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
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        Notification progress = notifications.getNotification(10003);
        assertNotNull(progress);
        assertEquals("pencil_version_update", progress.getChannelId());
        assertNull(notifications.getNotification(10002));

        assertTrue((progress.flags & Notification.FLAG_NO_CLEAR) != 0);

        // Done: the progress notification gives way to the result (10004).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.getAllNotifications().size());
        Notification result = notifications.getNotification(10004);
        assertNotNull(result);
        assertTrue(result.extras.getString(Notification.EXTRA_TITLE).contains("Stylus"));
        assertFalse(MessageEntryAgent.POSTED.containsKey("com.oplus.ipemanager/IPeManager_Pencil"));

        // "Open": tapping the result opens the pencil settings page.
        result.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oplus.ipemanager.action.pencil_setting_from_notification", settings.getAction());
    }
}
