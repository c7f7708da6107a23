/*
 * Holds int ids under raw-resource names as public, non-final static fields of a class with a
 * private constructor, 81 fields in alphabetical name order. Many names come in families that
 * differ only by a suffix. Each member of a family is its own field with its own value, so a
 * variant is chosen by picking the field.
 */
package com.oplus.ipemanager.btadsorb;

public final class RawResources {
    /**
     * ai_key_single_click has an _export twin while ai_key_double_click and ai_key_long_press have
     * none; guide_find_pencil has the same kind of twin.
     */
    public static int ai_key_double_click = 2131755008;
    public static int ai_key_long_press = 2131755009;
    public static int ai_key_single_click = 2131755010;
    public static int ai_key_single_click_export = 2131755011;
    public static int demo_mode_tutorial2 = 2131755015;
    public static int demo_mode_tutorial3 = 2131755016;
    public static int demo_mode_tutorial4 = 2131755017;
    /**
     * The discovery_connect_ fields form three stems, connecting, enlarge and enter, each as the
     * bare name plus _iceland, _ivy, _lite and _oaf, giving fifteen consecutive ids from
     * 2131755018 to 2131755032.
     */
    public static int discovery_connect_connecting = 2131755018;
    public static int discovery_connect_connecting_iceland = 2131755019;
    public static int discovery_connect_connecting_ivy = 2131755020;
    public static int discovery_connect_connecting_lite = 2131755021;
    public static int discovery_connect_connecting_oaf = 2131755022;
    public static int discovery_connect_enlarge = 2131755023;
    public static int discovery_connect_enlarge_iceland = 2131755024;
    public static int discovery_connect_enlarge_ivy = 2131755025;
    public static int discovery_connect_enlarge_lite = 2131755026;
    public static int discovery_connect_enlarge_oaf = 2131755027;
    public static int discovery_connect_enter = 2131755028;
    public static int discovery_connect_enter_iceland = 2131755029;
    public static int discovery_connect_enter_ivy = 2131755030;
    public static int discovery_connect_enter_lite = 2131755031;
    public static int discovery_connect_enter_oaf = 2131755032;
    public static int double_click_pencil = 2131755033;
    public static int double_click_sub_setting = 2131755034;
    /**
     * Each of the double, long and single click sub settings has a _with_button field next to its
     * plain form, while single_click_tutorial pairs with a _no_button field instead.
     */
    public static int double_click_sub_setting_with_button = 2131755035;
    public static int double_click_switch = 2131755036;
    public static int dunhuang_pogopin_keyboard_share = 2131755037;
    public static int function_double_click_swich = 2131755038;
    public static int function_show_mode = 2131755039;
    public static int function_show_swipe_function = 2131755040;
    public static int function_show_swipe_function_lite = 2131755041;
    public static int function_write_casually = 2131755042;
    public static int global_wheel_tutorial = 2131755043;
    public static int global_wheel_with_button_tutorial = 2131755044;
    public static int guide_find_pencil = 2131755045;
    public static int guide_find_pencil_export = 2131755046;
    public static int ipe_entry_pencil_default = 2131755047;
    public static int ipe_keyboard = 2131755048;
    public static int keyboard_connect = 2131755049;
    /**
     * keyboard_connect and keyboard_enter each have _erhai and _iceland forms but no _ivy, _lite
     * or _oaf ones here.
     */
    public static int keyboard_connect_erhai = 2131755050;
    public static int keyboard_connect_iceland = 2131755051;
    public static int keyboard_dualconnect = 2131755052;
    public static int keyboard_enter = 2131755053;
    public static int keyboard_enter_erhai = 2131755054;
    public static int keyboard_enter_iceland = 2131755055;
    public static int keyboard_hima_connect = 2131755056;
    public static int keyboard_hima_enter = 2131755057;
    public static int keyboard_screenshot = 2131755058;
    public static int keyboard_share = 2131755059;
    public static int keyboard_splitscreen = 2131755060;
    public static int keyboard_swipeup_desktop = 2131755061;
    public static int loading_connect = 2131755062;
    public static int loading_white = 2131755063;
    public static int long_click_sub_setting = 2131755064;
    public static int long_click_sub_setting_with_button = 2131755065;
    public static int long_click_tutorial = 2131755066;
    /**
     * Ids skip a number before message_entry_default and several before demo_mode_tutorial2, so
     * adding one to a neighbour's value does not give the next field.
     */
    public static int message_entry_default = 2131755068;
    public static int pencil_find_new_version = 2131755069;
    public static int pencil_oaf_guide_connect = 2131755070;
    public static int pencil_ota_already_new_version = 2131755071;
    public static int pencil_position_guide = 2131755072;
    public static int pencil_position_guide_middle = 2131755073;
    public static int pogopin_keyboard_connect = 2131755074;
    public static int quick_notes = 2131755075;
    /**
     * quick_notes_lite and function_show_swipe_function_lite are the only _lite fields outside the
     * discovery_connect_ stems.
     */
    public static int quick_notes_lite = 2131755076;
    /**
     * The scribe_ fields hold eight consecutive ids in name order, from scribe_combined at
     * 2131755077 to scribe_tutorial at 2131755084.
     */
    public static int scribe_combined = 2131755077;
    public static int scribe_delete = 2131755078;
    public static int scribe_input = 2131755079;
    public static int scribe_insert = 2131755080;
    public static int scribe_move = 2131755081;
    public static int scribe_new_line = 2131755082;
    public static int scribe_select = 2131755083;
    public static int scribe_tutorial = 2131755084;
    public static int single_click_sub_setting = 2131755085;
    public static int single_click_sub_setting_with_button = 2131755086;
    public static int single_click_tutorial = 2131755087;
    public static int single_click_tutorial_no_button = 2131755088;
    public static int smart_collect_tutorial = 2131755089;
    public static int smart_collect_with_button_tutorial = 2131755090;
    /**
     * udevice_switch_sound_off and udevice_switch_sound_on are the last two fields and hold
     * adjacent ids, off first.
     */
    public static int udevice_switch_sound_off = 2131755091;
    public static int udevice_switch_sound_on = 2131755092;

    private RawResources() {
    }
}
