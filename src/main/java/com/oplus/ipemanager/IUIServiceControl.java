package com.oplus.ipemanager;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Capsules and dialogs of the overlay UI service (capsule.ipc.CapsuleServiceStub / Proxy, codes 1-10).
 */
public interface IUIServiceControl extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.IUIServiceControl";

    void showStartConnect() throws RemoteException;

    void showBatteryCapsule(int level) throws RemoteException;

    void showUnlockScreenCapsule() throws RemoteException;

    void showClickToConnectCapsule() throws RemoteException;

    void showLowBatteryCapsule() throws RemoteException;

    void showStatementDialog() throws RemoteException;

    void showPermissionGuideSettingsDialog() throws RemoteException;

    void dismissCapsule(String capsuleId) throws RemoteException;

    boolean isCapsuleShowing() throws RemoteException;

    String getShowingCapsule() throws RemoteException;
}
