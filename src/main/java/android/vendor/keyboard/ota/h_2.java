package android.vendor.keyboard.ota;

/**
 * One firmware object (dat or bin) for the GATT DFU updater: a is its size in bytes, b its bytes.
 */
public final class h_2 {
    public final long a;
    public final byte[] b;

    public h_2(byte[] bytes) {
        this.b = bytes;
        this.a = bytes.length;
    }
}
