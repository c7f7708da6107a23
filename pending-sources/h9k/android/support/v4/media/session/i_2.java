package android.support.v4.media.session;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.keyboard.UpdateCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ble.ota.BaseGattCallback2;
import ble.ota.OtaConstants;
import ble.ota.OtaGattCallback;

/**
 * Session holder of CoreService: field a holds the session's handler (protocol.ProtocolHandler).
 * The keyboard's GATT upgrade service (KeyboardManager.upgradeService) is the same class: there a
 * holds its ble.ota.OtaGattCallback, h(device) connects, readVersion reads the firmware version
 * and startOta sends a firmware image.
 */
public class i_2 {
    public Object a;

    public i_2() {
    }

    public i_2(Context context, UpdateCallback connectionCallback, UpdateCallback otaCallback) {
        this.a = new OtaGattCallback(context, connectionCallback, otaCallback);
    }

    /** Connects the GATT callback in a to the keyboard. */
    public final void h(BluetoothDevice device) {
        OtaGattCallback callback = (OtaGattCallback) this.a;
        callback.gatt = device.connectGatt(callback.context, false, callback);
    }

    /** Reads the version characteristic of the update service; null when it cannot be read in 5 s. */
    public final String readVersion() {
        BaseGattCallback2 callback = (BaseGattCallback2) this.a;
        BluetoothGatt gatt = callback.gatt;
        BluetoothGattCharacteristic characteristic = callback.findCharacteristic(OtaConstants.otaServiceUuid, OtaConstants.otaVersionUuid);
        if (gatt == null || characteristic == null) {
            return null;
        }
        synchronized (callback.readLock) {
            callback.readValue = null;
            if (!gatt.readCharacteristic(characteristic)) {
                return null;
            }
            try {
                callback.readLock.wait(5000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        byte[] value = callback.readValue;
        return value != null ? new String(value, StandardCharsets.UTF_8).trim() : null;
    }

    /** Sends the whole image through the GATT firmware updater, under the version offered for the keyboard. */
    public final boolean startOta(InputStream input) {
        if (input == null) {
            return false;
        }
        OtaGattCallback callback = (OtaGattCallback) this.a;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            input.close();
        } catch (IOException e) {
            return false;
        }
        BluetoothGatt gatt = callback.gatt;
        String name = gatt != null ? gatt.getDevice().getName() : null;
        String version = (String) KeyboardUtils.getOtaVersion(name).component1();
        return callback.firmwareUpdater.sendFirmware(version, out.toByteArray());
    }
}
