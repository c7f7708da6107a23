package ble.ota;

/**
 * The GATT link an updater talks through (BaseGattCallback2); the updaters cast it to
 * BaseGattCallback2 for the blocking operations.
 */
public interface OtaTransport {
    void disconnect();
}
