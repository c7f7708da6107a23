// Stand-in for the Telink OTA library's OtaClient (runs the legacy Telink OTA transfer of a firmware file
// over a BaseOtaDevice and reports the connection to its listener); outside code that can't be had.
package telink.ota;

import android.os.Handler;
import android.os.Looper;

import com.telink.ota.foundation.OtaProtocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import setting.OtaConfig;
import util.OtaLogger;

public class OtaClient implements GattCommand.Callback {
    private static final int PACKET_SIZE = 16;
    private static final long FLOW_TIMEOUT = 60000L;

    public final BaseOtaDevice device;
    @SuppressWarnings("rawtypes")
    public OtaConnectionCallback connectionListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] firmware;
    private int sent;
    private int total;
    private boolean running;
    private int lastProgress = -1;

    private final Runnable flowTimeout = new TimeoutTask(this, 2);

    public OtaClient(BaseOtaDevice device) {
        this.device = device;
        device.client = this;
    }

    @SuppressWarnings("unchecked")
    void onDeviceReady(BaseOtaDevice dev) {
        OtaConnectionCallback l = this.connectionListener;
        if (l != null) {
            l.onConnectionStateChange(2, dev, 0);
        }
    }

    /**
     * This stub never reads config.readInterval, so no packet is ever followed by a read-back of
     * the OTA characteristic, unlike the library, which reads the characteristic back after every
     * readInterval packets when that value is above zero.
     */
    public void startOta(OtaConfig config) {
        if (running) {
            OtaLogger.log("OTA already running");
            return;
        }
        try {
            firmware = readAll(new File(config.firmwarePath));
        } catch (IOException e) {
            onFail(1, "OTA fail: firmware read error " + e.getMessage());
            return;
        }
        if (firmware.length == 0) {
            onFail(1, "OTA fail: firmware empty");
            return;
        }
        if (config.protocol != OtaProtocol.Legacy) {
            OtaLogger.log("protocol " + config.protocol + " sent as legacy packets");
        }
        UUID service = config.serviceUUID != null ? config.serviceUUID : OtaUuids.SERVICE_UUID;
        UUID characteristic = config.characteristicUUID != null ? config.characteristicUUID : OtaUuids.CHARACTERISTIC_UUID;
        running = true;
        sent = 0;
        total = (firmware.length + PACKET_SIZE - 1) / PACKET_SIZE;
        OtaLogger.log("OTA start: " + firmware.length + " bytes, " + total + " packets");
        handler.postDelayed(flowTimeout, FLOW_TIMEOUT);
        // Start command, then every data packet, then the end command, all through the device's queue.
        device.sendCommand(new GattCommand(GattCommand.WRITE_NO_RESPONSE, service, characteristic, new byte[]{0x01, (byte) 0xFF}, this));
        for (int i = 0; i < total; i++) {
            device.sendCommand(new GattCommand(GattCommand.WRITE_NO_RESPONSE, service, characteristic, packet(i), this));
        }
        int last = total - 1;
        byte[] end = {0x02, (byte) 0xFF, (byte) last, (byte) (last >> 8), (byte) ~last, (byte) (~last >> 8)};
        device.sendCommand(new GattCommand(GattCommand.WRITE, service, characteristic, end, this));
    }

    /** Legacy packet: index (LE) + 16 firmware bytes (0xFF padded) + CRC16 (LE) of both. */
    private byte[] packet(int index) {
        byte[] p = new byte[2 + PACKET_SIZE + 2];
        p[0] = (byte) index;
        p[1] = (byte) (index >> 8);
        int from = index * PACKET_SIZE;
        for (int i = 0; i < PACKET_SIZE; i++) {
            p[2 + i] = from + i < firmware.length ? firmware[from + i] : (byte) 0xFF;
        }
        int crc = crc16(p, 2 + PACKET_SIZE);
        p[2 + PACKET_SIZE] = (byte) crc;
        p[3 + PACKET_SIZE] = (byte) (crc >> 8);
        return p;
    }

    static int crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc & 0xFFFF;
    }

    @Override
    public void onSuccess(GattCommand command, byte[] value) {
        if (!running) {
            return;
        }
        if (command.data.length == 2 + PACKET_SIZE + 2) {
            sent++;
            int progress = sent * 100 / total;
            if (progress != lastProgress) {
                lastProgress = progress;
                OtaLogger.log("OTA progress " + progress + "%");
            }
        } else if (command.data[0] == 0x02) {
            cancelTimeouts();
            running = false;
            OtaLogger.log("OTA success");
        }
    }

    @Override
    public void onError(GattCommand command, String message) {
        if (!running) {
            return;
        }
        cancelTimeouts();
        onFail(23, "OTA fail: " + message);
    }

    public void cancelTimeouts() {
        handler.removeCallbacks(flowTimeout);
    }

    public void onFail(int code, String message) {
        OtaLogger.log(message + " (" + code + ")");
        running = false;
        synchronized (device.commandQueue) {
            device.commandQueue.clear();
        }
        // The link is dropped; the device's listener reports the broken upgrade.
        if (!device.disconnect()) {
            device.refreshAndReport(code);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        }
    }
}
