/*
 * Binder callback for a pencil panel client that carries the same events as the keyboard callback.
 * It adds pencil presence changes and the outcome of starting or writing a ring, and four of its
 * methods declare RemoteException.
 */
package com.oplus.ipemanager.pencilpanel;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPencilPanelCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.pencilpanel.IPencilPanelCallback";

    void onAliasChanged(String mac) throws RemoteException;

    void onBatteryLevel(int level);

    void onChargingState(boolean isCharging);

    void onConnectState(int newState);

    void onPencilPresentChanged(String mac) throws RemoteException;

    void onRingStartSuccess() throws RemoteException;

    void onRingWriteFailed() throws RemoteException;

    void onUnbindDevice(String mac);
}
