/*
 * Holds one feature entry as built by PencilFeatureConfigUtils.readFeatures: the feature name plus
 * lists of lower-bound and upper-bound firmware version strings, with value equality so equal
 * entries compare and hash alike.
 */
package com.oplus.ipemanager.btadsorb.util;

import java.util.List;

import collections.m_2;

public final class FeatureConfig {
    /**
     * Upper-bound version strings; an empty list means no upper limit in
     * PencilFeatureConfigUtils.isFeatureSupported, and the same holds for minVersions as a lower
     * limit.
     */
    public final List maxVersions;
    public final List minVersions;
    public final String name;

    /**
     * Null arguments are rejected with an exception before any field is set; the lists are stored
     * as passed, not copied.
     */
    public FeatureConfig(String name, List minVersions, List maxVersions) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(minVersions, "minVersions");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(maxVersions, "maxVersions");
        this.name = name;
        this.minVersions = minVersions;
        this.maxVersions = maxVersions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureConfig)) {
            return false;
        }
        FeatureConfig other = (FeatureConfig) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, other.name) || !kotlin.jvm.internal.Intrinsics.areEqual(this.minVersions, other.minVersions) || !kotlin.jvm.internal.Intrinsics.areEqual(this.maxVersions, other.maxVersions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three field hashes as (name * 31 + minVersions) * 31 + maxVersions, over
        // the same fields equals compares.
        return this.maxVersions.hashCode() + ((this.minVersions.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "FeatureConfig(name=" + this.name + ", minVersions=" + this.minVersions + ", maxVersions=" + this.maxVersions + ")";
    }
}
