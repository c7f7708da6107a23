/*
 * Holds int ids under view names as public, non-final static fields of a class with a private
 * constructor, so it is never instantiated and any code may reassign a field for all later
 * readers. The fields are declared by name in character-code order, which puts btn_10 and btn_11
 * before btn_2 and capitalised names such as mContainerProgress before
 * melody_ui_detail_scrollview. checkbox is declared among the btn_ fields.
 */
package com.oplus.ipemanager.btadsorb;

public final class ViewIds {
    /**
     * Names that differ only slightly still hold different ids: loadingView and loading_view, or
     * preference and preference_container, are separate fields, so each reference must match the
     * exact spelling.
     */
    public static int add = 2131296337;
    /**
     * The four _radius fields, all_radius, down_radius, no_radius and up_radius, are spread
     * through the file by name order rather than grouped together.
     */
    public static int all_radius = 2131296347;
    public static int animation_view = 2131296360;
    public static int appbar_layout = 2131296363;
    public static int assignment = 2131296366;
    public static int back = 2131296375;
    public static int battery_info_item = 2131296378;
    /**
     * btn_1 to btn_11 hold eleven consecutive ids from 2131296395 to 2131296405, but btn_10 comes
     * right after btn_1 at 2131296396 and btn_2 is 2131296398, so the number in a name does not
     * give its place in the range.
     */
    public static int btn_1 = 2131296395;
    public static int btn_10 = 2131296396;
    public static int btn_11 = 2131296397;
    public static int btn_2 = 2131296398;
    public static int btn_3 = 2131296399;
    public static int btn_4 = 2131296400;
    public static int btn_5 = 2131296401;
    public static int btn_6 = 2131296402;
    public static int btn_7 = 2131296403;
    public static int btn_8 = 2131296404;
    public static int btn_9 = 2131296405;
    /**
     * The add_to_find part is shared with iv_add_to_find, layout_add_to_find_root,
     * scroll_add_to_find_desc and the two tv_add_to_find_ fields, which sit under other prefixes
     * further down.
     */
    public static int btn_add_to_find_cancel = 2131296406;
    public static int btn_add_to_find_go = 2131296407;
    public static int btn_ballpoint_pen = 2131296408;
    public static int btn_close = 2131296409;
    public static int btn_confirm = 2131296410;
    public static int checkbox = 2131296453;
    public static int btn_connect_container = 2131296413;
    public static int btn_discovery_function_settings = 2131296414;
    public static int btn_fountain_pen = 2131296416;
    public static int btn_highlighter = 2131296417;
    public static int btn_jump = 2131296418;
    /**
     * Keyboard buttons use btn_keyboard_, while the pencil discovery button is
     * btn_pen_discovery_connect; btn_pencil is a separate field with its own id.
     */
    public static int btn_keyboard_connect_failed_function_show = 2131296419;
    public static int btn_keyboard_connect_failed_reconnect = 2131296420;
    public static int btn_keyboard_discovery_cancel = 2131296421;
    public static int btn_keyboard_discovery_connect = 2131296422;
    public static int btn_keyboard_function_introduction = 2131296423;
    public static int btn_pen_discovery_connect = 2131296424;
    public static int btn_pencil = 2131296425;
    /**
     * card_, lav_, nsv_ and tv_ fields share the stems double_click, long_click and single_click,
     * e.g. card_double_click, lav_double_click, nsv_double_click and tv_double_click_title;
     * doubleClick is yet another field.
     */
    public static int card_double_click = 2131296437;
    public static int card_long_click = 2131296439;
    public static int card_single_click = 2131296440;
    public static int card_trial_area = 2131296441;
    public static int cl_connection_status = 2131296469;
    public static int cl_keyboard_discovery_btns = 2131296470;
    public static int cl_pen_discovery_btns = 2131296471;
    public static int close = 2131296477;
    public static int color_loading_layout = 2131296487;
    public static int container = 2131296494;
    public static int content_layout = 2131296500;
    public static int coui_preference = 2131296525;
    /**
     * decode, decode_failed and decode_succeeded hold three consecutive ids, 2131296583 to
     * 2131296585.
     */
    public static int decode = 2131296583;
    public static int decode_failed = 2131296584;
    public static int decode_succeeded = 2131296585;
    public static int description = 2131296595;
    public static int detail_fragment_container = 2131296602;
    public static int device_link_action = 2131296603;
    /**
     * dialog_titl is spelled as it stands; only that exact name compiles.
     */
    public static int dialog_titl = 2131296605;
    public static int disconnect = 2131296612;
    public static int disconnect_guide_title = 2131296613;
    public static int divider_line = 2131296617;
    public static int doubleClick = 2131296618;
    public static int down_radius = 2131296619;
    public static int firmware_update_description = 2131296663;
    public static int firmware_update_switch = 2131296664;
    public static int firmware_update_title = 2131296665;
    public static int fl_ring_widget = 2131296676;
    public static int fragment_container = 2131296684;
    public static int include_cancel = 2131296730;
    /**
     * introduction_video_View keeps its capital V, and Java names are case-sensitive.
     */
    public static int introduction_video_View = 2131296738;
    public static int ipe_feedback_level_high_describe = 2131296741;
    public static int ipe_feedback_level_low_describe = 2131296742;
    public static int iv_add_to_find = 2131296747;
    public static int iv_cancel_connect = 2131296749;
    public static int iv_connect_failed = 2131296750;
    public static int iv_connect_success = 2131296751;
    /**
     * iv_connected, iv_connect_success and iv_keyboard_connect_success are three different ids
     * despite their close names.
     */
    public static int iv_connected = 2131296752;
    public static int iv_disconnect_close = 2131296753;
    public static int iv_keyboard = 2131296757;
    public static int iv_keyboard_connect_failed = 2131296758;
    public static int iv_keyboard_connect_success = 2131296759;
    public static int iv_keyboard_connecting = 2131296760;
    public static int iv_keyboard_enter = 2131296761;
    public static int iv_keyboard_icon = 2131296762;
    public static int iv_keyboard_panel_info = 2131296763;
    public static int iv_oppo_pencil = 2131296767;
    public static int iv_pencil_connecting = 2131296768;
    public static int iv_pencil_enlarge = 2131296769;
    public static int iv_pencil_enter = 2131296770;
    public static int iv_pencil_no_device = 2131296771;
    public static int iv_ring = 2131296772;
    public static int launch_product_query = 2131296789;
    public static int lav_demo_mode_tutorial = 2131296790;
    public static int lav_double_click = 2131296791;
    public static int lav_function_guide = 2131296792;
    /**
     * Five fields carry loading in their names, color_loading_layout, lav_loading, loadingView,
     * loading_view and pb_ring_loading, and each holds its own id.
     */
    public static int lav_loading = 2131296793;
    public static int lav_long_click = 2131296794;
    public static int lav_single_click = 2131296795;
    public static int layout_add_to_find_root = 2131296802;
    public static int layout_toolbar = 2131296804;
    /**
     * The four lbv_ fields are separate from battery_info_item near the top.
     */
    public static int lbv_battery_level = 2131296805;
    public static int lbv_battery_level_status = 2131296806;
    public static int lbv_keyboard_battery = 2131296807;
    public static int lbv_pen_battery = 2131296808;
    /**
     * left_paint_container and left_paint_view pair with their right_ counterparts;
     * trial_area_left and trial_area_right, and tv_left_label and tv_right_label, follow the same
     * left and right split.
     */
    public static int left_paint_container = 2131296811;
    public static int left_paint_view = 2131296812;
    public static int ll_connection_status = 2131296823;
    public static int ll_device_info = 2131296824;
    public static int loadingView = 2131296828;
    public static int loading_view = 2131296829;
    public static int lottie_animation = 2131296832;
    public static int lv_write_mode_tutorial = 2131296837;
    /**
     * The m-prefixed fields such as mTextDes and mTextVersion are static ints like the rest, not
     * instance members.
     */
    public static int mContainerProgress = 2131296843;
    public static int mIconSingleAction = 2131296850;
    public static int mListModeAction = 2131296851;
    public static int mPicNormal = 2131296855;
    public static int mPicSelected = 2131296856;
    public static int mProgressMode = 2131296859;
    public static int mTextDes = 2131296865;
    public static int mTextModeTitle = 2131296872;
    public static int mTextSingleAction = 2131296873;
    public static int mTextVersion = 2131296874;
    public static int melody_ui_detail_scrollview = 2131296903;
    public static int menu_delete_device = 2131296905;
    public static int model_view = 2131296918;
    public static int more_settings_item = 2131296925;
    public static int never_show = 2131296962;
    public static int no_radius = 2131296968;
    public static int normal_bottom_sheet_edit_text = 2131296972;
    public static int normal_image = 2131296973;
    public static int notification_btn = 2131296976;
    public static int notification_content = 2131296977;
    public static int notification_title = 2131296981;
    public static int nsv_double_click = 2131296982;
    public static int nsv_long_click = 2131296983;
    public static int nsv_single_click = 2131296984;
    public static int overlay_disabled = 2131296999;
    public static int pb_ring_loading = 2131297036;
    public static int pen_bg = 2131297038;
    public static int pencil_setting_page_guide = 2131297042;
    public static int pencil_ui_detail_main = 2131297043;
    public static int pencil_ui_guide_page_container = 2131297044;
    public static int pencil_ui_guide_viewpager = 2131297045;
    public static int pencil_update_text_three = 2131297046;
    public static int pencil_update_text_two = 2131297047;
    /**
     * The pi_ fields share stems with sv_, vp_, lav_ and tv_ fields, e.g. pi_demo_mode_tutorial
     * with sv_demo_mode_tutorial, vp_demo_mode_tutorial and lav_demo_mode_tutorial.
     */
    public static int pi_demo_mode_tutorial = 2131297050;
    public static int pi_discovery_function = 2131297051;
    public static int pi_tutorial = 2131297052;
    /**
     * preference_container, preference_highlighted and preference_original_background hold
     * 2131297073 to 2131297075, while preference itself is 2131297071.
     */
    public static int preference = 2131297071;
    public static int preference_container = 2131297073;
    public static int preference_highlighted = 2131297074;
    public static int preference_original_background = 2131297075;
    public static int progress_bar = 2131297077;
    public static int quit = 2131297081;
    public static int rename = 2131297095;
    public static int restart_preview = 2131297097;
    public static int return_scan_result = 2131297098;
    public static int right_paint_container = 2131297105;
    public static int right_paint_view = 2131297106;
    public static int rl_keyboard_discovery_container = 2131297111;
    public static int rl_pen_discovery_container = 2131297112;
    public static int sb_level = 2131297123;
    public static int scroll_add_to_find_desc = 2131297134;
    public static int scroll_text = 2131297138;
    public static int section_seek_bar_mark = 2131297155;
    public static int sv_demo_mode_tutorial = 2131297260;
    public static int sv_function_page = 2131297261;
    public static int sv_write_mode_tutorial = 2131297262;
    public static int switch_location = 2131297266;
    public static int tab_layout = 2131297268;
    public static int textView = 2131297298;
    /**
     * title, tv_title and dialog_titl are three different ids, and each tv_*_title field is
     * distinct from all of them.
     */
    public static int title = 2131297318;
    public static int toolbar = 2131297324;
    public static int trial_area_left = 2131297338;
    public static int trial_area_right = 2131297339;
    public static int tv_add_to_find_desc = 2131297341;
    public static int tv_add_to_find_title = 2131297342;
    public static int tv_alias = 2131297343;
    public static int tv_close = 2131297347;
    public static int tv_connect_text = 2131297348;
    public static int tv_connecting = 2131297349;
    public static int tv_connection_hint = 2131297350;
    public static int tv_connection_state = 2131297351;
    public static int tv_demo_mode_tutorial_desc = 2131297356;
    public static int tv_demo_mode_tutorial_title = 2131297357;
    public static int tv_double_click_desc = 2131297359;
    public static int tv_double_click_title = 2131297360;
    public static int tv_function_guide_desc = 2131297362;
    public static int tv_function_guide_title = 2131297363;
    public static int tv_keyboard_alias = 2131297366;
    public static int tv_left_label = 2131297367;
    public static int tv_long_click_desc = 2131297371;
    public static int tv_long_click_title = 2131297372;
    public static int tv_max_desc = 2131297373;
    public static int tv_min_desc = 2131297374;
    public static int tv_pen_alias = 2131297376;
    public static int tv_pencil_no_device = 2131297377;
    public static int tv_pogopin_disconnect_confirm = 2131297378;
    public static int tv_pogopin_disconnect_message = 2131297379;
    public static int tv_pogopin_disconnect_title = 2131297380;
    public static int tv_right_label = 2131297383;
    public static int tv_single_click_desc = 2131297386;
    public static int tv_single_click_title = 2131297387;
    public static int tv_title = 2131297394;
    public static int tv_trial_title = 2131297395;
    public static int tv_vibration_intensity_title = 2131297396;
    public static int tv_write_mode_tutorial_desc = 2131297399;
    public static int tv_write_mode_tutorial_title = 2131297400;
    public static int txt_statement = 2131297407;
    public static int up_radius = 2131297432;
    public static int vp_demo_mode_tutorial = 2131297446;
    public static int vp_discovery_function = 2131297447;
    public static int vp_tutorial = 2131297448;
    /**
     * write_casually_edit_text and normal_bottom_sheet_edit_text are the only fields ending in
     * edit_text.
     */
    public static int write_casually_edit_text = 2131297456;

    private ViewIds() {
    }
}
