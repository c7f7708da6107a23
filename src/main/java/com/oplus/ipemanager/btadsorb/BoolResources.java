/*
 * Holds integer identifiers for boolean resources as static, non-final fields, grouped in a class
 * that cannot be instantiated.
 */
package com.oplus.ipemanager.btadsorb;

public final class BoolResources {
    public static int is_immersive_theme = 2131034127;
    public static int is_status_white = 2131034130;
    public static int udevice_coui_switch_theme_enable = 2131034134;

    private BoolResources() {
    }
}
