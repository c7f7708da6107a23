package com.oplus.ipemanager.btadsorb;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Pencil firmware update calls (UIServiceUpgradeStub / UIServiceUpgradeProxy, codes 102-107).
 */
public interface IUIServiceUpgrade extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade";

    boolean checkHasNewFmVersion() throws RemoteException;

    int getUpdateStatus() throws RemoteException;

    void startFirmwareUpdate() throws RemoteException;

    void registerFirmwareUpdateListener(String key, IFirmwareUpdateListener listener) throws RemoteException;

    void unRegisterFirmwareUpdateListener(String key) throws RemoteException;

    void startFirmwareUpdateWithNotificationFlag(int flag) throws RemoteException;
}
