/*
 * Receives keyboard events sent by KeyboardPanelCallbackProxy and hands each to the matching
 * method. onTransact checks the interface token and answers the descriptor query. It maps codes 1
 * to 5 to alias, battery, charging, connection and unbind events, reading each argument in the
 * type the proxy wrote. Unknown codes go to Binder.
 */
package ipc.pencilpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardPanelCallbackDispatcher;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;

public abstract class KeyboardPanelCallbackStub extends Binder implements IKeyboardPanelCallback {
    public KeyboardPanelCallbackStub() {
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
        }

        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
            return true;
        } else {
            String mac;
            // The proxy sends every event as a one-way call, so no case writes anything to reply.
            switch (code) {
                // Every event is delivered through a cast to KeyboardPanelCallbackDispatcher, so a
                // subclass of any other type throws ClassCastException.
                case 1:
                    mac = data.readString();
                    ((KeyboardPanelCallbackDispatcher) this).onAliasChanged(mac);
                    break;
                case 2:
                    int batteryLevel = data.readInt();
                    ((KeyboardPanelCallbackDispatcher) this).onBatteryLevel(batteryLevel);
                    break;
                case 3:
                    // Any nonzero int means charging, matching the 1 or 0 the proxy writes.
                    boolean isCharge = data.readInt() != 0;
                    ((KeyboardPanelCallbackDispatcher) this).onChargingState(isCharge);
                    break;
                case 4:
                    int connectState = data.readInt();
                    ((KeyboardPanelCallbackDispatcher) this).onConnectState(connectState);
                    break;
                case 5:
                    mac = data.readString();
                    ((KeyboardPanelCallbackDispatcher) this).onUnbindDevice(mac);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }

            return true;
        }
    }
}
