/*
 * Server side for the state-notification interface. A subclass implements the four notify methods,
 * asInterface returns either the local object or a UIPageControlProxy, and onTransact sends each
 * of codes 1 to 4 to the notify method that the proxy sends under the same code.
 */
package capsule.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIPageControl;

public abstract class UIPageControlStub extends Binder implements IUIPageControl {
    public UIPageControlStub() {
        attachInterface(this, "com.oplus.ipemanager.IUIPageControl");
    }

    public static IUIPageControl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This finds the object itself when the binder lives in this process, because the
        // constructor attached it under this descriptor.
        IInterface iInterface = binder.queryLocalInterface("com.oplus.ipemanager.IUIPageControl");
        if (iInterface != null && (iInterface instanceof IUIPageControl)) {
            return (IUIPageControl) iInterface;
        }
        UIPageControlProxy proxy = new UIPageControlProxy();
        proxy.remote = binder;
        return proxy;
    }

    @Override 
    public final IBinder asBinder() {
        return this;
    }

    @Override 
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.IUIPageControl");
        }
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.IUIPageControl");
            return true;
        }
        if (code == 1) {
            notifyBatteryLevel(data.readInt());
            reply.writeNoException();
            return true;
        }
        if (code == 2) {
            // Reads the int and then the string, the order in which the proxy's notifyConnectState
            // writes them.
            notifyConnectState(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
        // Codes 3 and 4 both carry a boolean as an int. The nested checks send code 4 to
        // notifyChargingState and code 3 to notifyStateResult, and any other code, such as 5, goes
        // to super.onTransact.
        boolean flag = false;
        if (code != 3) {
            if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            }
            if (data.readInt() != 0) {
                flag = true;
            }
            notifyChargingState(flag);
            reply.writeNoException();
            return true;
        }
        if (data.readInt() != 0) {
            flag = true;
        }
        notifyStateResult(flag);
        reply.writeNoException();
        return true;
    }
}
