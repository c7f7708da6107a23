package com.oplus.ipemanager.btadsorb.ota.common;

import k5.a;

import collections.m_2;

/**
 * typeName is the string form of each state; lookups by string must match it exactly, not the
 * constant name.
 */
public enum DeviceOtaState {
    PENCIL_OTA_NO_VERSION("pencil_ota_no_version"),
    PENCIL_OTA_IDLE("pencil_ota_idle"),
    PENCIL_OTA_RUNNING("pencil_ota_running"),
    PENCIL_OTA_SUCCESS("pencil_ota_success"),
    PENCIL_OTA_ERROR("pencil_ota_error"),
    PENCIL_OTA_RESTART("pencil_ota_restart"),
    PENCIL_OTA_RESTART_SUCCESS("pencil_ota_restart_success"),
    PENCIL_OTA_RESTART_ERROR("pencil_ota_restart_error");

    /**
     * Built once from values(), so it keeps the declaration order.
     */
    private static final a ENTRIES = m_2.Z(values());
    private final String typeName;

    DeviceOtaState(String str) {
        this.typeName = str;
    }

    public static a getEntries() {
        return ENTRIES;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
