/*
 * Holds a shared call helper and the future completed with the DeviceApi proxy.
 */
package com.oplus.ipemanager.btadsorb.mydevices.net;

import app.net.ServiceFuture;

public final class ServiceHolder {
    public static PencilDetailSourceCallHelper callHelper = new PencilDetailSourceCallHelper();
    public ServiceFuture timeout;
}
