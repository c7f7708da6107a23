package com.oplus.ipemanager.btadsorb;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Firmware update status listener (FirmwareUpdateListenerStub / Proxy, code 102).
 */
public interface IFirmwareUpdateListener extends IInterface {
    String DESCRIPTOR = "com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener";

    void onUpdateStatusChanged(int status) throws RemoteException;
}
