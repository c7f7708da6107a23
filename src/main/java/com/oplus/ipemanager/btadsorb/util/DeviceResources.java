/*
 * An immutable value holder for a device's resources: a fluid resource path, three nullable
 * resource ids, a version and a project name. equals, hashCode and toString all cover the same six
 * fields in the same order. Two instances with equal fields therefore compare equal and hash
 * alike.
 */
package com.oplus.ipemanager.btadsorb.util;

public final class DeviceResources {
    public final String fluidResPath;
    /**
     * The ids are boxed Integers so that null can stand for no resource, and equality compares
     * their values.
     */
    public final Integer deviceResId;
    public final Integer enterJsonId;
    public final Integer connectJsonId;
    public final String version;
    public final String projectName;

    public DeviceResources(String fluidResPath, Integer deviceResId, Integer enterJsonId, Integer connectJsonId, String version, String projectName) {
        this.fluidResPath = fluidResPath;
        this.deviceResId = deviceResId;
        this.enterJsonId = enterJsonId;
        this.connectJsonId = connectJsonId;
        this.version = version;
        this.projectName = projectName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or any non-DeviceResources argument gives false. The class is final, so no
        // subclass can appear here.
        if (!(obj instanceof DeviceResources)) {
            return false;
        }
        DeviceResources deviceResources = (DeviceResources) obj;
        // areEqual treats two nulls as equal and otherwise calls equals, so Integer ids compare by
        // value, not by boxed identity.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.fluidResPath, deviceResources.fluidResPath) && kotlin.jvm.internal.Intrinsics.areEqual(this.deviceResId, deviceResources.deviceResId) && kotlin.jvm.internal.Intrinsics.areEqual(this.enterJsonId, deviceResources.enterJsonId) && kotlin.jvm.internal.Intrinsics.areEqual(this.connectJsonId, deviceResources.connectJsonId) && kotlin.jvm.internal.Intrinsics.areEqual(this.version, deviceResources.version) && kotlin.jvm.internal.Intrinsics.areEqual(this.projectName, deviceResources.projectName);
    }

    @Override
    public final int hashCode() {
        int deviceResIdHash;
        int enterJsonIdHash;
        int connectJsonIdHash;
        String fluidResPath = this.fluidResPath;
        // Null fields contribute 0, which keeps hashCode consistent with equals, where two nulls
        // are equal.
        int fluidResPathHash = fluidResPath == null ? 0 : fluidResPath.hashCode();
        Integer deviceResId = this.deviceResId;
        if (deviceResId == null) {
            deviceResIdHash = 0;
        } else {
            deviceResIdHash = deviceResId.hashCode();
        }
        // A multiply-by-31 fold. Example: fluidResPath null and deviceResId 5 give partial1 =
        // (0*31 + 5)*31 = 155. int overflow wraps silently.
        int partial1 = ((fluidResPathHash * 31) + deviceResIdHash) * 31;
        Integer enterJsonId = this.enterJsonId;
        if (enterJsonId == null) {
            enterJsonIdHash = 0;
        } else {
            enterJsonIdHash = enterJsonId.hashCode();
        }
        int partial2 = (partial1 + enterJsonIdHash) * 31;
        Integer connectJsonId = this.connectJsonId;
        if (connectJsonId == null) {
            connectJsonIdHash = 0;
        } else {
            connectJsonIdHash = connectJsonId.hashCode();
        }
        String version = this.version;
        String projectName = this.projectName;
        // The last field is added without a further multiply, so the result is
        // (((((f*31+d)*31+e)*31+c)*31+v)*31+p) over the six field hashes.
        return ((((partial2 + connectJsonIdHash) * 31) + (version == null ? 0 : version.hashCode())) * 31) + (projectName != null ? projectName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists every field by name, printing null for absent values.
        return "DeviceResources(fluidResPath=" + this.fluidResPath + ", deviceResId=" + this.deviceResId + ", enterJsonId=" + this.enterJsonId + ", connectJsonId=" + this.connectJsonId + ", version=" + this.version + ", projectName=" + this.projectName + ")";
    }
}
