// Stand-in for the Oplus app-feature provider client (com.oplus.coreapp.appfeature): reads the
// device's app features. Here they are kept in Settings.Global under the feature's name
// ("1"/"true" = on), so a test or host can declare them.
package com.oplus.coreapp.appfeature;

import android.content.ContentResolver;
import android.provider.Settings;

public final class AppFeatureProviderUtils {
    private AppFeatureProviderUtils() {
    }

    public static boolean isFeatureSupport(ContentResolver resolver, String feature) {
        return Settings.Global.getString(resolver, feature) != null;
    }

    public static boolean getBoolean(ContentResolver resolver, String feature, boolean defaultValue) {
        String value = Settings.Global.getString(resolver, feature);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
