/*
 * Client-side proxy that turns calls on the pencil panel service interface into Binder
 * transactions on the binder field. Commands such as connect, disconnect, foregroundChanged,
 * setRingState and callback registration or removal are sent one-way with flag 1 and no reply
 * parcel. Queries such as getAlias, getBatteryLevel, getPencilTypeByMac and removeBond are sent
 * synchronously with flag 0. For queries, readException consumes a status header before the result
 * is read. Transaction codes and the order of fields must match PencilPanelInterfaceStub.
 */
package ipc.pencilpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

public final class PencilPanelInterfaceProxy implements IPencilPanelInterface {
    /**
     * Remote service endpoint. It must be set before any call, because each method uses it without
     * a null check.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final void connect(String mac) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                // In the stub, code 8 is connect and code 7 is disconnect. The numbering does not
                // follow the order of the methods here.
                binder.transact(8, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void disconnect(String mac) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(7, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void foregroundChanged(boolean foreground) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                // Sent as 1 or 0. The stub sets its flag for any nonzero int.
                int i = foreground ? 1 : 0;
                data.writeInt(i);
                binder.transact(10, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final String getAlias(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                // Flag 0 makes the call synchronous, so transact blocks until the service has
                // filled in reply.
                binder.transact(3, data, reply, 0);
                // Consumes the status header that the stub wrote with writeNoException. If the
                // service wrote an exception instead, it is rethrown here and no result is read.
                reply.readException();
                // A null written by the service comes back as null, because writeString and
                // readString carry a null marker.
                String data_result = reply.readString();
                return data_result;
            } finally {
                // Both parcels are recycled in finally, reply first, whether the method returns or
                // throws. The result has already been read into a local, so recycling after the
                // return value is computed does not affect it.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final int getBatteryLevel(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(4, data, reply, 0);
                reply.readException();
                int data_result = reply.readInt();
                return data_result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final String getBtName() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                // Takes no argument, so only the token is written before code 12.
                binder.transact(12, data, reply, 0);
                reply.readException();
                String data_result = reply.readString();
                return data_result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final boolean getChargingState(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(5, data, reply, 0);
                reply.readException();
                // Decoded as true for any nonzero value, matching the 1 or 0 the stub writes.
                boolean is_charging = reply.readInt() != 0;
                return is_charging;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final int getConnectState(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(6, data, reply, 0);
                reply.readException();
                int state = reply.readInt();
                return state;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final PencilType getPencilTypeByMac(String mac) {
        Parcelable data_result;
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(11, data, reply, 0);
                reply.readException();
                // A leading int marks presence. If it is 0, the service returned null and no
                // PencilType follows. Otherwise PencilType.CREATOR reads the object's fields from
                // the same reply.
                if (reply.readInt() != 0) {
                    data_result = PencilType.CREATOR.createFromParcel(reply);
                } else {
                    data_result = null;
                }
                return (PencilType) data_result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void registerPencilPanelCallback(IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
            // Written as a strong binder, so the service receives a live reference to the callback
            // object rather than a copy of its data.
            data.writeStrongBinder(callback);
            binder.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final boolean removeBond(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                binder.transact(9, data, reply, 0);
                reply.readException();
                // The service's boolean result arrives as 1 or 0.
                boolean result = reply.readInt() != 0;
                return result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void setRingState(String mac, int state) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeString(mac);
                // The order is mac, then state. The stub reads a String and then an int, so
                // changing the order on either side breaks decoding.
                data.writeInt(state);
                // Sent one-way like the other commands, so neither a result nor a remote exception
                // reaches the caller.
                binder.transact(13, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void unregisterPencilPanelCallback(IBinder callback) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                data.writeStrongBinder(callback);
                binder.transact(2, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast helper as in the callback proxy: the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
