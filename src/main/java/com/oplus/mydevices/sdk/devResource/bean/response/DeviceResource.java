/*
 * Top-level Gson model of a resource response: status code, success flag, the Data payload and a
 * trace id. It reaches callers through RequestCallback.onSuccess.
 */
package com.oplus.mydevices.sdk.devResource.bean.response;

import com.google.gson.annotations.SerializedName;

public final class DeviceResource {
    @SerializedName("code")
    private int code;
    @SerializedName("success")
    private boolean success;
    /**
     * Null when the JSON omits data, so callers must check it before reading the list or file
     * host.
     */
    @SerializedName("data")
    private Data data;
    @SerializedName("traceId")
    private String traceId;

    public final int getCode() {
        return this.code;
    }

    public final Data getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final String getTraceId() {
        return this.traceId;
    }
}
