/*
 * Server side of the same Binder interface. A subclass supplies the IUIPageCallback methods, and
 * onTransact decodes each incoming Parcel by its code, calls the matching method, and writes any
 * result into the reply. asInterface turns a received IBinder into a callable object: the local
 * object itself when it is in this process, and a UIPageCallbackProxy otherwise. Codes 1 to 15
 * here must stay in step with the codes UIPageCallbackProxy sends.
 */
package capsule.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIPageCallback;

public abstract class UIPageCallbackStub extends Binder implements IUIPageCallback {
    public UIPageCallbackStub() {
        // Registering this object under the descriptor is what lets queryLocalInterface in
        // asInterface find it, so callers in the same process skip the proxy.
        attachInterface(this, "com.oplus.ipemanager.IUIPageCallback");
    }

    public static IUIPageCallback asInterface(IBinder binder) {
        // A null binder yields a null interface rather than a proxy wrapped around null.
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.oplus.ipemanager.IUIPageCallback");
        // The instanceof test means a local object registered under this descriptor that does not
        // implement IUIPageCallback gets a proxy instead of a failing cast.
        if (iInterface != null && (iInterface instanceof IUIPageCallback)) {
            return (IUIPageCallback) iInterface;
        }
        UIPageCallbackProxy proxy = new UIPageCallbackProxy();
        proxy.remote = binder;
        return proxy;
    }

    @Override 
    public final IBinder asBinder() {
        return this;
    }

    @Override 
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes from 1 to 16777215 get the token check, and enforceInterface throws if the
        // caller wrote a different descriptor. Codes outside that range, such as 1598968902, skip
        // the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.IUIPageCallback");
        }
        // For this code the stub replies with its descriptor string and calls no method.
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.IUIPageCallback");
            return true;
        }
        // This flag is shared by cases 11 and 12 and starts false on each call, so it turns true
        // only on a nonzero int: 1 gives true and 0 gives false.
        boolean enabled = false;
        switch (code) {
            case 1:
                setIUIPageCbBinder(data.readStrongBinder());
                reply.writeNoException();
                break;
            case 2:
                setIUpdateOtaCbBinder(data.readStrongBinder());
                reply.writeNoException();
                break;
            case 3:
                setIPencilUIManagerCbBinder(data.readStrongBinder());
                reply.writeNoException();
                break;
            case 4:
                int batteryLevel = getBatteryLevel();
                // The no-exception marker goes in before the result, the order in which the proxy
                // calls readException and then readInt.
                reply.writeNoException();
                reply.writeInt(batteryLevel);
                break;
            case 5:
                int connectState = getConnectState();
                reply.writeNoException();
                reply.writeInt(connectState);
                break;
            case 6:
                int updateStatus = getUpdateStatus();
                reply.writeNoException();
                reply.writeInt(updateStatus);
                break;
            case 7:
                String connectedPencilMac = getConnectedPencilMac();
                reply.writeNoException();
                reply.writeString(connectedPencilMac);
                break;
            case 8:
                boolean requestStatementAgree = requestStatementAgree();
                reply.writeNoException();
                reply.writeInt(requestStatementAgree ? 1 : 0);
                break;
            case 9:
                setWrittenFeedbackLevel(data.readInt());
                reply.writeNoException();
                break;
            case 10:
                setWrittenFeedbackState(data.readInt());
                reply.writeNoException();
                break;
            case 11:
                if (data.readInt() != 0) {
                    enabled = true;
                }
                setDemoModeEnable(enabled);
                reply.writeNoException();
                break;
            case 12:
                if (data.readInt() != 0) {
                    enabled = true;
                }
                setFunctionFeedbackEnable(enabled);
                reply.writeNoException();
                break;
            case 13:
                setWriteSoundEffectState(data.readInt());
                reply.writeNoException();
                break;
            case 14:
                setSingleClickSensitivity(data.readInt());
                reply.writeNoException();
                break;
            case 15:
                clearIUIPageCbBinder(data.readStrongBinder());
                reply.writeNoException();
                break;
            default:
                // Codes not listed here are left to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
