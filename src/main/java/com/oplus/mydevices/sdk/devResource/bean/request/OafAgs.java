// The app's side of the My Devices SDK (device resources): the body of a resource request.
package com.oplus.mydevices.sdk.devResource.bean.request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson writes each field under its SerializedName key: aids, condition, type, deviceId and scene.
 */
public final class OafAgs {
    @SerializedName("aids")
    private final List<Aids> aids;
    @SerializedName("condition")
    private final Condition condition;
    @SerializedName("type")
    private final int type;
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("scene")
    private final int scene;

    public OafAgs(List<Aids> aids, Condition condition, int type, String deviceId, int scene) {
        this.aids = aids;
        this.condition = condition;
        this.type = type;
        this.deviceId = deviceId;
        this.scene = scene;
    }

    public List<Aids> getAids() {
        return aids;
    }

    /**
     * Logs only the number of aids, the type and the scene, and leaves out the device id and the
     * condition. It calls aids.size(), so the list must be non-null here.
     */
    @Override
    public String toString() {
        return "OafAgs(aids=" + aids.size() + ", type=" + type + ", scene=" + scene + ")";
    }
}
