// Stand-in for the Telink OTA library's BaseOtaDevice (a GATT connection with a serial command queue and
// connect/disconnect/command timeouts); outside code that can't be had.
package telink.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import util.OtaLogger;

public abstract class BaseOtaDevice extends BluetoothGattCallback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_CONNECTED = 4;

    private static final long CONNECT_TIMEOUT = 10000L;
    private static final long DISCONNECT_TIMEOUT = 5000L;
    private static final long COMMAND_TIMEOUT = 5000L;

    protected final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final Object stateLock = new Object();
    public final AtomicInteger connectionState = new AtomicInteger(STATE_IDLE);
    public final AtomicBoolean pendingConnect = new AtomicBoolean(false);
    public final Queue<GattCommand> commandQueue = new LinkedList<>();
    public BluetoothDevice device;
    public volatile BluetoothGatt gatt;
    public BluetoothGattService otaService;
    public List<BluetoothGattService> services;
    public int mtu = 23;
    /** Set by OtaClient: told when the link is ready. */
    OtaClient client;

    public final Runnable connectTimeoutTask = new GattTask(this, 3);
    public final Runnable disconnectTimeoutTask = new GattTask(this, 4);
    public final Runnable commandTimeoutTask = new GattTask(this, 2);

    public BaseOtaDevice(Context context) {
        this.context = context;
    }

    /** Reports a disconnect (reason = GATT status or a timeout code) once the link is down. */
    public abstract void refreshAndReport(int reason);

    public void connect() {
        pendingConnect.set(false);
        BluetoothDevice dev = this.device;
        if (dev == null) {
            refreshAndReport(255);
            return;
        }
        synchronized (stateLock) {
            connectionState.set(STATE_CONNECTING);
        }
        OtaLogger.log("connect " + dev.getAddress());
        handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT);
        this.gatt = dev.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    /** Starts a disconnect; false when there is no link to take down. */
    public boolean disconnect() {
        BluetoothGatt g = this.gatt;
        synchronized (stateLock) {
            int state = connectionState.get();
            if (g == null || state == STATE_IDLE || state == STATE_DISCONNECTED) {
                return false;
            }
            connectionState.set(STATE_DISCONNECTING);
        }
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(disconnectTimeoutTask, DISCONNECT_TIMEOUT);
        g.disconnect();
        return true;
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        pendingConnect.set(false);
        synchronized (commandQueue) {
            commandQueue.clear();
        }
        BluetoothGatt g = this.gatt;
        if (g != null) {
            g.disconnect();
        }
        closeGatt();
        connectionState.set(STATE_DISCONNECTED);
        otaService = null;
        services = null;
    }

    private void closeGatt() {
        BluetoothGatt g = this.gatt;
        this.gatt = null;
        if (g != null) {
            g.close();
        }
    }

    /** Queues a command; it runs when the commands before it are done. */
    public void sendCommand(GattCommand command) {
        synchronized (commandQueue) {
            commandQueue.add(command);
            if (commandQueue.size() == 1) {
                executeCommand(command);
            }
        }
    }

    public void processNextCommand() {
        synchronized (commandQueue) {
            GattCommand next = commandQueue.peek();
            if (next != null) {
                executeCommand(next);
            }
        }
    }

    public void executeCommand(GattCommand command) {
        if (command == null) {
            return;
        }
        BluetoothGatt g = this.gatt;
        BluetoothGattService service = g != null ? g.getService(command.serviceUUID) : null;
        BluetoothGattCharacteristic ch = service != null ? service.getCharacteristic(command.characteristicUUID) : null;
        boolean started;
        if (ch == null) {
            started = false;
        } else if (command.type == GattCommand.READ) {
            started = g.readCharacteristic(ch);
        } else {
            ch.setWriteType(command.type == GattCommand.WRITE_NO_RESPONSE
                    ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            ch.setValue(command.data);
            started = g.writeCharacteristic(ch);
        }
        if (!started) {
            finishHead(command, null, "command not started: " + command.characteristicUUID);
            return;
        }
        timeoutHandler.postDelayed(commandTimeoutTask, COMMAND_TIMEOUT);
    }

    public static void onCommandTimeout(BaseOtaDevice device, GattCommand command) {
        OtaLogger.log("gatt command timeout");
        if (command.callback != null) {
            command.callback.onError(command, "timeout");
        }
    }

    private void finishHead(GattCommand command, byte[] value, String error) {
        timeoutHandler.removeCallbacks(commandTimeoutTask);
        synchronized (commandQueue) {
            if (commandQueue.peek() == command) {
                commandQueue.poll();
            }
        }
        if (command.callback != null) {
            if (error == null) {
                command.callback.onSuccess(command, value);
            } else {
                command.callback.onError(command, error);
            }
        }
        // The next command is started from the handler, so callbacks never nest deeply.
        handler.post(new GattTask(this, 1));
    }

    private void onCharacteristicDone(BluetoothGattCharacteristic ch, int status) {
        GattCommand head;
        synchronized (commandQueue) {
            head = commandQueue.peek();
        }
        if (head == null || !ch.getUuid().equals(head.characteristicUUID)) {
            return;
        }
        finishHead(head, ch.getValue(), status == BluetoothGatt.GATT_SUCCESS ? null : "gatt status " + status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            handler.removeCallbacks(connectTimeoutTask);
            synchronized (stateLock) {
                connectionState.set(STATE_CONNECTED);
            }
            g.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handler.removeCallbacks(connectTimeoutTask);
            handler.removeCallbacks(disconnectTimeoutTask);
            timeoutHandler.removeCallbacks(commandTimeoutTask);
            synchronized (stateLock) {
                connectionState.set(STATE_DISCONNECTED);
            }
            synchronized (commandQueue) {
                commandQueue.clear();
            }
            otaService = null;
            // The report sees the old gatt (for its cache refresh); a reconnect it starts gets a new one.
            BluetoothGatt old = this.gatt;
            refreshAndReport(status);
            if (old != null) {
                if (this.gatt == old) {
                    this.gatt = null;
                }
                old.close();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            OtaLogger.log("service discovery failed: " + status);
            return;
        }
        services = g.getServices();
        otaService = g.getService(OtaUuids.SERVICE_UUID);
        OtaClient c = this.client;
        if (c != null) {
            c.onDeviceReady(this);
        }
        g.requestMtu(517);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.mtu = mtu;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
        onCharacteristicDone(ch, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
        onCharacteristicDone(ch, status);
    }
}
