/*
 * A do-nothing IOplusProtectConnection passed with each protect request; asBinder returns null.
 */
package protect;

import android.os.IBinder;

import com.oplus.app.IOplusProtectConnection;

public final class ProtectConnection implements IOplusProtectConnection {
    public ProtectConnection() {
    }

    public IBinder asBinder() {
        return null;
    }
}
