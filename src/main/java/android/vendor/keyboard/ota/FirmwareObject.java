package android.vendor.keyboard.ota;

/**
 * One firmware object (dat or bin) for the GATT DFU updater: its size in bytes and its bytes.
 */
public final class FirmwareObject {
    public final long size;
    public final byte[] bytes;

    public FirmwareObject(byte[] bytes) {
        this.bytes = bytes;
        this.size = bytes.length;
    }
}
