package com.oplus.ipemanager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Clicks and dismissals the overlay UI service reports (capsule.ipc.UIServiceCallbackStub / Proxy, codes 1-2).
 */
public interface IUIServiceCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.IUIServiceCallback";

    void onClick(int value) throws RemoteException;

    void onDismiss(int value) throws RemoteException;
}
