/*
 * open asks the service for an fd only while fd is zero or below, and once it holds a positive fd,
 * later calls just report it. read passes the caller buffer to LandeToProxy.readData, copies the
 * result in and rejects frames by their first bytes. KeyboardService2 calls open before each
 * transfer and calls read repeatedly while polling.
 */
package landeto;

import android.os.Parcel;
import android.util.Log;

import java.util.List;

/**
 * An fd of zero or below means the port is not open. service is cast to LandeToProxy where it
 * is used.
 */
public final class SerialPortControl {
    public int fd;
    public Object service;

    public final boolean open() {
        if (service == null) {
            return false;
        }

        try {
            if (fd <= 0) {
                // ask the service to open the port; the reply carries the fd
                LandeToProxy proxy = (LandeToProxy) service;
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    request.writeInterfaceToken("android.landeto.ILandeToService");
                    // Transaction code 1 sends only the token; the reply holds an exception header
                    // and then the fd as an int.
                    if (!proxy.remote.transact(1, request, reply, 0)) {
                        int unused = LandeToStub.INIT_MARKER;
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
                // A zero or negative fd is stored as is, so the next open asks the service again.
                fd = result;
            }
            Log.i("tn_kb_app", "fd = " + fd);
            return fd > 0;
        } catch (Exception e) {
            Log.e("tn_kb_app", "open fail " + e.getMessage());
            return false;
        }
    }

    public final int read(byte[] data) {
            Log.i("tn_kb_app", "read 2");

        byte[] result;
        try {
            result = ((LandeToProxy) service)
                    .readData(fd, data.length, data);
        } catch (Exception e) {
            Log.e("tn_kb_app", "read fail " + e.getMessage());
            return -1;
        }

        // A result longer than data throws ArrayIndexOutOfBoundsException, which is not caught
        // here; in transfer that counts as a failed attempt.
        System.arraycopy(result, 0, data, 0, result.length);

        String t = "read data:";
        int loop_len = data.length > data.length ?  data.length : data.length;
        for (int i = 0; i < loop_len; i++) {
            t += String.format("%02x,", data[i]);
        }
        Log.i("tn_kb_app", t);
        // A frame is rejected with -1 when its first or second byte is 0x00 or its first byte is
        // 0x2f, so the caller keeps polling; data needs at least two bytes.
        if (data[0] == 0x00 || data[1] == 0x00 || data[0] == 0x2f ) {
            return -1;
        }

        // Success reports the buffer length, not the number of bytes the service returned.
        return data.length;
    }

    public final boolean hasNext() {
        return fd < ((List) service).size();
    }

}
