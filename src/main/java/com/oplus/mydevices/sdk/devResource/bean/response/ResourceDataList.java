// The app's side of the My Devices SDK (device resources): the resources of one device (picture,
// 3D model, resource version).
package com.oplus.mydevices.sdk.devResource.bean.response;

import com.google.gson.annotations.SerializedName;

public final class ResourceDataList {
    @SerializedName("aid")
    private String aid;
    @SerializedName("verCode")
    private int verCode;
    @SerializedName("resource2D")
    private Resource resource2D;
    @SerializedName("resource3D")
    private Resource resource3D;

    public String getAid() {
        return aid;
    }

    public int getVerCode() {
        return verCode;
    }

    public Resource getResource2D() {
        return resource2D;
    }

    public Resource getResource3D() {
        return resource3D;
    }
}
