package com.oplus.ipemanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a UI page makes on the pencil back end (capsule.ipc.UIPageCallbackStub / Proxy, codes 1-15).
 */
public interface IUIPageCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.IUIPageCallback";

    void setIUIPageCbBinder(IBinder binder) throws RemoteException;

    void setIUpdateOtaCbBinder(IBinder binder) throws RemoteException;

    void setIPencilUIManagerCbBinder(IBinder binder) throws RemoteException;

    int getBatteryLevel() throws RemoteException;

    int getConnectState() throws RemoteException;

    int getUpdateStatus() throws RemoteException;

    String getConnectedPencilMac() throws RemoteException;

    boolean requestStatementAgree() throws RemoteException;

    void setWrittenFeedbackLevel(int level) throws RemoteException;

    void setWrittenFeedbackState(int state) throws RemoteException;

    void setDemoModeEnable(boolean enable) throws RemoteException;

    void setFunctionFeedbackEnable(boolean enable) throws RemoteException;

    void setWriteSoundEffectState(int state) throws RemoteException;

    void setSingleClickSensitivity(int sensitivity) throws RemoteException;

    void clearIUIPageCbBinder(IBinder binder) throws RemoteException;
}
