/*
 * Keeps a table of named int values as public static fields, with no methods and no instances, so
 * every use is a direct static field read. The fields sit in loose groups by name, such as pencil
 * panels, keyboards, link progress bars, setting screens, discovery images and themed switches.
 * Each holds a fixed number written in the source, and nothing in the class computes or checks
 * them.
 */
package com.oplus.ipemanager.btadsorb;

/**
 * Declared final, so it cannot be subclassed; together with the private constructor below this
 * leaves it as a pure namespace for the fields.
 */
public final class DrawableIds {

    /**
     * None of the fields is final, so none is a compile-time constant. A reader gets the current
     * value at run time instead of a copy inlined into its own code, the fields cannot serve as
     * switch case labels, and any code with access can overwrite one, which changes what every
     * later reader sees.
     */
    public static int capsule_bg = 2131231272;

    public static int oneplus_charge_bg = 2131231897;
    public static int oneplus_flash = 2131231898;

    public static int ic_logo_main = 2131231799;
    public static int ic_launcher_background = 2131231796;
    public static int ic_launcher_foreground = 2131231797;
    public static int pencil_shadow = 2131231915;
    public static int pencil_tap = 2131231916;
    public static int pencil_tap_land = 2131231917;
    public static int pen_circle_outside = 2131231908;
    public static int pen_shadow = 2131231909;
    public static int device_pencil_disconnect_bg = 2131231757;
    public static int device_pencil_disconnect_bg_middle = 2131231758;
    public static int device_pen_disconnect_bg = 2131231755;

    public static int ic_close = 2131231785;
    public static int guide_find_pencil = 2131231769;
    public static int guide_find_pencil_domestic_sheet = 2131231771;
    public static int guide_find_pencil_domestic_setting = 2131231770;
    public static int ic_pencil_ring_start = 2131231810;
    public static int ic_pencil_ring_stop = 2131231811;

    /**
     * The link_ fields keep separate bg and ct entries, and the progress bar pair repeats with a
     * _small suffix, so code choosing a size picks between two independent fields rather than
     * deriving one value from another.
     */
    public static int link_action_bg = 2131231833;
    public static int link_mode_bg = 2131231834;
    public static int link_progress_bar_ct = 2131231837;
    public static int link_progress_bar_bg = 2131231835;
    public static int link_progress_bar_ct_small = 2131231838;
    public static int link_progress_bar_bg_small = 2131231836;

    public static int oneplus_pencil_panel = 2131231900;
    public static int oppo_pencil_panel = 2131231905;
    public static int pencil_notification_icon = 2131231914;
    public static int pencil_head = 2131231913;
    public static int pencil_discovery_notification_icon = 2131231911;
    public static int pencil2_lite_panel = 2131231910;
    public static int default_pencil2_panel = 2131231741;
    public static int oppo_pencil2_panel = 2131231904;
    public static int oneplus_pencil2_panel = 2131231899;

    public static int my_device_keyboard_iceland = 2131231880;
    public static int my_device_iceland_pencil = 2131231878;
    public static int my_device_ivy_pencil = 2131231879;
    public static int my_device_greenland = 2131231877;
    public static int greenland_panel = 2131231768;
    public static int ivy_pencil_panel = 2131231829;
    public static int iceland_pencil_panel = 2131231817;
    public static int me_greenland_connected = 2131231862;
    public static int img_my_device_oppo_pencil = 2131231824;
    public static int img_my_device_oppo_pencil2 = 2131231825;
    public static int img_my_device_pencil2_lite = 2131231826;

    public static int img_my_device_keyboard = 2131231822;
    public static int img_my_device_keyboard_erhai = 2131231823;
    public static int img_my_device_pogopin_keyboard = 2131231827;
    public static int keyboard_mydevices_card_erhai = 2131231831;
    public static int hima_keyboard = 2131231772;
    public static int ic_keyboard = 2131231794;
    public static int oppo_keyboard = 2131231903;
    public static int oppo_swangoose_keyboard = 2131231906;
    /**
     * The four udevice_preview_shape fields are separate entries named by which corners are
     * rounded (none, up, down, all), and a caller chooses among them by name.
     */
    public static int udevice_preview_shape_no_radius = 2131231957;
    public static int udevice_preview_shape_up_radius = 2131231958;
    public static int udevice_preview_shape_down_radius = 2131231956;
    public static int udevice_preview_shape_all_radius = 2131231955;

    public static int bg_connect_button_selector = 2131231255;
    public static int bg_media_play_dialog = 2131231257;
    public static int bg_pogopin_disconnect_dialog = 2131231263;
    public static int bg_notification_connect = 2131231258;
    public static int link_progress_oneplus_bg = 2131231841;
    public static int link_progress_bar_oneplus_ct = 2131231839;

    public static int device_oppo_pencil_setting = 2131231753;
    public static int device_oppo_pencil_setting_portrait = 2131231754;
    public static int device_oneplus_pencil_setting = 2131231750;
    public static int device_oneplus_pencil_setting_portrait = 2131231751;
    public static int device_pencil2_lite_setting = 2131231756;
    public static int device_default_pencil_setting = 2131231748;
    public static int device_oppo_pencil2_setting = 2131231752;
    public static int device_oneplus_pencil2_setting = 2131231749;
    public static int default_pencil_panel = 2131231742;
    public static int link_text_ripple_bg = 2131231843;
    public static int nav_press_ripple_shape = 2131231881;
    public static int mode_button_bg = 2131231863;
    public static int mode_button_bg_selected = 2131231864;
    public static int mode_button_progress = 2131231865;
    public static int mode_button_progress_rotate = 2131231866;
    public static int trial_area_border = 2131231953;
    public static int card_bg_single_notification = 2131231273;
    public static int keyboard_mydevices_card = 2131231830;
    public static int discovery_connect_failed = 2131231761;
    public static int discovery_cancel_connect = 2131231760;
    public static int discovery_oneplus_pencil2_img = 2131231762;
    public static int discovery_oppo_pencil2_img = 2131231763;
    public static int discovery_pencil2_lite_img = 2131231764;
    public static int discovery_pencil_default_img = 2131231765;
    public static int color_toolbar_bg = 2131231275;
    public static int pencil_divider = 2131231912;
    public static int segment_button_text_selector = 2131231926;
    public static int segment_button_item_selector = 2131231925;
    public static int segment_button_background = 2131231924;
    public static int bg_how_to_connect_button = 2131231256;
    public static int bg_panel_connect = 2131231259;
    public static int bg_pen_panel_status = 2131231260;
    public static int bg_pencil_panel_connect_state = 2131231261;
    public static int bg_capsule_pencil = 2131231253;
    public static int stat_battery = 2131231931;
    public static int stat_battery_small = 2131231932;
    public static int wirelesssettings_app_ic = 2131231964;
    public static int setting_update_info_dot = 2131231930;
    public static int setting_update_info = 2131231929;
    public static int setting_disconnect_tip_close = 2131231927;
    public static int setting_disconnect_tip_info = 2131231928;

    public static int progressbar_bg = 2131231919;

    public static int overlay_disabled_background = 2131231907;
    public static int bg_pencil_ring_card = 2131231262;
    public static int ic_no_device = 2131231809;

    /**
     * The themed switch fields come as checked and unchecked pairs for both the background and the
     * drawable, next to one plain loading entry; the two states of a pair live in separate fields,
     * so switching state means reading the other field.
     */
    public static int udevice_switch_loading = 2131231959;
    public static int udevice_switch_themed_loading_unchecked_background = 2131231962;
    public static int udevice_switch_themed_loading_checked_background = 2131231961;
    public static int udevice_switch_themed_checked_drawable = 2131231960;
    public static int udevice_switch_themed_unchecked_drawable = 2131231963;

    public static int scrollbar_thumb_vertical = 2131231922;
    public static int udevice_list_arrow = 2131231954;

    /**
     * Private and empty, so no instance can ever be created and all access goes through the static
     * fields.
     */
    private DrawableIds() {
    }
}
