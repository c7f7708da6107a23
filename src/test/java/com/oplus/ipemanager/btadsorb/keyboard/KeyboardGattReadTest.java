package com.oplus.ipemanager.btadsorb.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import ipc.pencilpanel.KeyboardPanelInterfaceStub;
import prefs.PreferenceUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Keyboard back end: the Bluetooth-only keyboard "Hi-HB436" is connected through
 * the KEYBOARD_PANEL (bt_only) binder; once its HID link is up the app opens GATT, and the battery
 * (0x180F/0x2A19) and firmware (0x180A/0x2A28) reads answer through the binder and the stored
 * keyboard version.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardGattReadTest {
    private static final String MAC = "AA:BB:CC:DD:EE:36";

    @Test
    public void batteryAndFirmwareReadsReachBinderAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice keyboard = adapter.getRemoteDevice(MAC);
        shadowOf(keyboard).setName("Hi-HB436");
        shadowOf(keyboard).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(keyboard)));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, StartPencil.connectedHidHost(app, adapter));

        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL").putExtra("bt_only", true);
        IKeyboardPanelInterface panel = KeyboardPanelInterfaceStub.asInterface(service.onBind(bind));

        panel.connect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // The link the manager keeps (CoreService's start-up check of the bonded keyboard opened one too).
        BluetoothGatt gatt = service.getBtKeyboardManager().getGatt();
        assertNotNull(gatt);
        shadowOf(gatt).addDiscoverableService(StartPencil.keyboardService(
                BtKeyboardBleManager.UUID_BATTERY_SERVICE, BtKeyboardBleManager.UUID_BATTERY_CHANGE_NOTIFY_CHARACTER,
                new byte[] {57}, true));
        shadowOf(gatt).addDiscoverableService(StartPencil.keyboardService(
                BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE, BtKeyboardBleManager.UUID_CHARACTER_FIRMWARE,
                "HB436_1.0.7".getBytes(StandardCharsets.US_ASCII), false));

        // The keyboard answers the GATT connection: services, notification set-up, then the reads.
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(57, panel.getBatteryLevel(MAC));
        assertEquals(57, PreferenceUtils.getInt(app, -1, "keyboard_sp_battery_level"));
        assertEquals("HB436_1.0.7", KeyboardUtils.getKeyboardVersion(app));
    }

    /** A firmware string longer than the shipped one (a build suffix) is compared on the shipped length. */
    @Test
    public void longerKeyboardVersionIsComparedOnTheShippedLength() {
        KeyboardUtils.setKeyboardVersion(RuntimeEnvironment.getApplication(), "HB436FW_0101_B2");
        assertTrue(KeyboardUtils.hasNewVersion());
    }
}
