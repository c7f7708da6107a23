/*
 * Subclass of the mydevices SDK DeviceAppProvider that adds no behaviour of its own and exposes a
 * fixed authority string through a static accessor.
 */
package com.oplus.ipemanager.btfind.mydevices.devicecard;

import androidx.annotation.NonNull;

import com.oplus.mydevices.sdk.DeviceAppProvider;

/**
 * 本类用于实现mydevices Provider。
 */
public class MyDeviceAppProvider extends DeviceAppProvider {

    private static final String TAG = "MyDeviceAppProvider";

    @NonNull
    public static String myAuthority() {
        return AUTHORITY;
    }

    private static final String AUTHORITY = "com.oplus.ipemanager.devicecard.MyDeviceProvider";

}
