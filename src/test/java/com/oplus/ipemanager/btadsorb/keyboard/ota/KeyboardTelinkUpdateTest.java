/*
 * Walks a Bluetooth keyboard update from the offer to the last packet. A status-change start of
 * KeyboardService for a device whose stored version is older than the bundled image posts notice
 * 1004 on channel keyboard_version_update. Sending that notice's first action starts the transfer:
 * it records update result 1, shows progress notice 11000 and opens one GATT connection. The test
 * then wraps the app's GATT callback so that every characteristic write is copied and then passed
 * on. It checks the writes form a start command, 20-byte packets that together hold the whole
 * asset image, and an end command. Finally it advances the clock by 61 s and checks that the
 * finished update keeps status "1" and that notice 11003 never appears.
 */
package com.oplus.ipemanager.btadsorb.keyboard.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService;
import com.oplus.touchnode.OplusTouchNodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth-only keyboard (Hi-HB436): a newer firmware is offered on keyboard_version_update (status 0)
 * with an "update now" button; the button's broadcast reaches the registered receiver, which starts the Telink OTA
 * through app.ota.OtaUpgrader; the whole image goes over the shadowed GATT link while the progress notice shows.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTelinkUpdateTest {

    @Test
    public void offerThenUpdateNowSendsTheFirmwareOverTelinkOta() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow lets the test fetch posted notifications by their id.
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Granting these runtime permissions lets the app's Bluetooth scan and connect calls pass
        // their permission checks.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "0:0:0:0:0");
        // The stored version is compared against the version of the bundled firmware asset, and
        // being lower triggers the offer.
        Settings.Secure.putString(app.getContentResolver(), "sp_key_ble_keyboard_version", "HB436FW_0101");
        BluetoothDevice keyboard = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:36");
        shadowOf(keyboard).setName("Hi-HB436");

        // The keyboard connects: its version is older than the bundled HB436FW_0102, so the update is offered.
        Intent status = new Intent("com.oplus.ipemanager.action.BLE_KEYBOARD_STATUS_CHANGE")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard);
        // Creates the service with the status intent and calls onStartCommand with flags 0 and
        // startId 1.
        Robolectric.buildService(KeyboardService.class, status).create().startCommand(0, 1);
        // idleFor runs main-looper tasks due within the next 3 s, including delayed work that
        // posts the offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Notification offer = notices.getNotification(1004);
        assertNotNull("update offered", offer);
        assertEquals("keyboard_version_update", offer.getChannelId());

        // "Update now".
        offer.actions[0].actionIntent.send();
        // send delivers the action's broadcast, and idling the looper lets the registered receiver
        // handle it and start the transfer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "com.oplus.ipemanager_keyboard_update_result"));
        assertNotNull("progress notice", notices.getNotification(11000));
        List<BluetoothGatt> gatts = shadowOf(keyboard).getBluetoothGatts();
        // Exactly one GATT connection means the transfer did not open a second link to the same
        // device.
        assertEquals(1, gatts.size());
        BluetoothGatt gatt = gatts.get(0);

        // The keyboard's OTA service; every write it receives is recorded and answered by the shadow.
        BluetoothGattService service = StartPencil.telinkOtaService();
        shadowOf(gatt).addDiscoverableService(service);
        // Keeps the app's own callback so that the wrapper forwards every event unchanged, and
        // only write completions are also recorded.
        BluetoothGattCallback device = shadowOf(gatt).getGattCallback();
        List<byte[]> writes = new ArrayList<>();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int s, int state) {
                device.onConnectionStateChange(g, s, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int s) {
                device.onServicesDiscovered(g, s);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int s) {
                device.onMtuChanged(g, mtu, s);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                // Copying the value keeps each packet's bytes even if the characteristic's value
                // is set again for the next write.
                writes.add(c.getValue().clone());
                device.onCharacteristicWrite(g, c, s);
            }
        });
        // Reporting the connection starts the app's service discovery, MTU and write sequence, and
        // idle then runs it to the end.
        shadowOf(gatt).notifyConnection(keyboard.getAddress());
        shadowOf(Looper.getMainLooper()).idle();

        byte[] firmware;
        // The asset read here is the reference image the recorded writes must rebuild.
        try (InputStream in = app.getAssets().open("HB436FW_0102.bin")) {
            firmware = in.readAllBytes();
        }
        assertArrayEquals("start command", new byte[]{0x01, (byte) 0xFF}, writes.get(0));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Skips the first and last writes, which are the start and end commands. Each middle write
        // is a 2-byte little-endian packet index followed by 16 image bytes. For example, after 32
        // bytes the expected index is 2, sent as 0x02 0x00. Only 16 bytes per packet are
        // collected, so the image length must be a multiple of 16 for the comparison to pass, and
        // the last two of the 20 bytes are not compared.
        for (byte[] w : writes.subList(1, writes.size() - 1)) {
            assertEquals(20, w.length);
            assertEquals(sent.size() / 16, (w[0] & 0xFF) | (w[1] & 0xFF) << 8);
            sent.write(w, 2, 16);
        }
        assertArrayEquals("the whole image", firmware, sent.toByteArray());
        assertEquals("end command", 0x02, writes.get(writes.size() - 1)[0]);

        // The transfer closed without a failure: the flow timeout no longer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The manager's status and the stored result both stay at 1 after the long idle, so no
        // late timeout undid the success.
        assertEquals("1", KeyboardManager.Companion.getInstance().upgradeStatus);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "com.oplus.ipemanager_keyboard_update_result"));
        assertTrue(notices.getNotification(11003) == null);
    }
}
