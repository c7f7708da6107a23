/*
 * Value holder for a firmware version split by parseVersion into its dotted prefix and the
 * hexadecimal number formed from its last two sections, compared field by field.
 */
package com.oplus.ipemanager.btadsorb.util;

import collections.m_2;

public final class ParsedVersion {
    public final String prefix;
    /**
     * Compared as a plain int against bounds in isFeatureSupported; for X.1.0A.05 it holds 0x0A05,
     * which is 2565.
     */
    public final int versionNum;

    public ParsedVersion(String prefix, int versionNum) {
        this.prefix = prefix;
        this.versionNum = versionNum;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParsedVersion)) {
            return false;
        }
        ParsedVersion other = (ParsedVersion) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.prefix, other.prefix) || this.versionNum != other.versionNum) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.versionNum) + (this.prefix.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ParsedVersion(prefix=" + this.prefix + ", versionNum=" + this.versionNum + ")";
    }
}
