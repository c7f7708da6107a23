/*
 * Wraps the Android GATT callbacks so OTA code can make blocking calls: a caller starts a write or
 * descriptor write, then waits on a monitor until the matching callback sets a result flag and
 * wakes it. Payloads from the one characteristic chosen by enableNotification are queued for
 * readNotification to poll, so enableNotification must run first. clearWait wakes every waiter
 * with a failure result, and disconnect uses it to release blocked callers around closing the
 * link.
 */
package ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public abstract class BaseGattCallback2 extends BaseGattCallback implements OtaTransport {
    /**
     * Keyed by characteristic UUID alone, so a later call naming another service with the same
     * characteristic UUID gets the cached entry.
     */
    public final HashMap characteristicCache = new HashMap();

    /**
     * Only payloads from this characteristic are queued; a failed lookup in enableNotification
     * sets it to null.
     */
    public BluetoothGattCharacteristic notifyCharacteristic;

    public byte[] readValue;

    /**
     * Set by the write callback and read by writeCharacteristicSync after it wakes; clearWait sets
     * it to false.
     */
    public boolean writeSuccess;

    public final Object readLock = new Object();

    public final Object writeLock = new Object();

    /**
     * Unbounded, so payloads that arrive before anyone polls stay queued and are returned first,
     * in arrival order.
     */
    public final LinkedBlockingDeque notificationQueue = new LinkedBlockingDeque();

    public BaseGattCallback2(Context context) {
        super(context);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        handleRead(gatt, characteristic, status);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        handleReadValue(gatt, characteristic, value, status);
    }

    @Override
    public final void disconnect() {
        // Wakes any caller blocked on a write, read or descriptor write so it returns failure
        // before the link goes away.
        clearWait();
        Log.i("BLE_OTA:".concat("BaseGattCallback"), "disconnect");
        this.servicesDiscovered = false;
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        BluetoothGatt bluetoothGatt2 = this.gatt;
        if (bluetoothGatt2 != null) {
            bluetoothGatt2.close();
        }
        this.gatt = null;
        // A second pass releases any wait that began while the link was being torn down.
        clearWait();
    }

    /**
     * Returns true only when the write callback reports status 0, and refuses values longer than
     * mtu without writing. Holding this monitor keeps one write in flight at a time, and the wait
     * has no timeout.
     */
    public final boolean writeCharacteristicSync(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        try {
            synchronized (this) {
                if (value.length > this.mtu) {
                    return false;
                }
                // Before API 33 the write call takes type and value from the characteristic object
                // itself.
                characteristic.setWriteType(writeType);
                characteristic.setValue(value);
                // The write starts while writeLock is held, so a fast callback blocks on the lock
                // until wait() begins instead of notifying nobody.
                synchronized (this.writeLock) {
                    BluetoothGatt bluetoothGatt = this.gatt;
                    // From API 33 the call returns an int status where 0 means success; older
                    // releases return a boolean.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (bluetoothGatt == null || bluetoothGatt.writeCharacteristic(characteristic, value, writeType) != 0) {
                            return false;
                        }
                    } else {
                        if (bluetoothGatt == null || !bluetoothGatt.writeCharacteristic(characteristic)) {
                            return false;
                        }
                    }
                    // If disconnect cleared gatt meanwhile, returns false instead of waiting.
                    if (this.gatt != null) {
                        // released by handleWriteResult or clearWait
                        this.writeLock.wait();
                        return this.writeSuccess;
                    }
                }
                return false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Waits up to timeout milliseconds for the next queued payload; null on timeout, before
     * service discovery, with no gatt, when connect() reports false, or when polling throws.
     */
    public final byte[] readNotification(UUID serviceUUID, UUID characteristicUUID, int timeout) {
        try {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (!this.servicesDiscovered || bluetoothGatt == null || !bluetoothGatt.connect()) {
                return null;
            }
            return (byte[]) this.notificationQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            CommonUtils.logBleOta(16, null, "readNotification fail");
            return null;
        }
    }

    /**
     * Write type 1 is write without response, yet writeCharacteristicSync still blocks until the
     * write callback.
     */
    public final boolean writeWithoutResponse(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        if (!this.characteristicCache.containsKey(characteristicUUID)) {
            BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID, characteristicUUID);
            if (characteristic == null) {
                return false;
            }
            this.characteristicCache.put(characteristicUUID, characteristic);
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) this.characteristicCache.get(characteristicUUID);
        if (bluetoothGattCharacteristic == null) {
            return false;
        }
        String str = "writeWithoutResponse: ".concat(CommonUtils.toHexString(true, value));
        Log.i("BLE_OTA:".concat("NormalGattService"), String.valueOf(str));
        return writeCharacteristicSync(bluetoothGattCharacteristic, value, 1);
    }

    /**
     * Writes the enable value to the client configuration descriptor and waits; local notification
     * delivery is switched on only when descriptorWritten is true after waking.
     */
    public final boolean enableNotification(UUID serviceUUID, UUID characteristicUUID) {
        try {
            BluetoothGattCharacteristic findCharacteristic = findCharacteristic(serviceUUID, characteristicUUID);
            this.notifyCharacteristic = findCharacteristic;
            if (findCharacteristic == null) {
                return false;
            }
            String str = "setNotification: " + findCharacteristic.getUuid() + " true";
            Log.i("BLE_OTA:".concat("BaseGattCallback"), String.valueOf(str));
            BluetoothGatt bluetoothGatt = this.gatt;
            if (bluetoothGatt == null) {
                return false;
            }
            BluetoothGattDescriptor descriptor = findCharacteristic.getDescriptor(DescriptorUuids.clientConfigUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            synchronized (this.lock) {
                if (!bluetoothGatt.writeDescriptor(descriptor)) {
                    return false;
                }
                // clearWait also ends this wait, with descriptorWritten false, so a disconnect
                // makes the call return false.
                this.lock.wait();
                if (!this.descriptorWritten) {
                    return false;
                }
                return bluetoothGatt.setCharacteristicNotification(findCharacteristic, true);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each flag is reset to its failure value before notifyAll, so a woken caller never sees an
     * earlier operation's result.
     */
    public final void clearWait() {
        CommonUtils.logBleOta(4, null, "clearWait");
        synchronized (this.lock) {
            this.descriptorWritten = false;
            this.lock.notifyAll();
        }
        synchronized (this.writeLock) {
            this.writeSuccess = false;
            this.writeLock.notifyAll();
        }
        synchronized (this.readLock) {
            this.readValue = null;
            this.readLock.notifyAll();
        }
    }

    public final void handleRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        handleReadValue(gatt, characteristic, value, status);
    }

    public final void handleReadValue(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        String str = "onCharacteristicRead: " + status + ' ' + CommonUtils.toHexString(true, value);
        Log.i("BLE_OTA:".concat("NormalGattService"), String.valueOf(str));
        // A failed read still wakes waiters but leaves readValue unchanged.
        if (status == 0) {
            this.readValue = value;
        }
        synchronized (this.readLock) {
            this.readLock.notifyAll();
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Base handling runs first; payloads from any other characteristic are not queued.
        super.onCharacteristicChanged(gatt, characteristic, value);
        if (Objects.equals(characteristic, this.notifyCharacteristic)) {
            this.notificationQueue.offer(value);
        }
    }

    public final void handleWriteResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String str = "onCharacteristicWrite: " + (status == 0) + ' ' + status;
        Log.i("BLE_OTA:".concat("NormalGattService"), String.valueOf(str));
        this.writeSuccess = status == 0;
        synchronized (this.writeLock) {
            this.writeLock.notifyAll();
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        handleWriteResult(gatt, characteristic, status);
    }

    // rethrows checked exceptions such as InterruptedException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
