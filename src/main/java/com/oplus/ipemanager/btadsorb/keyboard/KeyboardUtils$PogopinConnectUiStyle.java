package com.oplus.ipemanager.btadsorb.keyboard;

import enums.EnumEntryList;
import collections.m_2;

/**
 * UI style variants for a pogo-pin keyboard connection. $ENTRIES is built once from values().
 */
public enum KeyboardUtils$PogopinConnectUiStyle {
    DEFAULT,
    ERHAI,
    ICELAND;

    private static final EnumEntryList $ENTRIES = m_2.Z(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
