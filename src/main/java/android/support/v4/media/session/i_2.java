package android.support.v4.media.session;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.keyboard.UpdateCallback;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ble.ota.BaseGattCallback2;
import ble.ota.ObjectInfo;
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

    /**
     * Command channel of the keyboard GATT updaters over the link in a (an OtaTransport): kind 1 is
     * the DFU control point (commands d, replies e), kind 0 the custom update protocol (b, c, f).
     */
    public int kind;

    public i_2(Object transport, int kind) {
        this.a = transport;
        this.kind = kind;
    }

    /** Object channel over a kind-1 command channel held in a (replies read through a.e()). */
    public i_2(i_2 commandChannel) {
        this.a = commandChannel;
    }

    /** Writes one DFU control point command; true when the write is confirmed. */
    public final boolean d(byte[] command) {
        BaseGattCallback2 callback = (BaseGattCallback2) this.a;
        BluetoothGattCharacteristic controlPoint = callback.findCharacteristic(OtaConstants.otaServiceUuid, OtaConstants.notifyCharacteristicUuid);
        return controlPoint != null && callback.writeCharacteristicSync(controlPoint, command, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /** The next control point notification, or null when none arrives within 5 s. */
    public final byte[] e() {
        return ((BaseGattCallback2) this.a).readNotification(OtaConstants.otaServiceUuid, OtaConstants.notifyCharacteristicUuid, 5000);
    }

    /** True when response is a success reply (0x60, opcode, result 1) to opcode. */
    public static boolean g(byte opcode, byte[] response) {
        return response != null && response.length >= 3 && response[0] == 96 && response[1] == opcode && response[2] == 1;
    }

    /** Reads a CRC reply (offset at byte 3, CRC at byte 7) from the command channel in a; null if it is not one. */
    public final ObjectInfo a() {
        byte[] response = ((i_2) this.a).e();
        if (!g((byte) 3, response) || response.length < 11) {
            return null;
        }
        return new ObjectInfo(0, CommonUtils.readInt(3, response), CommonUtils.readInt(7, response));
    }

    /** Writes command then payload to the custom control characteristic; true when confirmed. */
    public final boolean b(byte command, byte[] payload) {
        byte[] frame = new byte[payload.length + 1];
        frame[0] = command;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        return ((BaseGattCallback2) this.a).writeWithoutResponse(OtaConstants.otaServiceUuid, OtaConstants.otaControlUuid, frame);
    }

    /**
     * Waits up to 5 s for the reply to command on the custom control characteristic and returns
     * the bytes after the command byte; null when nothing or another command's reply arrives.
     */
    public final byte[] f(byte command) {
        byte[] response = ((BaseGattCallback2) this.a).readNotification(OtaConstants.otaServiceUuid, OtaConstants.otaControlUuid, 5000);
        if (response == null || response.length == 0 || response[0] != command) {
            return null;
        }
        byte[] body = new byte[response.length - 1];
        System.arraycopy(response, 1, body, 0, body.length);
        return body;
    }

    /** Sends one numbered package (number as 2 bytes, low byte first, then the data) on the custom data characteristic. */
    public final boolean c(int packageNumber, byte[] data) {
        byte[] frame = new byte[data.length + 2];
        CommonUtils.writeShortLE(packageNumber, 0, frame);
        System.arraycopy(data, 0, frame, 2, data.length);
        return ((BaseGattCallback2) this.a).writeWithoutResponse(OtaConstants.otaServiceUuid, OtaConstants.otaDataUuid, frame);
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
            try {
                input.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        BluetoothGatt gatt = callback.gatt;
        String name = gatt != null ? gatt.getDevice().getName() : null;
        String version = (String) KeyboardUtils.getOtaVersion(name).component1();
        return callback.firmwareUpdater.sendFirmware(version, out.toByteArray());
    }
}
