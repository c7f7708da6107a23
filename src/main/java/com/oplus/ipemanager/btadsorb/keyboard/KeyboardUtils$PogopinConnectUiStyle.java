/*
 * Enumerates the three UI style constants DEFAULT, ERHAI and ICELAND, exposed as an EnumEntries
 * list built once from values().
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KeyboardUtils$PogopinConnectUiStyle {
    DEFAULT,
    ERHAI,
    ICELAND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
