/*
 * Holds integer identifiers for color resources as static, non-final fields in a class that cannot
 * be instantiated. Because the fields are not final, they are not compile-time constants: they
 * cannot be switch case labels or annotation arguments, and every read takes the field's value at
 * that moment. Values rise in declaration order, and the declaration order is alphabetical by
 * name. A new field should keep that order so the list stays easy to scan against the resource
 * names.
 */
package com.oplus.ipemanager.btadsorb;

public final class ColorResources {
    /**
     * The identifiers are opaque integers to be passed to resource lookups; no arithmetic between
     * them is meaningful.
     */
    public static int activity_bg = 2131099798;
    public static int assignment_normal = 2131099801;
    public static int battery_out_stroke_tint = 2131099807;
    public static int bg_pencil_panel_connect_state = 2131099814;
    public static int black = 2131099815;
    public static int black_20 = 2131099816;
    public static int black_24 = 2131099817;
    public static int black_55 = 2131099818;
    public static int black_85 = 2131099819;
    public static int color_40_000000 = 2131099843;
    public static int color_85_000000 = 2131099844;
    public static int color_85_FFFFFF = 2131099845;
    public static int color_fafafa = 2131099848;
    public static int color_statusbar_bg_tint = 2131099849;
    /**
     * The default_color_* fields form one group of names, and their values are not contiguous
     * (2131101874, then 2131101876 through 2131101878).
     */
    public static int default_color_8a000000 = 2131101874;
    public static int default_color_e5e5e5 = 2131101876;
    public static int default_color_efefef = 2131101877;
    public static int default_color_fafafa = 2131101878;
    public static int discovery_dialog_bg = 2131101921;
    public static int discovery_dialog_connect_btn_tv = 2131101922;
    public static int discovery_dialog_connect_ff = 2131101923;
    public static int dotted_background_color = 2131101924;
    public static int dotted_dot_color = 2131101925;
    public static int how_to_connect_bg = 2131101932;
    public static int how_to_connect_text = 2131101933;
    public static int ipe_media_play_bg = 2131101936;
    public static int ipe_pencil_bg = 2131101937;
    public static int ipe_seekbar_background_selector = 2131101938;
    public static int ipe_seekbar_progress_color_disabled = 2131101939;
    public static int ipe_seekbar_progress_new_color_disabled = 2131101940;
    public static int ipe_seekbar_progress_selector = 2131101941;
    public static int ipe_trial_area_overlay_disabled = 2131101942;
    public static int ipe_write_feedback_bg = 2131101943;
    public static int link_action_bg = 2131101944;
    public static int link_mode_bg = 2131101945;
    public static int link_progress_oneplus = 2131101947;
    public static int link_progress_red = 2131101949;
    public static int list_arrow = 2131101951;
    public static int mode_button_cicle_color = 2131102374;
    public static int mode_button_icon_normal_tint = 2131102376;
    public static int navigation_bar_color = 2131102428;
    public static int never_notify = 2131102429;
    public static int oneplus_charge_bg_tint = 2131102433;
    public static int oneplus_charge_bg_tint_white = 2131102434;
    public static int pencil_add_to_find_cancel_bg = 2131102437;
    public static int pencil_add_to_find_cancel_text = 2131102438;
    /**
     * The pencil_panel_* fields hold consecutive values, 2131102439 through 2131102449, in name
     * order.
     */
    public static int pencil_panel_alias = 2131102439;
    public static int pencil_panel_battery_color = 2131102440;
    public static int pencil_panel_bg = 2131102441;
    public static int pencil_panel_connect_disconnect = 2131102442;
    public static int pencil_panel_connect_state = 2131102443;
    public static int pencil_panel_connect_state_bg = 2131102444;
    public static int pencil_panel_connection_state = 2131102445;
    public static int pencil_panel_disconnect_color = 2131102446;
    public static int pencil_panel_setting_title = 2131102447;
    public static int pencil_panel_status_bg = 2131102448;
    public static int pencil_panel_status_dot = 2131102449;
    public static int pencil_ring_icon_tint = 2131102450;
    public static int pref_normal_press_bg = 2131102453;
    public static int pref_normal_pressed_bg = 2131102454;
    public static int purple_200 = 2131102464;
    public static int purple_500 = 2131102465;
    public static int purple_700 = 2131102466;
    public static int scribe_usage_textColor = 2131102473;
    public static int scrollbar_thumb_color = 2131102474;
    public static int segment_button_container_bg = 2131102480;
    public static int segment_button_selected_bg = 2131102481;
    public static int segment_button_text_color = 2131102482;
    public static int teal_200 = 2131102529;
    public static int teal_700 = 2131102530;
    public static int text_color_black = 2131102535;
    public static int text_color_gray = 2131102536;
    public static int text_color_green = 2131102537;
    public static int text_color_press = 2131102538;
    public static int text_secondary = 2131102541;
    public static int transparent = 2131102547;
    public static int trial_area_border = 2131102548;
    public static int trial_area_divider = 2131102549;
    /**
     * The tv_* fields run consecutively, 2131102550 through 2131102555, in name order.
     */
    public static int tv_demo_mode_tutorial_desc_textColor = 2131102550;
    public static int tv_demo_mode_tutorial_title_textColor = 2131102551;
    public static int tv_level_setting_desc_disable = 2131102552;
    public static int tv_level_setting_desc_textColor = 2131102553;
    public static int tv_level_setting_summary_textColor = 2131102554;
    public static int tv_level_setting_title_textColor = 2131102555;
    /**
     * The udevice_* fields run consecutively, 2131102562 through 2131102566, and are followed by
     * updating_progress and white.
     */
    public static int udevice_default_theme_color = 2131102562;
    public static int udevice_switch_outer_circle_color = 2131102563;
    public static int udevice_switch_outer_circle_disable_color = 2131102564;
    public static int udevice_switch_unchecked_bar_color = 2131102565;
    public static int udevice_switch_unchecked_bar_disabled_color = 2131102566;
    public static int updating_progress = 2131102567;
    public static int updating_progress_bg = 2131102568;
    public static int white = 2131102569;

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private ColorResources() {
    }
}
