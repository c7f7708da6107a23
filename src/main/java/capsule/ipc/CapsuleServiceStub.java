/*
 * Service side of the same binder interface. Subclasses supply the ten operations, and onTransact
 * unpacks each incoming Parcel, calls the matching method and writes the reply layout that
 * CapsuleServiceProxy reads. asInterface turns an IBinder into a usable interface, either the
 * local object or a new proxy.
 */
package capsule.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIServiceControl;

public abstract class CapsuleServiceStub extends Binder implements com.oplus.ipemanager.IUIServiceControl {

    /**
     * 返回 IUIServiceControl 实现；binder 为 null 时返回 null。
     * 如果 binder 没有本地实现，返回 CapsuleServiceProxy 远程代理。
     */
    public static com.oplus.ipemanager.IUIServiceControl asInterface(IBinder binder) {
        // A null binder gives null, so callers must check the result before use.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an implementation only for a binder in this process
        // registered under this descriptor. Such calls then skip Parcel marshalling.
        IInterface iInterface = binder.queryLocalInterface("com.oplus.ipemanager.IUIServiceControl");
        if (iInterface != null && iInterface instanceof IUIServiceControl) {
            return (IUIServiceControl) iInterface;
        }
        // Otherwise every call is marshalled through a new proxy that wraps the binder.
        CapsuleServiceProxy proxy = new CapsuleServiceProxy();
        proxy.remote = binder;
        return proxy;
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only application call codes carry the interface token, so system codes such as
        // INTERFACE_TRANSACTION are not checked. A mismatched token makes enforceInterface throw.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.oplus.ipemanager.IUIServiceControl");
        }
        // Answers descriptor queries with the same string the proxy writes as its token.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.oplus.ipemanager.IUIServiceControl");
            return true;
        }
        switch (code) {
            case 1:
                showStartConnect();
                reply.writeNoException();
                break;
            case 2:
                {
                    int level = data.readInt();
                    showBatteryCapsule(level);
                    reply.writeNoException();
                    break;
                }
            case 3:
                showUnlockScreenCapsule();
                reply.writeNoException();
                break;
            case 4:
                showClickToConnectCapsule();
                reply.writeNoException();
                break;
            case 5:
                showLowBatteryCapsule();
                reply.writeNoException();
                break;
            case 6:
                showStatementDialog();
                reply.writeNoException();
                break;
            case 7:
                showPermissionGuideSettingsDialog();
                reply.writeNoException();
                break;
            case 8:
                {
                    String capsule = data.readString();
                    dismissCapsule(capsule);
                    reply.writeNoException();
                    break;
                }
            case 9:
                {
                    // The boolean travels as an int, 1 for true and 0 for false, matching the
                    // proxy's readInt() != 0.
                    int capsuleShowing = isCapsuleShowing() ? 1 : 0;
                    // writeNoException comes before the result in every case because the proxy
                    // calls readException before reading any value.
                    reply.writeNoException();
                    reply.writeInt(capsuleShowing);
                    break;
                }
            case 10:
                {
                    String showingCapsule = getShowingCapsule();
                    reply.writeNoException();
                    reply.writeString(showingCapsule);
                    break;
                }
            default:
                // Other codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
