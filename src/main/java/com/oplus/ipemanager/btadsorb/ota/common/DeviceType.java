package com.oplus.ipemanager.btadsorb.ota.common;

import k5.a;

import collections.m_2;

/**
 * Declaration order matters: DeviceTypeSwitchMap indexes its table by ordinal.
 */
public enum DeviceType {
    IPAD_PENCIL_DEVICE("pencil"),
    OTHER_DEVICE("other");

    private static final a ENTRIES = m_2.Z(values());
    private final String typeName;

    DeviceType(String str) {
        this.typeName = str;
    }

    public static a getEntries() {
        return ENTRIES;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
