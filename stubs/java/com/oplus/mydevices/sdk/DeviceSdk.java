// Stand-in for the My Devices SDK entry point (com.oplus.mydevices.sdk.DeviceSdk): keeps the
// application context, the app's registered IDeviceCallbacks and, when a My Devices host is
// attached, the host interface that device events are sent to.
package com.oplus.mydevices.sdk;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class DeviceSdk {
    /** The My Devices host side: receives the app's device events. */
    public interface Host {
        Bundle call(int eventCode, Bundle bundle);
    }

    public static volatile Context mApplicationContext;
    private static final List<IDeviceCallback> deviceCallbacks = new ArrayList<>();
    private static volatile Host host;

    private DeviceSdk() {
    }

    public static void init(Context context) {
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static void registerCallback(IDeviceCallback callback) {
        synchronized (deviceCallbacks) {
            if (!deviceCallbacks.contains(callback)) {
                deviceCallbacks.add(callback);
            }
        }
    }

    public static void unregisterCallback(IDeviceCallback callback) {
        synchronized (deviceCallbacks) {
            deviceCallbacks.remove(callback);
        }
    }

    /** The callbacks the host calls when the user acts on a device card. */
    public static List<IDeviceCallback> getCallbacks() {
        synchronized (deviceCallbacks) {
            return new ArrayList<>(deviceCallbacks);
        }
    }

    public static void attachHost(Host myDevicesHost) {
        host = myDevicesHost;
    }

    public static boolean isServiceConnected() {
        return host != null;
    }

    public static Host getInterfaces() {
        return host;
    }
}
