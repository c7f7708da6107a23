package com.oplus.ipemanager.btadsorb.ota.common;

import k5.a;

import collections.m_2;

/**
 * typeName need not echo the constant name: UNKNOW_NOTIFICATION maps to "unknow_ota_notification",
 * so match on the string as written.
 */
public enum NotificationType {
    START_OTA_NOTIFICATION("start_ota_notification"),
    NOW_OTA_NOTIFICATION("now_ota_notification"),
    SUCCESS_OTA_NOTIFICATION("success_ota_notification"),
    FAILED_OTA_NOTIFICATION("failed_ota_notification"),
    IPAD_BATTERY_LOWER_NOTIFICATION("ipad_battery_lower_notification"),
    PENCIL_BATTERY_LOWER_NOTIFICATION("pencil_battery_lower_notification"),
    ALL_BATTERY_LOWER_NOTIFICATION("all_battery_lower_notification"),
    UNKNOW_NOTIFICATION("unknow_ota_notification");

    private static final a ENTRIES = m_2.Z(values());
    private final String typeName;

    NotificationType(String str) {
        this.typeName = str;
    }

    public static a getEntries() {
        return ENTRIES;
    }

    public final String getTypeName() {
        return this.typeName;
    }
}
