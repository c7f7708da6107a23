/*
 * Content provider built on the SDK's DeviceAppProvider; myAuthority gives callers its fixed
 * authority string.
 */
package com.oplus.ipemanager.btadsorb.mydevices.devicecard;

import androidx.annotation.NonNull;

import com.oplus.mydevices.sdk.DeviceAppProvider;

public class MyDeviceAppProvider extends DeviceAppProvider {
    private static final String AUTHORITY = "com.oplus.ipemanager.devicecard.MyDeviceProvider";
    private static final String TAG = "MyDeviceAppProvider";

    @NonNull
    public static String myAuthority() {
        return AUTHORITY;
    }
}
