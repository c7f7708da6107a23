package com.oplus.ipemanager.btadsorb.keyboard.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ble.ota.OtaConstants;

/**
 * The BLE keyboard over GATT: KEYBOARD_START_UPDATE connects the upgrade session (i_2 / ble.ota), reads
 * the keyboard's version, and sends the bundled KB_TPAD_V0102.bin in numbered packages, ending with the keyboard's
 * status 1; the notifications go from progress to done.
 *
 * <p>Robolectric's ShadowBluetoothGatt answers each request at once on the caller's thread, while the updater (on
 * its own thread) waits for the answer after asking. The keyboard below therefore hands every answer to the test
 * thread, which delivers them one at a time, in order, as the Bluetooth stack would.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardGattUpdateTest {
    private final LinkedBlockingQueue<Runnable> answers = new LinkedBlockingQueue<>();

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
        BluetoothGatt gatt = shadowOf(keyboard).getBluetoothGatts().get(0);

        // The keyboard's update service: control (commands and their replies), data, and version.
        BluetoothGattService service = StartPencil.bleOtaService("KB_TPAD_V0101".getBytes(StandardCharsets.UTF_8));
        BluetoothGattCharacteristic control = service.getCharacteristic(OtaConstants.otaControlUuid);
        BluetoothGattCharacteristic data = service.getCharacteristic(OtaConstants.otaDataUuid);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(control);

        BluetoothGattCallback session = shadowOf(gatt).getGattCallback();
        List<byte[]> commands = new ArrayList<>();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        List<Integer> packageNumbers = new ArrayList<>();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            private int state;

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Only a change is reported; the session's repeated connect() on a live link is not one.
                if (newState != state) {
                    state = newState;
                    session.onConnectionStateChange(g, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                session.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                answers.add(() -> session.onDescriptorWrite(g, d, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                answers.add(() -> session.onCharacteristicRead(g, c, value, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                answers.add(() -> session.onCharacteristicWrite(g, c, status));
                if (c == data) {
                    packageNumbers.add((value[0] & 0xFF) | (value[1] & 0xFF) << 8);
                    image.write(value, 2, value.length - 2);
                } else if (c == control) {
                    commands.add(value);
                    if (value[0] == 1) {
                        reply(g, c, 1, 0); // version check: the image is needed
                    } else if (value[0] == 3) {
                        reply(g, c, 3, 2); // all packages received, flashing
                        reply(g, c, 5, 1); // status: updated
                    }
                }
            }

            private void reply(BluetoothGatt g, BluetoothGattCharacteristic c, int command, int body) {
                byte[] notification = {(byte) command, (byte) body};
                answers.add(() -> session.onCharacteristicChanged(g, c, notification));
            }
        });

        shadowOf(gatt).notifyConnection(keyboard.getAddress());
        long limit = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (notices.getNotification(11002) == null) {
            assertTrue("the update stalled", System.nanoTime() < limit);
            Runnable answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                answer.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        byte[] firmware;
        try (InputStream in = app.getAssets().open("KB_TPAD_V0102.bin")) {
            firmware = in.readAllBytes();
        }
        assertEquals("version check first", 1, commands.get(0)[0]);
        assertEquals("KB_TPAD_V0102", new String(commands.get(0), 1, commands.get(0).length - 1, StandardCharsets.UTF_8));
        assertArrayEquals("the whole image", firmware, image.toByteArray());
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), packageNumbers);
        byte[] done = commands.get(commands.size() - 1);
        assertEquals(3, done[0]);
        assertEquals(7, done[1]);

        Notification finished = notices.getNotification(11002);
        assertEquals("keyboard_version_update", finished.getChannelId());
        assertNull("progress notice removed", notices.getNotification(11000));
        assertEquals(3, Settings.System.getInt(app.getContentResolver(), "com.oplus.ipemanager_keyboard_update_result"));
    }
}
