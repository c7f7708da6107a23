/*
 * A binder interface, named by DESCRIPTOR, that pushes events to a listener: a new pen, connection
 * state changes, charging state, upload progress and success or failure. It also lets the caller
 * query a view state.
 */
package com.oplus.ipemanager.btfind;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICoreServiceNotifyInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.ICoreServiceNotifyInterface";

    void addNewPen(String str) throws RemoteException;

    void connectStatusChanged(String str, int state);

    int getViewState() throws RemoteException;

    void notifyChargingState(boolean charging);

    void onFailure();

    void onSuccess();

    void onUploadProgress(float progress);
}
