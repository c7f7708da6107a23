/*
 * Device kinds an OTA can target, each with a short string form; DeviceTypeSwitchMap gives
 * IPAD_PENCIL_DEVICE case 1 and leaves the other kind at 0.
 */
package com.oplus.ipemanager.btadsorb.ota.common;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum DeviceType {
    IPAD_PENCIL_DEVICE("pencil"),
    OTHER_DEVICE("other");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String typeName;

    DeviceType(String str) {
        this.typeName = str;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
