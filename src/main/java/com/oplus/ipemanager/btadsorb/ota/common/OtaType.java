package com.oplus.ipemanager.btadsorb.ota.common;

import k5.a;

import collections.m_2;

/**
 * typeName strings identify where an OTA was started.
 */
public enum OtaType {
    DEVICE_OTA_FROM_SETTING("device_ota_from_setting"),
    DEVICE_OTA_FROM_NOTIFICATION("device_ota_from_notification"),
    DEVICE_OTA_FROM_SILENT_UPDATE("device_ota_from_silent_update"),
    /**
     * Its typeName is the four-letter string "null", not a null reference.
     */
    DEVICE_OTA_FROM_NULL("null");

    private static final a ENTRIES = m_2.Z(values());
    private final String typeName;

    OtaType(String str) {
        this.typeName = str;
    }

    public static a getEntries() {
        return ENTRIES;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
