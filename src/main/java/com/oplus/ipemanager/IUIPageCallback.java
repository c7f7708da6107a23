package com.oplus.ipemanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a UI page makes on the pencil back end (capsule.ipc.UIPageCallbackStub / Proxy, codes 1-15).
 */
public interface IUIPageCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.IUIPageCallback";

    void setIUIPageCbBinder(IBinder binder);

    void setIUpdateOtaCbBinder(IBinder binder);

    void setIPencilUIManagerCbBinder(IBinder binder) throws RemoteException;

    int getBatteryLevel() throws RemoteException;

    int getConnectState();

    int getUpdateStatus() throws RemoteException;

    String getConnectedPencilMac();

    boolean requestStatementAgree() throws RemoteException;

    void setWrittenFeedbackLevel(int level);

    void setWrittenFeedbackState(int state);

    void setDemoModeEnable(boolean enable);

    void setFunctionFeedbackEnable(boolean enable);

    void setWriteSoundEffectState(int state);

    void setSingleClickSensitivity(int sensitivity);

    void clearIUIPageCbBinder(IBinder binder);
}
