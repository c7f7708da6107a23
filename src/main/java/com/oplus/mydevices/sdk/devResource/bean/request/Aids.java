// The app's side of the My Devices SDK (device resources): one device asked for (its aid, its
// resource version).
package com.oplus.mydevices.sdk.devResource.bean.request;

import com.google.gson.annotations.SerializedName;

public final class Aids {
    @SerializedName("aid")
    private final String aid;
    @SerializedName("version")
    private final int version;

    public Aids(String aid, int version) {
        this.aid = aid;
        this.version = version;
    }

    public String getAid() {
        return aid;
    }

    public int getVersion() {
        return version;
    }
}
