/*
 * Binder callback that a keyboard panel client implements to hear about alias, battery level,
 * charging, connection state and unbind events. Only onAliasChanged declares RemoteException.
 */
package com.oplus.ipemanager.pencilpanel;

import android.os.IInterface;
import android.os.RemoteException;

public interface IKeyboardPanelCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback";

    void onAliasChanged(String mac) throws RemoteException;

    void onBatteryLevel(int level);

    void onChargingState(boolean isCharging);

    void onConnectState(int newState);

    void onUnbindDevice(String mac);
}
