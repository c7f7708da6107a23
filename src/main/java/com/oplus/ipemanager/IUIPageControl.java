package com.oplus.ipemanager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Notifications the pencil back end sends to a UI page (capsule.ipc.UIPageControlStub / Proxy, codes 1-4).
 */
public interface IUIPageControl extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.IUIPageControl";

    void notifyBatteryLevel(int level) throws RemoteException;

    void notifyConnectState(int state, String pencilType) throws RemoteException;

    void notifyStateResult(boolean result) throws RemoteException;

    void notifyChargingState(boolean charging) throws RemoteException;
}
