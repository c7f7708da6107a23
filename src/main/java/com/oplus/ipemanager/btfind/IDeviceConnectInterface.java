/*
 * A binder interface to a connection service whose calls take a string device identifier. It
 * connects, cancels, removes a bond, reads battery level, name and device info, starts firmware
 * updates and tracks dialogs. Status listeners are added with registerConnectStatusBinder and
 * removed by passing the same binder to unregisterConnectStatusBinder.
 */
package com.oplus.ipemanager.btfind;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDeviceConnectInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IDeviceConnectInterface";

    void cancle();

    void connect(String str);

    int getBatteryLevel(String str) throws RemoteException;

    String getDeviceName(String str) throws RemoteException;

    String getDevices(String str);

    void markConnectSuccessDialogShown(String str) throws RemoteException;

    void onDialogDismissedByUser(List<String> list);

    void registerConnectStatusBinder(IBinder iBinder) throws RemoteException;

    void removeBond(String str);

    void setPendingUIConnect(String str);

    boolean startKeyboardFirmwareUpdate(String str, boolean flag) throws RemoteException;

    void unregisterConnectStatusBinder(IBinder iBinder) throws RemoteException;

    void updateFirmware(String str, boolean flag);
}
