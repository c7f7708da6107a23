/*
 * Service side of the keyboard panel interface. The constructor attaches this object under the
 * descriptor, so asInterface in the same process returns the object itself and calls skip the
 * Parcel path. Across processes, asInterface wraps the binder in a KeyboardPanelInterfaceProxy.
 * onTransact checks the token, decodes each code's argument and calls the abstract method a
 * subclass implements. For synchronous codes it writes writeNoException and then the result, in
 * the layout the proxy reads.
 */
package ipc.pencilpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

public abstract class KeyboardPanelInterfaceStub extends Binder implements IKeyboardPanelInterface {
    public KeyboardPanelInterfaceStub() {
        // Registers the local interface, so queryLocalInterface on this binder returns this object
        // rather than null.
        this.attachInterface(this, "com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
    }

    public static IKeyboardPanelInterface asInterface(IBinder obj) {
        // A null binder yields null, not a proxy.
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
            // The instanceof check also passes over a local object attached under the descriptor
            // that does not implement the interface.
            if (iin != null && iin instanceof IKeyboardPanelInterface) {
                return (IKeyboardPanelInterface)iin;
            }
            KeyboardPanelInterfaceProxy proxy = new KeyboardPanelInterfaceProxy();
            proxy.remote = obj;
            return proxy;
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in Binder's user range must carry the interface token; the descriptor query
        // code lies outside it.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
        }

        IBinder binder;
        IInterface iin;
        IKeyboardPanelCallback callback;
        String address;
        switch(code) {
            case 1:
                callback = null;
                // A null binder leaves callback null, and that null is passed on to
                // registerKeyboardPanelCallback as is.
                binder = data.readStrongBinder();
                if(binder != null) {
                    // A callback in this process is used directly; a remote one is wrapped in a
                    // proxy that sends events back over the binder.
                    iin = binder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                    if(iin != null && iin instanceof IKeyboardPanelCallback) {
                        callback = (IKeyboardPanelCallback)iin;
                    } else {
                        callback = new KeyboardPanelCallbackProxy();
                        ((KeyboardPanelCallbackProxy)callback).remote = binder;
                    }
                }

                this.registerKeyboardPanelCallback(callback);
                return true;
            case 2:
                // Decoded as in case 1, but each call builds a new proxy for a remote callback.
                // The proxy passed here is therefore a different object from the one passed at
                // registration.
                callback = null;
                binder = data.readStrongBinder();
                if(binder != null) {
                    iin = binder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                    if(iin != null && iin instanceof IKeyboardPanelCallback) {
                        callback = (IKeyboardPanelCallback)iin;
                    } else {
                        callback = new KeyboardPanelCallbackProxy();
                        ((KeyboardPanelCallbackProxy)callback).remote = binder;
                    }
                }

                this.unregisterKeyboardPanelCallback(callback);
                return true;
            case 3:
                String alias;
                address = data.readString();
                alias = this.getAlias(address);
                // writeNoException comes before the result because the proxy calls readException
                // before reading it.
                reply.writeNoException();
                reply.writeString(alias);
                return true;
            case 4:
                address = data.readString();
                int batteryLevel = this.getBatteryLevel(address);
                reply.writeNoException();
                reply.writeInt(batteryLevel);
                return true;
            case 5:
                address = data.readString();
                boolean charging = this.getChargingState(address);
                reply.writeNoException();
                // The boolean goes out as 1 or 0 to match the proxy's nonzero test.
                reply.writeInt(charging ? 1 : 0);
                return true;
            case 6:
                address = data.readString();
                int connectState = this.getConnectState(address);
                reply.writeNoException();
                reply.writeInt(connectState);
                return true;
            case 7:
                address = data.readString();
                // One-way codes write nothing to reply; the proxy passed null and does not wait.
                this.disconnect(address);
                return true;
            case 8:
                address = data.readString();
                this.connect(address);
                return true;
            case 9:
                address = data.readString();
                boolean removed = this.removeBond(address);
                reply.writeNoException();
                reply.writeInt(removed ? 1 : 0);
                return true;
            case 10:
                // Any nonzero int counts as foreground.
                boolean foreground = data.readInt() != 0;
                this.foregroundChanged(foreground);
                return true;
            case 11:
                address = data.readString();
                IpeKeyboardConnectionType connectionType = this.getKeyboardConnectionType(address);
                reply.writeNoException();
                // A leading 1 or 0 tells whether a parcelled connection type follows; flag 1 marks
                // it as a return value.
                if(connectionType != null) {
                    reply.writeInt(1);
                    connectionType.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            case 12:
                address = data.readString();
                this.removeDeviceCard(address);
                return true;
            case 13:
                address = data.readString();
                this.removeConnect(address);
                return true;
            // Binder's descriptor query, answered with the interface descriptor string.
            case 1598968902:
                reply.writeString("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
