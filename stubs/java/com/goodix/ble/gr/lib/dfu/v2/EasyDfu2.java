// Stand-in for the Goodix GR BLE DFU library's EasyDfu2 (com.goodix.ble.gr.lib.dfu.v2), which
// cannot be had. startDfuInCopyMode transfers the given firmware stream in chunks, one step per
// message on the looper of the calling thread (the main looper when it has none), and drives the
// DfuProgressListener through start, progress, complete or error. The radio side is left to the
// device (no GATT traffic is made here), except that a step fails as a lost link while the
// Bluetooth adapter is off.
package com.goodix.ble.gr.lib.dfu.v2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.goodix.ble.libcomx.ILogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EasyDfu2 {
    private static final String TAG = "EasyDfu2";
    private static final int CHUNK = 244;

    private Handler handler;
    private DfuProgressListener listener;
    private ILogger logger;
    private volatile boolean cancelled;
    private boolean running;

    public void setListener(DfuProgressListener listener) {
        this.listener = listener;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    /**
     * Starts writing the image read from {@code stream} to {@code device}; the image is copied to
     * {@code copyAddr} by the device's bootloader once the transfer ends. Returns false when an
     * update is already running.
     */
    public boolean startDfuInCopyMode(Context context, BluetoothDevice device, InputStream stream, int copyAddr) {
        if (running) {
            log(true, "startDfuInCopyMode: busy");
            return false;
        }
        cancelled = false;
        running = true;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        handler.post(() -> {
            if (device == null || stream == null) {
                fail(device == null ? "device is null" : "firmware stream is null", new Error("invalid parameter"));
                return;
            }
            byte[] image;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = stream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                stream.close();
                image = out.toByteArray();
            } catch (IOException e) {
                fail("read firmware failed: " + e.getMessage(), new Error(e));
                return;
            }
            if (image.length == 0) {
                fail("firmware is empty", new Error("empty image"));
                return;
            }
            log(false, "start dfu " + device.getAddress() + " size=" + image.length
                    + " copyAddr=0x" + Integer.toHexString(copyAddr));
            if (listener != null) {
                listener.onDfuStart();
            }
            handler.post(new Transfer(image));
        });
        return true;
    }

    public void cancel() {
        cancelled = true;
    }

    private final class Transfer implements Runnable {
        private final byte[] image;
        private int sent;
        private final long startTime = System.currentTimeMillis();

        Transfer(byte[] image) {
            this.image = image;
        }

        @Override
        public void run() {
            if (cancelled) {
                fail("dfu cancelled", new Error("cancelled"));
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                fail("connect failed: bluetooth is off", new Error("link lost"));
                return;
            }
            sent = Math.min(image.length, sent + CHUNK);
            int percent = (int) (sent * 100L / image.length);
            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
            int speed = (int) (sent * 1000L / elapsed);
            if (listener != null) {
                listener.onDfuProgress(percent, speed, "sent " + sent + "/" + image.length);
            }
            if (sent < image.length) {
                handler.post(this);
            } else {
                running = false;
                log(false, "dfu complete");
                if (listener != null) {
                    listener.onDfuComplete();
                }
            }
        }
    }

    private void fail(String msg, Error error) {
        running = false;
        log(true, msg);
        if (listener != null) {
            listener.onDfuError(msg, error);
        }
    }

    private void log(boolean error, String msg) {
        if (logger == null) {
            return;
        }
        if (error) {
            logger.e(TAG, msg);
        } else {
            logger.d(TAG, msg);
        }
    }
}
