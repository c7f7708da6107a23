/*
 * Gson model holding two host strings keyed manual and auto; unlike Data it has setters, so either
 * can be replaced after parsing.
 */
package com.oplus.mydevices.sdk.devResource.bean.response;

import com.google.gson.annotations.SerializedName;

public final class FileHost {
    @SerializedName("manual")
    private String manual;
    @SerializedName("auto")
    private String auto;


    public final String getAuto() {
        return this.auto;
    }
    public final String getManual() {
        return this.manual;
    }
    public final void setAuto(String auto) {
        this.auto = auto;
    }
    public final void setManual(String manual) {
        this.manual = manual;
    }

}
