package com.oplus.ipemanager.btadsorb.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import ipc.pencilpanel.KeyboardPanelInterfaceStub;
import prefs.PreferenceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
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

    /** The platform HID host, its service answering "connected" for every device. */
    private static BluetoothHidHost connectedHidHost(Context context, BluetoothAdapter adapter) throws Exception {
        Constructor<BluetoothHidHost> constructor =
                BluetoothHidHost.class.getDeclaredConstructor(Context.class, BluetoothAdapter.class);
        constructor.setAccessible(true);
        BluetoothHidHost hidHost = constructor.newInstance(context, adapter);
        Class<?> serviceType = Class.forName("android.bluetooth.IBluetoothHidHost");
        Object service = Proxy.newProxyInstance(serviceType.getClassLoader(), new Class<?>[] {serviceType},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConnectionState": return BluetoothProfile.STATE_CONNECTED;
                        case "connect": return true;
                        default: return null;
                    }
                });
        Field field = BluetoothHidHost.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(hidHost, service);
        return hidHost;
    }

    private static BluetoothGattService keyboardServices(int type, java.util.UUID serviceUuid,
            java.util.UUID characteristicUuid, byte[] value, boolean notify) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, type);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        if (notify) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(
                    BtKeyboardBleManager.UUID_CLIENT_NOTIFICATION_CHARACTER, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return service;
    }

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
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, connectedHidHost(app, adapter));

        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL").putExtra("bt_only", true);
        IKeyboardPanelInterface panel = KeyboardPanelInterfaceStub.asInterface(service.onBind(bind));

        panel.connect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // The link the manager keeps (CoreService's start-up check of the bonded keyboard opened one too).
        BluetoothGatt gatt = service.getBtKeyboardManager().getGatt();
        assertNotNull(gatt);
        shadowOf(gatt).addDiscoverableService(keyboardServices(BluetoothGattService.SERVICE_TYPE_PRIMARY,
                BtKeyboardBleManager.UUID_BATTERY_SERVICE, BtKeyboardBleManager.UUID_BATTERY_CHANGE_NOTIFY_CHARACTER,
                new byte[] {57}, true));
        shadowOf(gatt).addDiscoverableService(keyboardServices(BluetoothGattService.SERVICE_TYPE_PRIMARY,
                BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE, BtKeyboardBleManager.UUID_CHARACTER_FIRMWARE,
                "HB436_1.0.7".getBytes(StandardCharsets.US_ASCII), false));

        // The keyboard answers the GATT connection: services, notification set-up, then the reads.
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(57, panel.getBatteryLevel(MAC));
        assertEquals(57, PreferenceUtils.getInt(app, -1, "keyboard_sp_battery_level"));
        assertEquals("HB436_1.0.7", KeyboardUtils.getKeyboardVersion(app));
    }
}
