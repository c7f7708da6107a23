/*
 * Forwards two broadcasts to services in the com.oplus.ipemanager package, using
 * Epona.getApplication() as the context instead of the receiver's own. ACL_CONNECTED reads the
 * Bluetooth device and starts the PEN_CONNECT service only when DeviceUtils accepts its address.
 * OAF_DEVICE_FOUND reads macAddr, deviceType and single_protocol and drops events with no address.
 * Keyboards are forwarded with their type and no support check. Any other device is forwarded
 * without the type, and only when DeviceUtils accepts the address.
 */
package com.oplus.ipemanager.btfind;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.epona.Epona;

import logging.Logger;
import device.DeviceUtils;

public final class UnicBroadcastReciever extends BroadcastReceiver {
    public final String logTag = "UnicBroadcastReciever";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        Logger.debug(logTag, "onReceive  action = " + action);

        if (action == null) {
            return;
        }
        // The case labels are string hash codes, so each case rechecks the exact action with
        // equals; unmatched actions return without doing anything.
        switch (action.hashCode()) {
            case -301431627:
                if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                    aclConnected(intent);
                    return;
                }
                return;
            case -380305732:
                if (action.equals("com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND")) {
                    oafDeviceFound(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private final void aclConnected(Intent intent) {
        Logger.debug(logTag, "aclConnected");
        BluetoothDevice bluetoothDevice = null;
        if (intent != null) {
            try {
                // A failed read of the device extra is treated as no device, and a null address
                // then goes to isSupportedDevice.
                bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            } catch (Exception unused) {
                bluetoothDevice = null;
            }
        }
        Logger.debug(logTag, "onReceive  device = " + com.bumptech.glide.c_2.p(bluetoothDevice != null ? bluetoothDevice.getAddress() : null));

        Application application = Epona.getApplication();
        String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
        // Only devices that DeviceUtils accepts start the service; the outcome for a null address
        // depends on that method.
        if (DeviceUtils.isSupportedDevice(application, address)) {
            Logger.debug(logTag, "startCoreService");
            Intent intent2 = new Intent("com.oplus.ipemanager.ACTION.SERVICE.PEN_CONNECT");
            // Limiting the intent to one package makes the service start explicit.
            intent2.setPackage("com.oplus.ipemanager");
            Context application2 = Epona.getApplication();
            if (application2 != null) {
                application2.startService(intent2);
            }
        }
    }

    private final void oafDeviceFound(Intent intent) {
        Logger.debug(logTag, "oafDeviceFound");
        String str = "";
        String str2 = null;
        if (intent != null) {
            try {
                // A missing macAddr, or one that cannot be read, leaves str2 null, and the empty
                // check below then ends processing.
                String stringExtra = intent.getStringExtra("macAddr");
                if (stringExtra == null) {
                    stringExtra = str2;
                }
                str2 = stringExtra;
            } catch (Exception unused) {
                str2 = null;
            }
        }
        String deviceType = "";
        if (intent != null) {
            try {
                String stringExtra2 = intent.getStringExtra("deviceType");
                // A missing deviceType becomes an empty string, which sends the event down the
                // non-keyboard path.
                deviceType = stringExtra2 == null ? str : stringExtra2;
            } catch (Exception unused2) {
                deviceType = null;
            }
        }
        Boolean boolValueOf = true;
        if (intent != null) {
            try {
                // single_protocol defaults to true both when the extra is absent and when reading
                // it fails.
                boolValueOf = intent.getBooleanExtra("single_protocol", true);
            } catch (Exception unused3) {
                boolValueOf = Boolean.TRUE;
            }
        }
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        // For example, deviceType "keyboard" with any non-empty macAddr starts the service at
        // once, without calling isSupportedDevice.
        if (!TextUtils.isEmpty(deviceType) && com.bumptech.glide.d_2.c(deviceType, "keyboard")) {
            Logger.debug(logTag, "startCoreService");
            Intent intent2 = new Intent("com.oplus.ipemanager.ACTION.SERVICE.OAF_DEVICE_FOUND");
            intent2.setPackage("com.oplus.ipemanager");
            intent2.putExtra("macAddr", str2);
            intent2.putExtra("single_protocol", boolValueOf);
            intent2.putExtra("deviceType", deviceType);
            Context application = Epona.getApplication();
            if (application != null) {
                application.startService(intent2);
            }
            return;
        }
        Context application2 = Epona.getApplication();
        // A context that is not an Application is passed to isSupportedDevice as null.
        Application application3 = application2 instanceof Application ? (Application) application2 : null;
        if (str2 == null || !DeviceUtils.isSupportedDevice(application3, str2)) {
            return;
        }
        Logger.debug(logTag, "startCoreService");
        // Unlike the keyboard intent, this one carries no deviceType extra.
        Intent intent3 = new Intent("com.oplus.ipemanager.ACTION.SERVICE.OAF_DEVICE_FOUND");
        intent3.setPackage("com.oplus.ipemanager");
        intent3.putExtra("macAddr", str2);
        intent3.putExtra("single_protocol", boolValueOf);
        Context application4 = Epona.getApplication();
        if (application4 != null) {
            application4.startService(intent3);
        }
    }
}
