/*
 * Gson model of one resource entry: a path, an md5 string and an integer size, each of which can
 * be replaced through its setter after parsing.
 */
package com.oplus.mydevices.sdk.devResource.bean.response;

import com.google.gson.annotations.SerializedName;

public final class Resource {
    @SerializedName("path")
    private String path;
    @SerializedName("md5")
    private String md5;
    /**
     * Stays 0 when the JSON omits size, since Gson leaves unset primitives at their default.
     */
    @SerializedName("size")
    private int size;

    public final String getMd5() {
        return this.md5;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }
    public final void setPath(String path) {
        this.path = path;
    }
    public final void setSize(int size) {
        this.size = size;
    }
}
