// Stand-in for the My Devices SDK helpers: finds the app's device-card provider (the provider
// class that extends com.oplus.mydevices.sdk.DeviceAppProvider) and builds its table URI.
package com.oplus.mydevices.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

public final class Utils {
    private Utils() {
    }

    public static ProviderInfo findProvider(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return null;
            }
            Class<?> base = Class.forName("com.oplus.mydevices.sdk.DeviceAppProvider");
            for (ProviderInfo provider : info.providers) {
                try {
                    if (base.isAssignableFrom(Class.forName(provider.name))) {
                        return provider;
                    }
                } catch (ClassNotFoundException e) {
                    // declared but not built: not the device-card provider
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    public static Uri getUri(String authority, String path) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(path).build();
    }
}
