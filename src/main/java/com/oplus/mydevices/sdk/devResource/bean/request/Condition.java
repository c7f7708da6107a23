// The app's side of the My Devices SDK (device resources): the asking app (package, version).
package com.oplus.mydevices.sdk.devResource.bean.request;

import com.google.gson.annotations.SerializedName;

public final class Condition {
    @SerializedName("packageName")
    private final String packageName;
    @SerializedName("versionName")
    private final String versionName;

    public Condition(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}
