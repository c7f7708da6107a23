package com.oplus.ipemanager.btadsorb.mydevices.net;

import future.TimedFuture;

/**
 * Holds the future that RetrofitClient completes with the DeviceApi proxy.
 */
public final class ServiceHolder {
    public TimedFuture timeout;
}
