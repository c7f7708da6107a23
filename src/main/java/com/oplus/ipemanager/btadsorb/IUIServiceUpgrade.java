package com.oplus.ipemanager.btadsorb;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Pencil firmware update calls (UIServiceUpgradeStub / UIServiceUpgradeProxy, codes 102-107).
 */
public interface IUIServiceUpgrade extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade";

    boolean checkHasNewFmVersion() throws RemoteException;

    int getUpdateStatus();

    void startFirmwareUpdate();

    void registerFirmwareUpdateListener(String key, IFirmwareUpdateListener listener) throws RemoteException;

    void unRegisterFirmwareUpdateListener(String key);

    void startFirmwareUpdateWithNotificationFlag(int flag);
}
