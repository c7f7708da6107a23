/*
 * A binder callback through which a UI page receives battery level, charging state, connection
 * state with a string, firmware update result and a boolean state result.
 */
package com.oplus.ipemanager.btfind;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUIPageControl extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IUIPageControl";

    void notifyBatteryLevel(int level);

    void notifyChargingState(boolean charging);

    void notifyConnectState(int state, String str);

    void notifyFirmwareUpdateResult(int result);

    void notifyStateResult(boolean result) throws RemoteException;
}
