/*
 * Four background variants that differ in which corners are rounded.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

public enum AbsItem$BackgroundType {
    BACKGROUND_WITH_ALL_RADIUS,
    BACKGROUND_WITH_DOWN_RADIUS,
    BACKGROUND_WITH_NO_RADIUS,
    BACKGROUND_WITH_UP_RADIUS
}
