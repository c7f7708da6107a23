/*
 * Holds int ids under layout names as public static fields of a class with a private constructor,
 * so it is never instantiated and only its fields are read. The fields are not final: any code may
 * reassign one, and every later reader then sees the new value. All 74 fields are declared in
 * alphabetical name order.
 */
package com.oplus.ipemanager.btadsorb;

public final class LayoutIds {
    /**
     * Values rise with the name order but skip numbers, so no id can be worked out from a
     * neighbour: activity_scribe_show is 2131492898, appbar_with_divider_layout is 2131492899,
     * then bt_discovery_connect_keyboard jumps to 2131492903.
     */
    public static int activity_base = 2131492892;
    public static int activity_device_click = 2131492893;
    public static int activity_device_info = 2131492894;
    public static int activity_main = 2131492895;
    public static int activity_mydevices_device_detail = 2131492896;
    public static int activity_pen = 2131492897;
    public static int activity_scribe_show = 2131492898;
    public static int appbar_with_divider_layout = 2131492899;
    /**
     * bt_discovery_connect_keyboard is a separate field from discovery_connect_keyboard further
     * down; the names differ only by prefix and hold different ids.
     */
    public static int bt_discovery_connect_keyboard = 2131492903;
    public static int coui_dialog_message_center_text = 2131492949;
    public static int coui_pencil_dialog_message_center_text = 2131492973;
    /**
     * The device_ fields hold ten consecutive ids, from device_click_fragment at 2131493095 to
     * device_writing_mode_title at 2131493104.
     */
    public static int device_click_fragment = 2131493095;
    public static int device_click_head_layout = 2131493096;
    public static int device_info_fragment = 2131493097;
    public static int device_loading_fragment = 2131493098;
    public static int device_loading_layout = 2131493099;
    public static int device_offline_fragment = 2131493100;
    public static int device_online_fragment = 2131493101;
    public static int device_online_head = 2131493102;
    public static int device_pencil_disconnect_tip_layout = 2131493103;
    public static int device_writing_mode_title = 2131493104;
    public static int dialog_pogopin_disconnect = 2131493105;
    /**
     * Pencil and keyboard forms sit side by side, such as discovery_function_show and
     * discovery_function_show_keyboard; both are plain ints, so using the wrong one of a pair
     * still compiles.
     */
    public static int discovery_connect_bt_only_keyboard = 2131493106;
    public static int discovery_connect_keyboard = 2131493107;
    public static int discovery_connect_pencil = 2131493108;
    public static int discovery_function_page_guide = 2131493109;
    public static int discovery_function_page_guide_keyboard = 2131493110;
    public static int discovery_function_show = 2131493111;
    public static int discovery_function_show_keyboard = 2131493112;
    public static int discovery_include_cancel = 2131493113;
    public static int discovery_layout_notification = 2131493114;
    public static int firmware_update_location_preference = 2131493116;
    public static int footer_empty_layout = 2131493117;
    public static int fragment_demo_mode_tutorial = 2131493118;
    public static int fragment_keyboard_panel_preference = 2131493119;
    public static int fragment_pencil_panel_preference = 2131493120;
    public static int fragment_pencil_position_guide = 2131493121;
    public static int keyboard_panel_info = 2131493127;
    public static int layout_item_demo_mode_tutorial = 2131493129;
    public static int layout_level_setting = 2131493130;
    public static int layout_preference_list_fragment = 2131493131;
    public static int layout_scribe_child_fragment = 2131493132;
    public static int layout_scribe_show = 2131493133;
    public static int layout_single_action = 2131493134;
    public static int layout_writing_feedback_trial_area = 2131493135;
    public static int mode_action = 2131493163;
    public static int mode_button = 2131493165;
    public static int mydevices_device_detail_appbar_with_divider_layout = 2131493199;
    public static int mydevices_device_detail_model_view = 2131493200;
    public static int mydevices_device_rename_dialog = 2131493201;
    public static int mydevices_fragment_device_detail = 2131493202;
    /**
     * ViewIds also has a field named pencil_setting_page_guide with a different value, so the
     * class name decides which id a reference gets.
     */
    public static int pencil_add_to_find_guide_sheet = 2131493219;
    public static int pencil_detail_recycler_item_link_action = 2131493220;
    public static int pencil_detail_recycler_item_pref = 2131493221;
    public static int pencil_feather_support_update_notify = 2131493222;
    public static int pencil_gesture_pager_header_layout = 2131493223;
    public static int pencil_gesture_tutorial_card = 2131493224;
    public static int pencil_ota_running_layout = 2131493225;
    public static int pencil_panel_click_config_footer_layout = 2131493226;
    public static int pencil_panel_click_config_header = 2131493227;
    public static int pencil_panel_info = 2131493228;
    public static int pencil_panel_ring = 2131493229;
    public static int pencil_panel_ring_widget = 2131493230;
    public static int pencil_panel_setting_title = 2131493231;
    public static int pencil_setting_page_guide = 2131493232;
    /**
     * perimission_request_dialog and permission_location_preference are spelled as they stand, and
     * every reference must match those exact names.
     */
    public static int perimission_request_dialog = 2131493233;
    public static int permission_location_preference = 2131493234;
    public static int pogopin_connect_keyboard = 2131493235;
    public static int preference_disconnect_placeholder = 2131493241;
    public static int section_seek_bar_mark_layout = 2131493254;
    public static int setting_battery_level_show = 2131493258;
    public static int setting_empty_layout = 2131493259;
    public static int write_mode_tutorial_fragment = 2131493284;
    public static int write_mode_tutorial_item = 2131493285;

    private LayoutIds() {
    }
}
