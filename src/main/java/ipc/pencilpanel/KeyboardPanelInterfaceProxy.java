/*
 * Client side of the keyboard panel service: each method writes the interface token and its
 * argument, then sends a numbered transaction through remote. Queries are synchronous (flag 0):
 * alias, battery level, charging state, connection state, connection type and removeBond. They
 * read a reply, and readException rethrows any exception the service reported. Commands are
 * one-way with a null reply and return at once: connect, disconnect, foreground change, both
 * removals, and callback registration. Transaction codes must line up with the switch in
 * KeyboardPanelInterfaceStub, and remote must be set before a call, as asInterface does.
 */
package ipc.pencilpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

public final class KeyboardPanelInterfaceProxy implements IKeyboardPanelInterface {
    /**
     * Binder of the service; every method transacts through it, so a null value fails on the first
     * call.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void connect(String address) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                // Code 8 is connect and 7 is disconnect in the stub's switch; the codes do not
                // follow the order of the methods here.
                this.remote.transact(8, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void disconnect(String address) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(7, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void foregroundChanged(boolean foreground) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                // The flag goes out as int 1 or 0; the stub reads any nonzero value as true.
                byte tmp = 0;
                if (foreground) {
                    tmp = 1;
                }

                data.writeInt(tmp);
                this.remote.transact(10, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final String getAlias(String address) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                // Flag 0 makes transact block until the service has written the reply.
                this.remote.transact(3, data, reply, 0);
                // Throws here if the service reported an exception instead of writeNoException,
                // before any result is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                // Reply is recycled first and then data. Both are in the finally block, so they
                // return to the pool even if the call throws.
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final int getBatteryLevel(String address) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(4, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final boolean getChargingState(String address) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(5, data, reply, 0);
                reply.readException();
                // The stub writes 1 for true and 0 for false.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final int getConnectState(String address) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(6, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final IpeKeyboardConnectionType getKeyboardConnectionType(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IpeKeyboardConnectionType result;
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(mac);
                this.remote.transact(11, data, reply, 0);
                reply.readException();
                // The result is read into a local before finally recycles reply. A leading 0 means
                // the service returned null; otherwise a parcelled IpeKeyboardConnectionType
                // follows.
                result = reply.readInt() != 0 ? (IpeKeyboardConnectionType)IpeKeyboardConnectionType.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void registerKeyboardPanelCallback(IKeyboardPanelCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
            // writeStrongInterface sends the callback's binder so the service can call back into
            // this process. The stub uses it directly if it is local and otherwise wraps it in a
            // KeyboardPanelCallbackProxy.
            data.writeStrongInterface(callback);
            // Registration is one-way, so nothing that fails on the service side reaches the
            // caller. A RemoteException from transact itself passes through unchanged, as
            // declared.
            this.remote.transact(1, data, (Parcel)null, 1);
        } finally {
            data.recycle();
        }

    }

    @Override
    public final boolean removeBond(String address) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(9, data, reply, 0);
                reply.readException();
                // True for any nonzero int; the stub writes 1 or 0.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void removeConnect(String address){
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                // Code 13 is removeConnect and 12 is removeDeviceCard, matching the stub.
                this.remote.transact(13, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void removeDeviceCard(String address){
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeString(address);
                this.remote.transact(12, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void unregisterKeyboardPanelCallback(IKeyboardPanelCallback callback){
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface");
                data.writeStrongInterface(callback);
                // Same one-way form as registration, with code 2.
                this.remote.transact(2, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Rethrows the RemoteException unchecked, because these interface methods do not declare
        // it.
        throw (T) throwable;
    }
}
