/*
 * A binder interface that reads battery level and charge status by string key and registers a
 * callback binder for later updates.
 */
package com.oplus.ipemanager.btfind;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPencilInfoInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IPencilInfoInterface";

    int getBatteryLevel(String str);

    int getChargeStatus(String str);

    void setIPencilInfoCallback(IBinder iBinder) throws RemoteException;
}
