/*
 * Binder interface through which a client asks for the device type of the device identified by an
 * address string.
 */
package com.oplus.ipemanager.pencilpanel;

import android.os.IInterface;

import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;

public interface IDeviceCardInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.pencilpanel.IDeviceCardInterface";

    IpeDeviceType getIpeDeviceType(String address);
}
