/*
 * Maps 478 names to int values, one public static int field each, in a final class that cannot be
 * instantiated, so callers reach every value as StringResourceIds.name with no object and no
 * method call. No logic runs here: the only work is the field initializers, which execute once, in
 * source order, when the class is initialized on first use. The fields are listed in code-point
 * order of their names, and the values rise strictly from the first field to the last. The rise
 * has gaps, so neighbouring names do not always hold neighbouring values.
 */
package com.oplus.ipemanager.btadsorb;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside. It declares no methods. Any behaviour added here would change a class
 * whose only job is to hold named int values.
 */
public final class StringResourceIds {
    /**
     * Private and empty. Its only effect is to stop code outside the class from creating
     * instances, which would hold no state anyway because every field is static. Being the only
     * declared constructor, it also stops the compiler from adding a public default one.
     */
    private StringResourceIds() {
    }

    /**
     * None of these fields is final. Under Java's rules, only final fields with constant
     * initializers are compile-time constants, so a reference such as
     * StringResourceIds.battery_filled elsewhere compiles to a field read rather than an inlined
     * literal. A value changed here therefore reaches existing callers without recompiling them.
     * Any code can also assign a new value at run time, and every reader then sees the new one.
     */
    public static int battery_filled = 2131820577;
    /**
     * cancel (2131820590) and ipe_cancle further down (2131820803) are separate fields with
     * separate values. A caller gets one or the other only by its exact name, so swapping the two
     * names changes the int it receives.
     */
    public static int cancel = 2131820590;
    public static int close_demo_mode = 2131820596;
    public static int close_function_feedback = 2131820597;
    public static int close_ipe_scribe = 2131820598;
    public static int close_screen_off_shorthand = 2131820599;
    public static int close_write_feedback = 2131820600;
    /**
     * condation_not_match_connect and condation_not_match_pencil take their spelling as it stands.
     * Fields are resolved by exact name, so renaming either breaks every source reference to it at
     * compile time, and breaks already-compiled callers when they link.
     */
    public static int condation_not_match_connect = 2131820601;
    public static int condation_not_match_pencil = 2131820602;
    public static int connect_now = 2131820603;
    public static int connect_pencil = 2131820604;
    /**
     * The values climb but are not contiguous. Cancel at 2131820590 steps by six to
     * close_demo_mode at 2131820596, and connect_pencil at 2131820604 jumps 106 to
     * default_keyboard_alias at 2131820710, the largest step in the table. A field inserted in
     * name order keeps the table ascending only if its value lies strictly between those of its
     * two neighbours.
     */
    public static int default_keyboard_alias = 2131820710;
    public static int default_pencil_alias = 2131820711;
    public static int device_firmware_version = 2131820712;
    public static int device_hardware_version = 2131820713;
    public static int device_info = 2131820714;
    public static int device_mode = 2131820715;
    public static int device_serial_number = 2131820716;
    public static int discovery_connect_discovery = 2131820746;
    public static int discovery_connect_unlock = 2131820747;
    public static int discovery_connect_welcome_use = 2131820748;
    public static int discovery_connecting = 2131820749;
    public static int discovery_notification_desc = 2131820750;
    public static int double_click_pencil = 2131820751;
    public static int double_click_pencil_summary = 2131820752;
    /**
     * function_settings (2131820759) sorts before the function_show fields because 'e' precedes
     * 'h'. function_show itself is a prefix of the seven longer function_show_ names, so it comes
     * first at 2131820760.
     */
    public static int function_settings = 2131820759;
    public static int function_show = 2131820760;
    public static int function_show_double_click_swich = 2131820761;
    public static int function_show_double_click_swich_desc = 2131820762;
    public static int function_show_laser_pointer_mode = 2131820763;
    public static int function_show_laser_pointer_mode_desc = 2131820764;
    public static int function_show_swipe_function = 2131820765;
    public static int function_show_swipe_function_desc = 2131820766;
    /**
     * function_show_swipe_function_desc is 2131820766 and function_show_swipe_function_desc_new is
     * 2131820767. The suffix makes a distinct field, so both stay readable and neither aliases the
     * other. The same holds for every _new name in this class.
     */
    public static int function_show_swipe_function_desc_new = 2131820767;
    public static int function_show_write_casually_desc = 2131820768;
    public static int global_annotations = 2131820772;
    public static int has_connected = 2131820773;
    public static int how_to_connect = 2131820775;
    /**
     * From instructions_exp_for_use_scribe at 2131820780 through ipe_write_please at 2131820997,
     * each value is exactly one above the field before it, an unbroken run of 218 fields. A field
     * placed by name inside this run would have to reuse a neighbour's value or break the
     * ascending order unless the fields after it were renumbered.
     */
    public static int instructions_exp_for_use_scribe = 2131820780;
    public static int instructions_for_use_scribe = 2131820781;
    public static int introduce_long_click_smart_extract_summary = 2131820782;
    public static int introduce_long_click_summary = 2131820783;
    public static int introduce_long_click_title = 2131820784;
    public static int introduce_single_click_summary = 2131820785;
    public static int introduce_single_click_summary_new = 2131820786;
    public static int introduce_single_click_title = 2131820787;
    public static int ipe_add_pencil_to_find = 2131820788;
    public static int ipe_add_pencil_to_find_new = 2131820789;
    public static int ipe_agree_and_use = 2131820790;
    public static int ipe_ai_key_double_click_desc = 2131820791;
    public static int ipe_ai_key_double_click_title = 2131820792;
    public static int ipe_ai_key_long_press_desc = 2131820793;
    public static int ipe_ai_key_long_press_title = 2131820794;
    public static int ipe_ai_key_single_click_desc = 2131820795;
    /**
     * The two single-click fields carrying an extra middle word sort between
     * ipe_ai_key_single_click_desc and ipe_ai_key_single_click_title, since 'd' < 'g' < 't' in
     * code-point order. That gives desc 2131820795, the two extra fields 2131820796 and
     * 2131820797, and title 2131820798.
     */
    public static int ipe_ai_key_single_click_gemini_desc = 2131820796;
    public static int ipe_ai_key_single_click_gemini_title = 2131820797;
    public static int ipe_ai_key_single_click_title = 2131820798;
    public static int ipe_app_name = 2131820799;
    public static int ipe_back = 2131820800;
    public static int ipe_ballpoint_pen = 2131820801;
    public static int ipe_battery_level = 2131820802;
    public static int ipe_cancle = 2131820803;
    public static int ipe_click_to_connect = 2131820804;
    public static int ipe_close = 2131820805;
    public static int ipe_connect = 2131820806;
    public static int ipe_connect_failed = 2131820807;
    public static int ipe_connect_failed_retry = 2131820808;
    public static int ipe_connected = 2131820809;
    public static int ipe_copy_paste = 2131820810;
    public static int ipe_device_electric_value = 2131820811;
    public static int ipe_dialog_save = 2131820812;
    public static int ipe_direction_left = 2131820813;
    public static int ipe_direction_right = 2131820814;
    public static int ipe_disagree = 2131820815;
    public static int ipe_disconnect = 2131820816;
    /**
     * ipe_disconnect (2131820816) is a prefix of ipe_disconnected (2131820817), and a shorter name
     * sorts before any longer name that starts with it. ipe_discover_connectable_devices follows
     * at 2131820818 because 'n' precedes 'v'.
     */
    public static int ipe_disconnected = 2131820817;
    public static int ipe_discover_connectable_devices = 2131820818;
    public static int ipe_dislocation_known = 2131820819;
    public static int ipe_dislocation_no_remind = 2131820820;
    public static int ipe_dislocation_title = 2131820821;
    public static int ipe_double_click_pencil_body = 2131820822;
    public static int ipe_double_click_pencil_front_quick_action = 2131820823;
    public static int ipe_find_new_firmware = 2131820824;
    public static int ipe_find_pencil = 2131820825;
    public static int ipe_find_pencil_desc = 2131820826;
    public static int ipe_find_pencil_desc_new = 2131820827;
    public static int ipe_find_ring_failed = 2131820828;
    public static int ipe_find_ring_failed_desc = 2131820829;
    public static int ipe_finish = 2131820830;
    public static int ipe_firmware_newest_found = 2131820831;
    /**
     * ipe_firmware_update (2131820832) is the prefix of sixteen longer ipe_firmware_update_ names
     * that follow in order. ipe_firmware_updating_keep_keyboard_connected comes after all of them
     * because '_' (0x5F) sorts below 'i' (0x69).
     */
    public static int ipe_firmware_update = 2131820832;
    public static int ipe_firmware_update_automatic = 2131820833;
    public static int ipe_firmware_update_automatic_content = 2131820834;
    public static int ipe_firmware_update_automatic_notice = 2131820835;
    public static int ipe_firmware_update_checked_new_version = 2131820836;
    public static int ipe_firmware_update_downloading = 2131820837;
    public static int ipe_firmware_update_downloading_keep_keyboard_connected = 2131820838;
    public static int ipe_firmware_update_downloading_with_progress_1 = 2131820839;
    public static int ipe_firmware_update_failed_kb = 2131820840;
    public static int ipe_firmware_update_failed_keep_keyboard_connected = 2131820841;
    public static int ipe_firmware_update_failed_retry = 2131820842;
    public static int ipe_firmware_update_find_new_version_content = 2131820843;
    public static int ipe_firmware_update_have_new_version = 2131820844;
    public static int ipe_firmware_update_newest = 2131820845;
    public static int ipe_firmware_update_right_now = 2131820846;
    public static int ipe_firmware_update_version_code = 2131820847;
    public static int ipe_firmware_updating_keep_keyboard_connected = 2131820848;
    public static int ipe_fm_update_fail_notification_summary = 2131820849;
    public static int ipe_fm_update_fail_notification_summary_new = 2131820850;
    public static int ipe_fm_update_fail_notification_title = 2131820851;
    /**
     * ipe_fm_update_notification_title (2131820852) sorts before ipe_fm_updated_notification_title
     * (2131820853) because '_' (0x5F) is below 'd' (0x64). The ipe_fm_updating fields come next
     * because 'd' is below 'i', starting at 2131820854.
     */
    public static int ipe_fm_update_notification_title = 2131820852;
    public static int ipe_fm_updated_notification_title = 2131820853;
    public static int ipe_fm_updating_notification_summary = 2131820854;
    public static int ipe_fm_updating_notification_summary_new = 2131820855;
    public static int ipe_fm_updating_notification_title = 2131820856;
    public static int ipe_fountain_pen = 2131820857;
    public static int ipe_global_annotation_save_mode = 2131820858;
    public static int ipe_go_to_add = 2131820859;
    public static int ipe_highlighter = 2131820860;
    /**
     * ipe_ipe_connect_failed_open_bluetooth_and_retry keeps the name as it stands. It sorts after
     * ipe_highlighter and before ipe_keyboard_firmware_update, so its value 2131820861 lies
     * between their values of 2131820860 and 2131820862.
     */
    public static int ipe_ipe_connect_failed_open_bluetooth_and_retry = 2131820861;
    public static int ipe_keyboard_firmware_update = 2131820862;
    public static int ipe_keyboard_fm_update_fail_notification_summary = 2131820863;
    public static int ipe_keyboard_fm_updating_notification_summary = 2131820864;
    public static int ipe_keyboard_pogopin_fm_updating_notification_summary = 2131820865;
    public static int ipe_keyboard_update = 2131820866;
    public static int ipe_long_press_pencil_body = 2131820867;
    public static int ipe_long_press_pencil_front_quick_action = 2131820868;
    public static int ipe_more = 2131820869;
    public static int ipe_more_settings = 2131820870;
    public static int ipe_no_writing_feedback = 2131820871;
    public static int ipe_open_permission_message = 2131820872;
    public static int ipe_open_permission_title = 2131820873;
    /**
     * ipe_pencil is a complete name and also the prefix of the 51 ipe_pencil_ fields that follow
     * it. As the shortest of them it sorts first at 2131820874, and
     * ipe_pencil_adjust_pinch_pressure_intensity takes 2131820875.
     */
    public static int ipe_pencil = 2131820874;
    public static int ipe_pencil_adjust_pinch_pressure_intensity = 2131820875;
    public static int ipe_pencil_doodle_quick_switch = 2131820876;
    public static int ipe_pencil_double_click_button = 2131820877;
    public static int ipe_pencil_double_click_open_wheel_new = 2131820878;
    public static int ipe_pencil_double_click_quick_action = 2131820879;
    public static int ipe_pencil_double_click_show_color = 2131820880;
    public static int ipe_pencil_double_click_switch_eraser_new = 2131820881;
    public static int ipe_pencil_double_click_switch_recent_new = 2131820882;
    /**
     * The ipe_pencil_double_tap_front_ fields (2131820883 to 2131820888) sort before the
     * unprefixed ipe_pencil_double_tap_ fields (2131820889 to 2131820893) because 'f' precedes
     * 'o', 'q' and 's'. A front name and its plain counterpart are therefore six apart, not
     * adjacent.
     */
    public static int ipe_pencil_double_tap_front = 2131820883;
    public static int ipe_pencil_double_tap_front_open_wheel = 2131820884;
    public static int ipe_pencil_double_tap_front_quick_action = 2131820885;
    public static int ipe_pencil_double_tap_front_show_color_new = 2131820886;
    public static int ipe_pencil_double_tap_front_switch_eraser_new = 2131820887;
    public static int ipe_pencil_double_tap_front_switch_recent_new = 2131820888;
    public static int ipe_pencil_double_tap_open_wheel = 2131820889;
    public static int ipe_pencil_double_tap_quick_action = 2131820890;
    public static int ipe_pencil_double_tap_show_color = 2131820891;
    public static int ipe_pencil_double_tap_switch_eraser = 2131820892;
    public static int ipe_pencil_double_tap_switch_recent = 2131820893;
    public static int ipe_pencil_long_press_ai_ability = 2131820894;
    public static int ipe_pencil_long_press_ai_ability_no_button = 2131820895;
    public static int ipe_pencil_long_press_quick_action = 2131820896;
    public static int ipe_pencil_open_wheel_select_tool = 2131820897;
    public static int ipe_pencil_pinch_front_open_wheel = 2131820898;
    public static int ipe_pencil_pinch_front_show_color_new = 2131820899;
    public static int ipe_pencil_pinch_front_switch_eraser_new = 2131820900;
    public static int ipe_pencil_pinch_front_switch_recent_new = 2131820901;
    public static int ipe_pencil_pinch_open_wheel = 2131820902;
    public static int ipe_pencil_pinch_show_color = 2131820903;
    public static int ipe_pencil_pinch_switch_eraser = 2131820904;
    public static int ipe_pencil_pinch_switch_recent = 2131820905;
    public static int ipe_pencil_quick_actions = 2131820906;
    public static int ipe_pencil_quick_actions_guide_desc = 2131820907;
    public static int ipe_pencil_quick_actions_guide_desc_no_button = 2131820908;
    public static int ipe_pencil_single_click_open_wheel = 2131820909;
    public static int ipe_pencil_single_click_open_wheel_btn = 2131820910;
    public static int ipe_pencil_single_click_open_wheel_no_button = 2131820911;
    public static int ipe_pencil_single_click_quick_action = 2131820912;
    public static int ipe_pencil_single_click_show_color_new = 2131820913;
    public static int ipe_pencil_single_click_switch_eraser_new = 2131820914;
    public static int ipe_pencil_single_click_switch_recent_new = 2131820915;
    public static int ipe_pencil_smart_collection = 2131820916;
    public static int ipe_pencil_smart_collection_new = 2131820917;
    public static int ipe_pencil_tool = 2131820918;
    public static int ipe_pencil_wheel = 2131820919;
    public static int ipe_pencil_wheel_expand_direction = 2131820920;
    public static int ipe_pencil_wheel_select_circle_ai = 2131820921;
    public static int ipe_pencil_wheel_setting = 2131820922;
    public static int ipe_pencil_wheel_show_tool_name = 2131820923;
    public static int ipe_pencil_write_sound_effects_desc = 2131820924;
    public static int ipe_pencil_write_sound_effects_title = 2131820925;
    public static int ipe_permission_location_content = 2131820926;
    public static int ipe_permission_location_content_close = 2131820927;
    public static int ipe_permission_location_title = 2131820928;
    public static int ipe_pinch_pencil_body = 2131820929;
    public static int ipe_pinch_pencil_front_quick_action = 2131820930;
    public static int ipe_quit = 2131820931;
    public static int ipe_reconnect = 2131820932;
    public static int ipe_remove_from_find_failed = 2131820933;
    public static int ipe_remove_from_find_manual = 2131820934;
    /**
     * ipe_rename (2131820935) follows ipe_remove_from_find_manual (2131820934) because "rem" sorts
     * before "ren". ipe_ring then opens a group of five ring fields at 2131820936.
     */
    public static int ipe_rename = 2131820935;
    public static int ipe_ring = 2131820936;
    public static int ipe_ring_desc = 2131820937;
    public static int ipe_ring_desc_new = 2131820938;
    public static int ipe_ring_failed = 2131820939;
    public static int ipe_ring_failed_tip = 2131820940;
    /**
     * The six ipe_save_mode_ fields take 2131820941 to 2131820946. ipe_save_mode_save_as_pdf
     * (2131820944) and ipe_save_mode_save_as_pdf_desc (2131820945) are distinct, and the shorter
     * name sorts first.
     */
    public static int ipe_save_mode_ask_every_time = 2131820941;
    public static int ipe_save_mode_ask_every_time_desc_new = 2131820942;
    public static int ipe_save_mode_save_as_image_desc = 2131820943;
    public static int ipe_save_mode_save_as_pdf = 2131820944;
    public static int ipe_save_mode_save_as_pdf_desc = 2131820945;
    public static int ipe_save_mode_save_to_album = 2131820946;
    public static int ipe_scribe_title = 2131820947;
    public static int ipe_setting_about_title = 2131820948;
    public static int ipe_setting_connect_guide = 2131820949;
    public static int ipe_setting_double_click = 2131820950;
    public static int ipe_setting_find = 2131820951;
    public static int ipe_setting_global_operation_title = 2131820952;
    public static int ipe_setting_laser_pointer_desc = 2131820953;
    public static int ipe_setting_laser_pointer_title = 2131820954;
    public static int ipe_setting_long_click_screenshot = 2131820955;
    public static int ipe_setting_pencil_operation_title = 2131820956;
    public static int ipe_setting_screen_off_shorthand_desc = 2131820957;
    public static int ipe_setting_scribe_desc = 2131820958;
    public static int ipe_setting_scroll_up_down_title = 2131820959;
    public static int ipe_setting_search_cursor_sensitivity = 2131820960;
    public static int ipe_setting_search_double_click = 2131820961;
    public static int ipe_setting_search_pencil_muti = 2131820962;
    public static int ipe_setting_search_scribe_title = 2131820963;
    public static int ipe_setting_search_touch_feedback = 2131820964;
    public static int ipe_setting_search_write_mode_tutorial = 2131820965;
    public static int ipe_setting_search_writing_feedback = 2131820966;
    public static int ipe_setting_single_click_switch = 2131820967;
    public static int ipe_setting_swipe_function_title = 2131820968;
    public static int ipe_settings_firmware_support_title = 2131820969;
    public static int ipe_settings_scroll_up_down_desc = 2131820970;
    public static int ipe_start_to_connect = 2131820971;
    /**
     * ipe_start_to_connect2 is one above ipe_start_to_connect (2131820972 versus 2131820971), and
     * ipe_sure_1 is one above ipe_sure (2131820974 versus 2131820973). The trailing digit is part
     * of the identifier, so each pair holds two separate values.
     */
    public static int ipe_start_to_connect2 = 2131820972;
    public static int ipe_sure = 2131820973;
    public static int ipe_sure_1 = 2131820974;
    public static int ipe_swipe_pencil_front_page_copy_paste = 2131820975;
    public static int ipe_swipe_up_down = 2131820976;
    public static int ipe_system_setting = 2131820977;
    public static int ipe_try_writing_feedback = 2131820978;
    public static int ipe_turn_page = 2131820979;
    public static int ipe_tutorial_laser_pointer_desc = 2131820980;
    public static int ipe_tutorial_screen_off_quicknote_desc_new = 2131820981;
    public static int ipe_tutorial_screen_off_shorthand_desc = 2131820982;
    public static int ipe_tutorial_scroll_up_down_desc = 2131820983;
    public static int ipe_tutorial_setting_title_pencil_mark_desc = 2131820984;
    public static int ipe_tutorial_swipe_function_desc = 2131820985;
    public static int ipe_tutorial_swipe_function_desc_new = 2131820986;
    public static int ipe_unlock_to_connect = 2131820987;
    public static int ipe_update_electric_lower_limit = 2131820988;
    public static int ipe_update_show_version_size = 2131820989;
    public static int ipe_welcome_page_paper_quick_notes_describe = 2131820990;
    public static int ipe_welcome_page_paper_quick_notes_title = 2131820991;
    public static int ipe_welcome_page_paper_quick_notes_title_new = 2131820992;
    public static int ipe_welcome_page_paper_scribe_describe_disabled = 2131820993;
    public static int ipe_welcome_page_paper_scribe_describe_enabled = 2131820994;
    public static int ipe_with_writing_feedback = 2131820995;
    public static int ipe_write_feedback_simulate_desc = 2131820996;
    public static int ipe_write_please = 2131820997;
    /**
     * The run that ended with ipe_write_please at 2131820997 resumes here at 2131821000, skipping
     * 2131820998 and 2131820999. From keyboard_bt_connect through keyboard_swipeup_desktop_title
     * at 2131821047, the values are consecutive again across 48 fields.
     */
    public static int keyboard_bt_connect = 2131821000;
    public static int keyboard_bt_connect_fail = 2131821001;
    public static int keyboard_bt_connect_none = 2131821002;
    public static int keyboard_close = 2131821003;
    public static int keyboard_connect_discovery = 2131821004;
    public static int keyboard_connected_device = 2131821005;
    public static int keyboard_discovery_connect_unlock = 2131821006;
    public static int keyboard_discovery_connect_welcome_use = 2131821007;
    public static int keyboard_discovery_connecting = 2131821008;
    public static int keyboard_dual_connect_desc = 2131821009;
    public static int keyboard_dual_connect_title = 2131821010;
    public static int keyboard_fluid_bt_available = 2131821011;
    public static int keyboard_fluid_bt_battery = 2131821012;
    public static int keyboard_fluid_bt_connect = 2131821013;
    public static int keyboard_fluid_bt_connect_fail = 2131821014;
    public static int keyboard_fluid_bt_connectable = 2131821015;
    public static int keyboard_fluid_bt_connected = 2131821016;
    public static int keyboard_fluid_bt_connecting = 2131821017;
    public static int keyboard_fluid_bt_connecting_battery = 2131821018;
    public static int keyboard_fluid_bt_current_battery = 2131821019;
    public static int keyboard_fluid_bt_disconnect = 2131821020;
    public static int keyboard_fluid_bt_disconnected = 2131821021;
    public static int keyboard_fluid_bt_no_battery = 2131821022;
    public static int keyboard_fluid_bt_unconnect = 2131821023;
    public static int keyboard_function_show = 2131821024;
    public static int keyboard_panel_bluetooth_connect_failed = 2131821025;
    public static int keyboard_panel_bluetooth_connecting = 2131821026;
    public static int keyboard_panel_bluetooth_enable = 2131821027;
    public static int keyboard_panel_disconnect = 2131821028;
    public static int keyboard_panel_disconnect_message = 2131821029;
    public static int keyboard_panel_enable_bluetooth_desc = 2131821030;
    public static int keyboard_panel_enable_bluetooth_title = 2131821031;
    public static int keyboard_panel_general_setting_desc = 2131821032;
    public static int keyboard_panel_general_setting_title = 2131821033;
    public static int keyboard_panel_keyboard_separation = 2131821034;
    public static int keyboard_panel_keyboard_settings = 2131821035;
    public static int keyboard_panel_touchpad_setting_desc = 2131821036;
    public static int keyboard_panel_touchpad_setting_title = 2131821037;
    public static int keyboard_retry = 2131821038;
    public static int keyboard_setting = 2131821039;
    public static int keyboard_share_across_device_desc = 2131821040;
    public static int keyboard_share_across_device_title = 2131821041;
    public static int keyboard_swipedown_screenshot_desc = 2131821042;
    public static int keyboard_swipedown_screenshot_title = 2131821043;
    public static int keyboard_swipedown_splitscreen_desc = 2131821044;
    public static int keyboard_swipedown_splitscreen_title = 2131821045;
    public static int keyboard_swipeup_desktop_desc = 2131821046;
    public static int keyboard_swipeup_desktop_title = 2131821047;
    /**
     * The four level_ fields run from 2131821051 to 2131821054 in name order: fast, slow, strong,
     * weak. Their values follow the alphabet, not any scale the words suggest.
     */
    public static int level_fast = 2131821051;
    public static int level_slow = 2131821052;
    public static int level_strong = 2131821053;
    public static int level_weak = 2131821054;
    public static int low_battery = 2131821056;
    public static int mac_remote_connect_fail_again = 2131821072;
    /**
     * not_discover at 2131821135 is 63 above mac_remote_connect_fail_again at 2131821072, the
     * second largest step after the 106 one. A difference between two fields here says nothing
     * about how many fields lie between them.
     */
    public static int not_discover = 2131821135;
    public static int now_battery = 2131821137;
    public static int now_charge = 2131821138;
    public static int open_demo_mode = 2131821139;
    public static int open_function_feedback = 2131821140;
    public static int open_ipe_scribe = 2131821141;
    public static int open_pencil_setting_page = 2131821142;
    public static int open_screen_off_shorthand = 2131821143;
    public static int open_write_feedback = 2131821144;
    /**
     * palm_rejection_keyword1 to palm_rejection_keyword8 are eight separate fields with
     * consecutive values 2131821145 to 2131821152, not an array. Code that wants all eight must
     * name each one. keyword1 plus 7 equals keyword8 only because of the current numbering.
     */
    public static int palm_rejection_keyword1 = 2131821145;
    public static int palm_rejection_keyword2 = 2131821146;
    public static int palm_rejection_keyword3 = 2131821147;
    public static int palm_rejection_keyword4 = 2131821148;
    public static int palm_rejection_keyword5 = 2131821149;
    public static int palm_rejection_keyword6 = 2131821150;
    public static int palm_rejection_keyword7 = 2131821151;
    public static int palm_rejection_keyword8 = 2131821152;
    public static int palm_rejection_shorthand = 2131821153;
    public static int palm_rejection_shorthand_summary = 2131821154;
    public static int palm_rejection_title = 2131821155;
    public static int panel_delete_device = 2131821156;
    public static int panel_delete_device_dialog_cancel = 2131821157;
    public static int panel_delete_device_dialog_content = 2131821158;
    public static int panel_delete_device_dialog_content_new = 2131821159;
    /**
     * panel_delete_device_dialog_content, its _new form and its _new_1 form are three fields
     * valued 2131821158, 2131821159 and 2131821160. Each suffix level has its own value, so which
     * text is chosen depends entirely on the name the referring code uses.
     */
    public static int panel_delete_device_dialog_content_new_1 = 2131821160;
    public static int panel_delete_device_dialog_delete = 2131821161;
    public static int panel_delete_device_dialog_title = 2131821162;
    public static int panel_delete_device_failed = 2131821163;
    public static int panel_delete_device_failed_open_ble = 2131821164;
    public static int panel_delete_device_success = 2131821165;
    public static int pencil_check_new_version = 2131821171;
    public static int pencil_check_update = 2131821172;
    public static int pencil_colors_switch = 2131821173;
    public static int pencil_current_new_version = 2131821174;
    public static int pencil_double_click_function_summary = 2131821175;
    public static int pencil_find_new_version = 2131821176;
    public static int pencil_firmware_version = 2131821177;
    public static int pencil_low_battery = 2131821178;
    public static int pencil_new_version_update = 2131821179;
    public static int pencil_newest_version = 2131821180;
    public static int pencil_offline_summary = 2131821181;
    public static int pencil_panel_connecting = 2131821182;
    public static int pencil_panel_desc_settings = 2131821183;
    public static int pencil_panel_enable_bluetooth = 2131821184;
    public static int pencil_panel_hint_enable_bluetooth = 2131821185;
    public static int pencil_panel_state_connected = 2131821186;
    public static int pencil_panel_summary_settings = 2131821187;
    public static int pencil_panel_summary_settings_new = 2131821188;
    public static int pencil_panel_summary_settings_with_find_pencil = 2131821189;
    public static int pencil_panel_title_enable_bluetooth = 2131821190;
    public static int pencil_panel_title_general_settings = 2131821191;
    public static int pencil_panel_title_settings = 2131821192;
    public static int pencil_recent_tool_switch = 2131821193;
    public static int pencil_restart_tip = 2131821194;
    public static int pencil_update_attention = 2131821195;
    public static int pencil_update_attention_one = 2131821196;
    public static int pencil_update_attention_three = 2131821197;
    public static int pencil_update_from_setting = 2131821198;
    public static int pencil_update_log = 2131821199;
    public static int pencil_update_progress_setting = 2131821200;
    public static int pencil_update_summary = 2131821201;
    public static int pencil_update_try = 2131821202;
    public static int percent = 2131821203;
    public static int permission_key = 2131821204;
    /**
     * percent is 2131821203 and permission_key is 2131821204, but platform_key jumps to
     * 2131821207. please_try_again follows at 2131821208, and pogopin_keyboard_connect_tip skips
     * again to 2131821210.
     */
    public static int platform_key = 2131821207;
    public static int please_try_again = 2131821208;
    public static int pogopin_keyboard_connect_tip = 2131821210;
    public static int pogopin_keyboard_disconnect_tip = 2131821211;
    public static int pogopin_keyboard_mydevice_delete_content = 2131821212;
    public static int pogopin_keyboard_mydevice_delete_fail = 2131821213;
    public static int pogopin_keyboard_mydevice_delete_fail_guide = 2131821214;
    public static int pogopin_keyboard_nfc_share_desc = 2131821215;
    public static int screen_off_shorthand = 2131821220;
    public static int screen_off_shorthand_summary = 2131821221;
    public static int scribe_combined_tips = 2131821222;
    public static int scribe_delete_tips = 2131821223;
    public static int scribe_exp_delete_tips = 2131821224;
    public static int scribe_exp_enable_hint = 2131821225;
    public static int scribe_exp_enabled_desc = 2131821226;
    public static int scribe_exp_feature_delete = 2131821227;
    public static int scribe_exp_feature_input = 2131821228;
    public static int scribe_exp_feature_insert = 2131821229;
    public static int scribe_exp_feature_merge = 2131821230;
    public static int scribe_exp_feature_new_line = 2131821231;
    public static int scribe_exp_feature_select = 2131821232;
    public static int scribe_exp_input_tips = 2131821233;
    public static int scribe_exp_insert_tips = 2131821234;
    public static int scribe_exp_merge_tips = 2131821235;
    public static int scribe_exp_new_line_tips = 2131821236;
    public static int scribe_exp_select_tips = 2131821237;
    public static int scribe_exp_title = 2131821238;
    public static int scribe_feature_combined = 2131821239;
    public static int scribe_feature_delete = 2131821240;
    public static int scribe_feature_input = 2131821241;
    public static int scribe_feature_move = 2131821242;
    public static int scribe_feature_selected = 2131821243;
    public static int scribe_input_tips = 2131821244;
    /**
     * scribe_keyword1 to scribe_keyword8 follow the same pattern as the palm_rejection keyword
     * fields: eight separate fields valued 2131821245 to 2131821252, one apart, with digits
     * ordering them.
     */
    public static int scribe_keyword1 = 2131821245;
    public static int scribe_keyword2 = 2131821246;
    public static int scribe_keyword3 = 2131821247;
    public static int scribe_keyword4 = 2131821248;
    public static int scribe_keyword5 = 2131821249;
    public static int scribe_keyword6 = 2131821250;
    public static int scribe_keyword7 = 2131821251;
    public static int scribe_keyword8 = 2131821252;
    public static int scribe_move_tips = 2131821253;
    public static int scribe_selected_tips = 2131821254;
    public static int scribe_title = 2131821255;
    /**
     * second_activity_behavior at 2131821257 sits two above scribe_title at 2131821255. From here
     * through single_click_sensitivity at 2131821295 the values are consecutive across 39 fields.
     */
    public static int second_activity_behavior = 2131821257;
    public static int separable_use = 2131821258;
    public static int setting_ares_screenshot = 2131821259;
    public static int setting_desc_clear_mark = 2131821260;
    public static int setting_desc_cursor_sensitivity = 2131821261;
    public static int setting_desc_demo = 2131821262;
    public static int setting_desc_demo_laser = 2131821263;
    public static int setting_desc_feel_write_feedback = 2131821264;
    public static int setting_desc_function_feedback = 2131821265;
    public static int setting_desc_function_feedback_laser = 2131821266;
    public static int setting_desc_pencil_mark = 2131821267;
    public static int setting_desc_turning_page = 2131821268;
    public static int setting_desc_virtual_laser = 2131821269;
    public static int setting_desc_write_feedback = 2131821270;
    public static int setting_details = 2131821271;
    public static int setting_long_click_summary = 2131821272;
    public static int setting_long_click_title = 2131821273;
    public static int setting_mark = 2131821274;
    public static int setting_need_bluetooth_on = 2131821275;
    public static int setting_not_connected = 2131821276;
    /**
     * setting_not_connected, setting_not_connected_new and setting_not_connected_side hold
     * 2131821276 to 2131821278. "_new" sorts before "_side" because 'n' precedes 's'.
     */
    public static int setting_not_connected_new = 2131821277;
    public static int setting_not_connected_side = 2131821278;
    public static int setting_screenshot = 2131821279;
    public static int setting_single_click_summary = 2131821280;
    public static int setting_single_click_title = 2131821281;
    public static int setting_synchronize_mouse_sensitivity = 2131821282;
    public static int setting_title_clear_mark = 2131821283;
    public static int setting_title_cursor_sensitivity = 2131821284;
    public static int setting_title_demo_tutorial = 2131821285;
    public static int setting_title_function_feedback = 2131821286;
    public static int setting_title_pencil_mark = 2131821287;
    public static int setting_title_touch_feedback = 2131821288;
    public static int setting_title_turning_page = 2131821289;
    public static int setting_title_virtual_laser = 2131821290;
    public static int setting_title_write_feedback = 2131821291;
    public static int setting_title_write_mode = 2131821292;
    public static int setting_title_write_mode_tutorial = 2131821293;
    public static int setting_version_number = 2131821294;
    public static int single_click_sensitivity = 2131821295;
    /**
     * switch_loading at 2131821330 follows single_click_sensitivity after a step of 35. switch_off
     * and switch_on come next in name order, 'f' before 'n', so off is 2131821331 and on is
     * 2131821332.
     */
    public static int switch_loading = 2131821330;
    public static int switch_off = 2131821331;
    public static int switch_on = 2131821332;
    public static int synchronous_enbale_bluetooth = 2131821333;
    public static int system_setting = 2131821334;
    /**
     * turn_on is the prefix of both turn_on_bluetooth_ names, so it sorts first at 2131821342. The
     * two longer names follow at 2131821343 and 2131821344.
     */
    public static int turn_on = 2131821342;
    public static int turn_on_bluetooth_cancel = 2131821343;
    public static int turn_on_bluetooth_title = 2131821344;
    public static int update_failed_btn_disconnect = 2131821346;
    public static int update_firmware_via_bluetooth = 2131821347;
    /**
     * user_notice_permission_1, user_notice_permission_2 and user_notice_permission_new take
     * 2131821350 to 2131821352. Digits sort below letters, which places _new after _1 and _2.
     * user_notice_title follows at 2131821353.
     */
    public static int user_notice_permission_1 = 2131821350;
    public static int user_notice_permission_2 = 2131821351;
    public static int user_notice_permission_new = 2131821352;
    public static int user_notice_title = 2131821353;
    public static int vibration_intensity = 2131821356;
    public static int write_mode_desc_double_click_switch = 2131821357;
    public static int write_mode_desc_screen_off_shorthand = 2131821358;
    public static int write_mode_desc_upper_right_switch = 2131821359;
    public static int write_mode_title_double_click_switch = 2131821360;
    public static int write_mode_title_screen_off_shorthand = 2131821361;
    /**
     * Last and largest value in the table, 2131821362. An int literal cannot exceed 2147483647,
     * which leaves 15662285 positive int values above it. Any new field whose name sorts after
     * this one would need a value above 2131821362 to keep the table ascending.
     */
    public static int write_mode_title_upper_right_switch = 2131821362;
}
