/*
 * Gson model of a resource response payload: a business id and version, a list of resource entries
 * and a file host. Gson fills the fields through @SerializedName; they are read only through
 * getters.
 */
package com.oplus.mydevices.sdk.devResource.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Data {
    @SerializedName("bizId")
    private String bizId;
    /**
     * Stays 0 when the JSON has no bizVersion, since Gson leaves unset primitives at their
     * default.
     */
    @SerializedName("bizVersion")
    private int bizVersion;
    @SerializedName("list")
    private List<ResourceDataList> list;
    @SerializedName("fileHost")
    private FileHost fileHost;

    public final String getBizId() {
        return this.bizId;
    }
    public final int getBizVersion() {
        return this.bizVersion;
    }
    public final FileHost getFileHost() {
        return this.fileHost;
    }
    public final List<ResourceDataList> getList() {
        return this.list;
    }
}
