// Stand-in for the Oplus framework's feature-config service (com.oplus.content): answers whether
// a system feature is present, from the device's system features (PackageManager) that Robolectric
// or the host declares.
package com.oplus.content;

import android.app.Application;
import com.oplus.epona.Epona;

public final class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    private OplusFeatureConfigManager() {
    }

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        Application app = Epona.getApplication();
        return app != null && app.getPackageManager().hasSystemFeature(name);
    }
}
