/*
 * Binder interface a pencil panel uses to control a pencil by MAC address, matching the keyboard
 * panel interface and adding a pencil type lookup, the Bluetooth name and a ring state setter.
 * Unlike the keyboard version, callbacks are registered and unregistered as a raw IBinder rather
 * than as a typed callback object.
 */
package com.oplus.ipemanager.pencilpanel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.PencilType;

public interface IPencilPanelInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.pencilpanel.IPencilPanelInterface";

    void connect(String mac);

    void disconnect(String mac);

    void foregroundChanged(boolean isForeground);

    String getAlias(String mac);

    int getBatteryLevel(String mac);

    String getBtName();

    boolean getChargingState(String mac);

    int getConnectState(String mac);

    PencilType getPencilTypeByMac(String mac);

    void registerPencilPanelCallback(IBinder iBinder) throws RemoteException;

    boolean removeBond(String address);

    void setRingState(String mac, int state);

    void unregisterPencilPanelCallback(IBinder iBinder);
}
