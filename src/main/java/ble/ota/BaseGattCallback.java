/*
 * Receives Android GATT callbacks for one connection and keeps the state that other calls read or
 * wait on. On connect it starts service discovery and stores the BluetoothGatt; if discovery
 * cannot start, it disconnects. After a successful discovery it logs every service and
 * characteristic and reports state 2 to the OtaGattCallback connection callback. onMtuChanged and
 * onDescriptorWrite store their result under lock and wake any thread waiting on it. On disconnect
 * a new thread runs FragmentDismissListener, so the disconnect work and the listener run off the
 * callback thread.
 */
package ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ota.task.DebugLog;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.Iterator;
import java.util.UUID;

public abstract class BaseGattCallback extends BluetoothGattCallback {
    public final Context context;
    /**
     * True only if the most recent descriptor write reported status 0 (GATT_SUCCESS); it is
     * written under lock.
     */
    public boolean descriptorWritten;
    /**
     * Null until the first STATE_CONNECTED callback. It is volatile because the Bluetooth callback
     * thread sets it and findCharacteristic, which may run on another thread, reads it.
     */
    public volatile BluetoothGatt gatt;
    /**
     * Monitor guarding mtu and descriptorWritten; each update of either calls notifyAll on it.
     */
    public final Object lock;
    /**
     * Starts at 23, the default BLE ATT MTU, until onMtuChanged stores the negotiated value.
     */
    public int mtu;
    /**
     * Set once discovery succeeds, after the connection callback has been told; nothing in this
     * class clears it.
     */
    public boolean servicesDiscovered;
    /** True from STATE_CONNECTED until STATE_DISCONNECTED (read by KeyboardService before a version read). */
    public volatile boolean connected;

    public BaseGattCallback(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.mtu = 23;
        this.lock = new Object();
    }

    /**
     * Returns null, not an exception, when there is no gatt yet, when the service is absent or
     * when the service lacks the characteristic. It reads gatt once into a local, so a concurrent
     * update cannot change it partway through the lookup.
     */
    public final BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceUuid, "serviceUUID");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(characteristicUuid, "characteristicUUID");
        String message = "getCharacteristic: " + serviceUuid + " " + characteristicUuid;
        Log.i("BLE_OTA:" + "BaseGattCallback", String.valueOf(message));
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
                if (characteristic != null) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * Final. The older callback form reads the value from the characteristic and forwards it, so
     * subclasses see every change through the three-argument overload only.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        byte[] value = characteristic.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "characteristic.value");
        onCharacteristicChanged(gatt, characteristic, value);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        String message = "onCharacteristicChanged(" + characteristic.getUuid() + "): " + CommonUtils.toHexString(true, value);
        Log.i("BLE_OTA:" + "BaseGattCallback", String.valueOf(message));
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String message = "onConnectionStateChange " + status + " " + newState;
        Log.i("BLE_OTA:" + "BaseGattCallback", String.valueOf(message));
        // newState 0 is BluetoothProfile.STATE_DISCONNECTED and 2 is STATE_CONNECTED; any other
        // state is only logged.
        if (newState == 0) {
            this.connected = false;
            // Kotlin's thread helper starts a non-daemon thread at once, with the default name and
            // priority.
            kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new FragmentDismissListener(this, newState));
        } else if (newState == 2) {
            // If discovery cannot be started the link is dropped, yet gatt is still stored and
            // connected is set true until the disconnect callback arrives.
            if (gatt != null && !gatt.discoverServices()) {
                gatt.disconnect();
            }
            this.gatt = gatt;
            this.connected = true;
        }
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        String message = DebugLog.format("onDescriptorWrite: ", status);
        Log.i("BLE_OTA:" + "BaseGattCallback", String.valueOf(message));
        synchronized (this.lock) {
            // Status 0 is GATT_SUCCESS; any other status leaves descriptorWritten false.
            this.descriptorWritten = status == 0;
            this.lock.notifyAll();
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
        String message = "onMtuChanged: " + status + " " + newMtu;
        Log.i("BLE_OTA:" + "BaseGattCallback", String.valueOf(message));
        synchronized (this.lock) {
            // The new MTU is stored whatever status reports.
            this.mtu = newMtu;
            this.lock.notifyAll();
        }
    }

    public abstract void onServiceDiscoveryFailed();

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        // On a non-zero status the subclass hook runs, nothing is reported to the connection
        // callback, and servicesDiscovered is left unchanged.
        if (status != 0) {
            onServiceDiscoveryFailed();
            return;
        }
        Log.i("BLE_OTA:" + "BaseGattCallback", "onServicesDiscovered");
        // The loops only log each service and characteristic UUID. The report below casts this to
        // OtaGattCallback, so the object must be one to get past it.
        Iterator<BluetoothGattService> services = gatt.getServices().iterator();
        while (services.hasNext()) {
            BluetoothGattService service = services.next();
            String serviceUuid = service.getUuid().toString();
            Log.i("BLE_OTA:" + "service uuid", String.valueOf(serviceUuid));
            Iterator<BluetoothGattCharacteristic> characteristics = service.getCharacteristics().iterator();
            while (characteristics.hasNext()) {
                String characteristicUuid = characteristics.next().getUuid().toString();
                Log.i("BLE_OTA:" + "characteristics uuid", String.valueOf(characteristicUuid));
            }
        }
        ((OtaGattCallback) this).connectionCallback.onConnectionStateChange(2);
        this.servicesDiscovered = true;
    }

    /**
     * Run on its own thread when the GATT link drops: releases the blocked sync calls, closes the
     * link and reports the new state to the connection callback.
     */
    public static final class FragmentDismissListener implements Function0<Unit> {
        public final BaseGattCallback callback;
        /**
         * The newState that triggered the thread; the only creation shown passes 0.
         */
        public final int state;

        public FragmentDismissListener(BaseGattCallback callback, int state) {
            this.callback = callback;
            this.state = state;
        }

        /**
         * Disconnects first and then passes the state on; the casts require callback to be both a
         * BaseGattCallback2 and an OtaGattCallback.
         */
        @Override
        public Unit invoke() {
            ((BaseGattCallback2) this.callback).disconnect();
            ((OtaGattCallback) this.callback).connectionCallback.onConnectionStateChange(this.state);
            return Unit.INSTANCE;
        }
    }
}
