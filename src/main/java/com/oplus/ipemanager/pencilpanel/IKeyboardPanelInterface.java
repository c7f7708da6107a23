/*
 * Binder interface a keyboard panel uses to manage a keyboard identified by its MAC address:
 * connecting, reading its alias, battery, charging, connection state and connection type, and
 * removing bonds or cards. Events come back through an IKeyboardPanelCallback passed to
 * registerKeyboardPanelCallback and withdrawn with unregisterKeyboardPanelCallback.
 */
package com.oplus.ipemanager.pencilpanel;

import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;

public interface IKeyboardPanelInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface";

    void connect(String mac);

    void disconnect(String mac);

    void foregroundChanged(boolean isForeground);

    String getAlias(String mac);

    int getBatteryLevel(String mac);

    boolean getChargingState(String mac);

    int getConnectState(String mac);

    IpeKeyboardConnectionType getKeyboardConnectionType(String mac);

    void registerKeyboardPanelCallback(IKeyboardPanelCallback callback) throws RemoteException;

    boolean removeBond(String mac);

    void removeConnect(String mac);

    void removeDeviceCard(String tag);

    void unregisterKeyboardPanelCallback(IKeyboardPanelCallback callback);
}
