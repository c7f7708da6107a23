/*
 * A binder interface a UI page uses to query and drive the connection service: battery level,
 * connection state, the connected address, firmware version state, reconnecting, firmware updates,
 * written-feedback settings and statement agreement. Page and UI-manager callback binders are
 * registered and removed through paired set and unregister methods.
 */
package com.oplus.ipemanager.btfind;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUIPageCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IUIPageCallback";

    void ChangeFwAutoUpdateState();

    int getBatteryLevel() throws RemoteException;

    int getConnectState();

    String getConnectedPencilMac() throws RemoteException;

    int getFwVersionState();

    void reConnectPencil() throws RemoteException;

    boolean requestStatementAgree() throws RemoteException;

    void setIPencilUIManagerCbBinder(IBinder iBinder) throws RemoteException;

    void setIUIPageCbBinder(IBinder iBinder);

    void setWrittenFeedbackLevel(int level);

    void setWrittenFeedbackState(int state);

    void showUpdateLowBatteryNotification();

    void startFirmwareUpdate();

    void unRegisterIUIPageCbBinder(IBinder iBinder);

    void unregisterIPencilUIManagerCbBinder(IBinder iBinder);
}
