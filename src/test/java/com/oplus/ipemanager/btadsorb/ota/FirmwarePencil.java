package com.oplus.ipemanager.btadsorb.ota;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import prefs.PreferenceUtils;

/**
 * A bonded pencil brought to "connected" through CoreService's pencil manager (CONNECT_PENCIL, the
 * HID link, the GATT link); its device information reports the given firmware string.
 */
public final class FirmwarePencil {
    private FirmwarePencil() {
    }

    public static CoreService connect(Application app, String mac, String name, String firmware) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pencil = adapter.getRemoteDevice(mac);
        shadowOf(pencil).setName(name);
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, ReflectionHelpers.callConstructor(BluetoothHidHost.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter)));

        Intent connect = new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", mac);
        CoreService service = Robolectric.buildService(CoreService.class, connect).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, pencil)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        StartPencil.serve(gatt, 80);
        BluetoothGattService info = new BluetoothGattService(BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(BtAdsorbBleManager.DEVICE_INFO_UUIDS[0],
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        version.setValue(firmware);
        info.addCharacteristic(version);
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).notifyConnection(mac);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
