/*
 * Table of integer resource identifiers, one public static field per name. The values run
 * consecutively. The private constructor blocks instantiation, so the class is only read through
 * these fields.
 */
package com.oplus.ipemanager.btadsorb;

public final class LayoutIds2 {
    /**
     * The fields are not final, so each read returns the value currently held rather than a
     * constant inlined at build time.
     */
    public static int device_cards = 2132017152;
    public static int device_info = 2132017153;
    public static int device_loading = 2132017154;
    public static int device_offline = 2132017155;
    public static int device_online_settings = 2132017156;
    public static int device_scribe_show = 2132017157;
    public static int device_single_choice_list = 2132017158;
    public static int discovery_connect_bt_only_keyboard = 2132017159;
    public static int discovery_connect_keyboard = 2132017160;
    public static int discovery_function_show_keyboard = 2132017161;
    public static int keyboard_panel = 2132017162;
    public static int my_device_icon = 2132017163;
    public static int pencil_firmware_update = 2132017164;
    public static int pencil_gesture_setting = 2132017165;
    public static int pencil_panel = 2132017166;
    public static int pencil_panel_click_config = 2132017167;
    public static int pencil_touch_feedback = 2132017168;
    public static int pogopin_connect_keyboard = 2132017169;

    private LayoutIds2() {
    }
}
