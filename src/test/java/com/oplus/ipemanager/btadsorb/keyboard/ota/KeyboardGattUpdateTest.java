/*
 * Runs a full Bluetooth LE firmware update against a shadow GATT scripted by StartPencil helpers,
 * which record every command and data package the app writes. The test starts KeyboardService with
 * the keyboard as EXTRA_DEVICE and takes the GATT the service opened. It adds the update service
 * reporting the older version, wires the answers, and only then reports the connection. It polls
 * until the done notice appears, then checks that the recorded packages rebuild the bundled image
 * exactly and that the commands frame the transfer.
 */
package com.oplus.ipemanager.btadsorb.keyboard.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The BLE keyboard over GATT: KEYBOARD_START_UPDATE connects the upgrade session (i_2 / ble.ota), reads
 * the keyboard's version, and sends the bundled KB_TPAD_V0102.bin in numbered packages, ending with the keyboard's
 * status 1; the notifications go from progress to done.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardGattUpdateTest {
    @Test
    public void bleKeyboardUpdateRunsToDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice keyboard = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:07");
        shadowOf(keyboard).setName("OPPO Touchpad Keyboard");

        Intent start = new Intent("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard).putExtra("notificationValue", 1);
        Robolectric.buildService(KeyboardService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) is the first GATT the service opened to this device; the start command must
        // already have opened one.
        BluetoothGatt gatt = shadowOf(keyboard).getBluetoothGatts().get(0);

        // The keyboard's update service answers the session (StartPencil.answerUpdate, as the start command's keyboard).
        BluetoothGattService service = StartPencil.bleOtaService("KB_TPAD_V0101".getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).addDiscoverableService(service);
        List<byte[]> commands = new ArrayList<>();
        List<byte[]> packages = new ArrayList<>();
        // The answers are wired before notifyConnection, so the app's first writes after
        // connecting are already answered and recorded.
        StartPencil.answerUpdate(gatt, service, commands, packages);

        shadowOf(gatt).notifyConnection(keyboard.getAddress());
        // The loop sleeps in real time as well as idling the looper, so work done off the main
        // looper can progress; it gives up after 30 seconds of wall-clock time.
        long limit = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (notices.getNotification(11002) == null) {
            assertTrue("the update stalled", System.nanoTime() < limit);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ByteArrayOutputStream image = new ByteArrayOutputStream();
        List<Integer> packageNumbers = new ArrayList<>();
        for (byte[] value : packages) {
            // The first two bytes hold the package number, low byte first: bytes 0x03, 0x00 give
            // 3. The remaining bytes are payload, appended in arrival order.
            packageNumbers.add((value[0] & 0xFF) | (value[1] & 0xFF) << 8);
            image.write(value, 2, value.length - 2);
        }
        byte[] firmware;
        try (InputStream in = app.getAssets().open("KB_TPAD_V0102.bin")) {
            firmware = in.readAllBytes();
        }
        // The first command is 1 followed by the bundled version name, here the newer V0102.
        assertEquals("version check first", 1, commands.get(0)[0]);
        assertEquals("KB_TPAD_V0102", new String(commands.get(0), 1, commands.get(0).length - 1, StandardCharsets.UTF_8));
        assertArrayEquals("the whole image", firmware, image.toByteArray());
        // The image goes out as seven packages numbered consecutively from 1.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), packageNumbers);
        byte[] done = commands.get(commands.size() - 1);
        // The last command is 3, with the package count 7 in its second byte.
        assertEquals(3, done[0]);
        assertEquals(7, done[1]);

        Notification finished = notices.getNotification(11002);
        assertEquals("keyboard_version_update", finished.getChannelId());
        assertNull("progress notice removed", notices.getNotification(11000));
        // The stored update result is 3 once the done notice is posted.
        assertEquals(3, Settings.System.getInt(app.getContentResolver(), "com.oplus.ipemanager_keyboard_update_result"));
    }
}
