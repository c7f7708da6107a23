/*
 * Holds a flat table of named integer identifiers as public static int fields in a class that
 * cannot be instantiated, so callers read them directly through the class name. No method computes
 * or combines the values; each field is set once by its own initializer and none refers to
 * another. Names appear in case-sensitive character order, and the values rise in that same order,
 * every one sharing the high bits 0x7f07. Because the fields are not final, callers read them at
 * run time; the values are not folded into other classes as compile-time constants.
 */
package com.oplus.ipemanager.btadsorb;

/**
 * Declared final and given only a private constructor, so it can neither be subclassed nor created
 * with new. Every member is static and is reached through the class name alone, for example
 * DimenIds.appbar_height.
 */
public final class DimenIds {

    /**
     * Private and empty, it exists only to stop outside code from creating an instance. Nothing
     * inside the class calls it, and there is no instance state for it to set up.
     */
    private DimenIds() {
    }
    
    /**
     * Each field below is a plain int set from a hexadecimal literal. The JVM runs these
     * initializers once, in textual order, during class initialization, and finishes before any
     * thread can read a field. Because the top byte 0x7f is below 0x80, every value is positive as
     * a signed int: this first one, 0x7f07006a, is 2131165290 in decimal. Since the fields are not
     * final, they are not constant variables. They therefore cannot serve as case labels in a
     * switch, and each access reads the field's current value.
     */
    public static int appbar_height = 0x7f07006a;
    public static int battery_charge_oneplus_start_margin = 0x7f070070;
    public static int battery_charge_oneplus_top_margin = 0x7f070071;
    /**
     * Consecutive fields need not differ by one: battery_height is 0x7f070075 and the next field,
     * battery_out_radius, is 0x7f070079, a step of four. Code must never derive an identifier by
     * adding an offset to a neighbour's value; each one has to be read from its own field.
     */
    public static int battery_height = 0x7f070075;
    public static int battery_out_radius = 0x7f070079;
    public static int battery_progress_inset_oneplus = 0x7f07007e;
    public static int battery_progress_inset_top_oneplus = 0x7f070080;
    public static int battery_width = 0x7f070085;
    public static int card_main_layout_bottom_margin = 0x7f07008d;
    public static int card_main_layout_end_margin = 0x7f07008e;
    public static int card_main_layout_start_margin = 0x7f07008f;
    public static int card_main_layout_top_margin = 0x7f070090;
    public static int cell_multi_text_vertical_padding = 0x7f070094;
    public static int cell_single_text_vertical_padding = 0x7f070095;
    public static int cell_text_vertical_offset = 0x7f070096;
    public static int cell_text_vertical_padding_offset = 0x7f070097;
    public static int center_dialog_scroll_padding_bottom = 0x7f07009a;
    public static int cl_demo_mode_tutorial_height = 0x7f0700a0;
    public static int cl_demo_mode_tutorial_marginEnd = 0x7f0700a1;
    public static int cl_demo_mode_tutorial_marginStart = 0x7f0700a2;
    public static int cl_demo_mode_tutorial_marginTop = 0x7f0700a3;
    public static int cl_level_setting_descs_height = 0x7f0700a4;
    public static int common_margin = 0x7f0700a8;
    /**
     * This block starts after a large jump: common_margin just above is 0x7f0700a8, while
     * default_xx_dp_0 is 0x7f070585. Within the block the suffixes are ordered as text rather than
     * as numbers, and the values follow that text order.
     */
    public static int default_xx_dp_0 = 0x7f070585;
    public static int default_xx_dp_1 = 0x7f070586;
    /**
     * _10 comes after _1 and before _105 and _11 because the ordering compares characters one by
     * one, and "10" sorts ahead of "11". So _1 is 0x7f070586, _10 is 0x7f070587, _105 is
     * 0x7f070588 and _11 is 0x7f07058b. A larger suffix therefore does not mean a larger value.
     */
    public static int default_xx_dp_10 = 0x7f070587;
    public static int default_xx_dp_105 = 0x7f070588;
    public static int default_xx_dp_106 = 0x7f070589;
    public static int default_xx_dp_108 = 0x7f07058a;
    public static int default_xx_dp_11 = 0x7f07058b;
    public static int default_xx_dp_12 = 0x7f07058c;
    public static int default_xx_dp_120 = 0x7f07058d;
    public static int default_xx_dp_123 = 0x7f07058e;
    public static int default_xx_dp_128 = 0x7f07058f;
    public static int default_xx_dp_130 = 0x7f070590;
    public static int default_xx_dp_134 = 0x7f070591;
    public static int default_xx_dp_14 = 0x7f070592;
    public static int default_xx_dp_140 = 0x7f070593;
    public static int default_xx_dp_142 = 0x7f070594;
    public static int default_xx_dp_143 = 0x7f070595;
    public static int default_xx_dp_147 = 0x7f070596;
    public static int default_xx_dp_150 = 0x7f070597;
    public static int default_xx_dp_16 = 0x7f070598;
    public static int default_xx_dp_160 = 0x7f070599;
    public static int default_xx_dp_178 = 0x7f07059a;
    public static int default_xx_dp_18 = 0x7f07059b;
    public static int default_xx_dp_19 = 0x7f07059c;
    public static int default_xx_dp_190 = 0x7f07059d;
    public static int default_xx_dp_192 = 0x7f07059e;
    /**
     * _2 lands after _192 for the same reason, at 0x7f07059f, and _20 follows at 0x7f0705a0. A
     * lookup that assumed the numeric suffix ordered the values would go wrong here, because _2 is
     * larger than _192 (0x7f07059e) even though 2 is less than 192.
     */
    public static int default_xx_dp_2 = 0x7f07059f;
    public static int default_xx_dp_20 = 0x7f0705a0;
    public static int default_xx_dp_200 = 0x7f0705a1;
    public static int default_xx_dp_218 = 0x7f0705a2;
    public static int default_xx_dp_24 = 0x7f0705a3;
    public static int default_xx_dp_244 = 0x7f0705a4;
    public static int default_xx_dp_26 = 0x7f0705a5;
    public static int default_xx_dp_27 = 0x7f0705a6;
    public static int default_xx_dp_28 = 0x7f0705a7;
    public static int default_xx_dp_280 = 0x7f0705a8;
    public static int default_xx_dp_29 = 0x7f0705a9;
    public static int default_xx_dp_3 = 0x7f0705aa;
    public static int default_xx_dp_30 = 0x7f0705ab;
    public static int default_xx_dp_300 = 0x7f0705ac;
    public static int default_xx_dp_303 = 0x7f0705ad;
    public static int default_xx_dp_318 = 0x7f0705ae;
    public static int default_xx_dp_32 = 0x7f0705af;
    public static int default_xx_dp_328 = 0x7f0705b0;
    public static int default_xx_dp_36 = 0x7f0705b1;
    public static int default_xx_dp_360 = 0x7f0705b2;
    public static int default_xx_dp_4 = 0x7f0705b3;
    public static int default_xx_dp_40 = 0x7f0705b4;
    public static int default_xx_dp_44 = 0x7f0705b5;
    public static int default_xx_dp_46 = 0x7f0705b6;
    public static int default_xx_dp_5 = 0x7f0705b7;
    public static int default_xx_dp_50 = 0x7f0705b8;
    /**
     * _53 is 0x7f0705ba, two above _50 at 0x7f0705b8, so the run rises but is not dense. The same
     * holds for _8 at 0x7f0705c8 after _78 at 0x7f0705c6, and for _93 at 0x7f0705cc after _86 at
     * 0x7f0705ca.
     */
    public static int default_xx_dp_53 = 0x7f0705ba;
    public static int default_xx_dp_54 = 0x7f0705bb;
    public static int default_xx_dp_56 = 0x7f0705bc;
    public static int default_xx_dp_58 = 0x7f0705bd;
    public static int default_xx_dp_6 = 0x7f0705be;
    public static int default_xx_dp_60 = 0x7f0705bf;
    public static int default_xx_dp_64 = 0x7f0705c0;
    public static int default_xx_dp_66 = 0x7f0705c1;
    public static int default_xx_dp_670 = 0x7f0705c2;
    public static int default_xx_dp_68 = 0x7f0705c3;
    public static int default_xx_dp_70 = 0x7f0705c4;
    public static int default_xx_dp_72 = 0x7f0705c5;
    public static int default_xx_dp_78 = 0x7f0705c6;
    public static int default_xx_dp_8 = 0x7f0705c8;
    public static int default_xx_dp_80 = 0x7f0705c9;
    public static int default_xx_dp_86 = 0x7f0705ca;
    public static int default_xx_dp_93 = 0x7f0705cc;
    public static int default_xx_dp_95 = 0x7f0705cd;
    /**
     * _minus2 sorts after every digit suffix because 'm' comes after the digits in character
     * order. That makes it the last dp value, 0x7f0705ce, directly before the sp run, which starts
     * at 0x7f0705cf.
     */
    public static int default_xx_dp_minus2 = 0x7f0705ce;
    /**
     * The sp entries follow the same text ordering: _1 is 0x7f0705d0, _10 is 0x7f0705d1, and _2
     * comes after _19 at 0x7f0705d8. Their values continue straight on from the dp block, so the
     * two blocks form one rising sequence.
     */
    public static int default_xx_sp_0 = 0x7f0705cf;
    public static int default_xx_sp_1 = 0x7f0705d0;
    public static int default_xx_sp_10 = 0x7f0705d1;
    public static int default_xx_sp_11 = 0x7f0705d2;
    public static int default_xx_sp_12 = 0x7f0705d3;
    public static int default_xx_sp_14 = 0x7f0705d4;
    public static int default_xx_sp_16 = 0x7f0705d5;
    public static int default_xx_sp_18 = 0x7f0705d6;
    public static int default_xx_sp_19 = 0x7f0705d7;
    public static int default_xx_sp_2 = 0x7f0705d8;
    public static int default_xx_sp_20 = 0x7f0705d9;
    public static int default_xx_sp_21 = 0x7f0705da;
    public static int default_xx_sp_24 = 0x7f0705db;
    public static int default_xx_sp_26 = 0x7f0705dc;
    public static int default_xx_sp_3 = 0x7f0705dd;
    public static int default_xx_sp_4 = 0x7f0705de;
    public static int default_xx_sp_8 = 0x7f0705df;
    /**
     * The values jump here from 0x7f0705df to 0x7f070618. The discovery_dialog entries then rise
     * by exactly one each, up to 0x7f070639. Even in a dense stretch like this, the numbers carry
     * nothing that code should calculate from.
     */
    public static int discovery_dialog_alias_text_size = 0x7f070618;
    public static int discovery_dialog_alias_width = 0x7f070619;
    public static int discovery_dialog_close_height = 0x7f07061a;
    public static int discovery_dialog_close_margin_top = 0x7f07061b;
    public static int discovery_dialog_close_padding_start = 0x7f07061c;
    public static int discovery_dialog_close_text_size = 0x7f07061d;
    public static int discovery_dialog_close_width = 0x7f07061e;
    public static int discovery_dialog_connect_btn_height = 0x7f07061f;
    public static int discovery_dialog_connect_btn_line_height = 0x7f070620;
    public static int discovery_dialog_connect_btn_margin_top = 0x7f070621;
    public static int discovery_dialog_connect_btn_text_size = 0x7f070622;
    public static int discovery_dialog_connect_btn_width = 0x7f070623;
    public static int discovery_dialog_connect_btn_width_keyboard = 0x7f070624;
    public static int discovery_dialog_connect_height = 0x7f070625;
    public static int discovery_dialog_connect_width = 0x7f070626;
    public static int discovery_dialog_connecting_height = 0x7f070627;
    public static int discovery_dialog_connecting_margin_top = 0x7f070628;
    public static int discovery_dialog_connecting_text_size = 0x7f070629;
    public static int discovery_dialog_function_guide_page = 0x7f07062a;
    public static int discovery_dialog_function_height = 0x7f07062b;
    public static int discovery_dialog_function_height_small_pad = 0x7f07062c;
    public static int discovery_dialog_function_indicator_dot_size = 0x7f07062d;
    public static int discovery_dialog_function_indicator_height = 0x7f07062e;
    public static int discovery_dialog_function_indicator_top = 0x7f07062f;
    public static int discovery_dialog_function_vp_height = 0x7f070630;
    public static int discovery_dialog_function_width = 0x7f070631;
    /**
     * Mixed case inside a name is kept as written. The position of this field among its
     * discovery_dialog_indicator_ neighbours follows from its characters alone, and its value,
     * 0x7f070632, fits one step above the field before it.
     */
    public static int discovery_dialog_indicator_dot_dotStroke_width = 0x7f070632;
    public static int discovery_dialog_indicator_dot_spacing = 0x7f070633;
    public static int discovery_dialog_lav_function_guide_size = 0x7f070634;
    public static int discovery_dialog_lav_function_guide_top = 0x7f070635;
    public static int discovery_dialog_pencil_connect_margin_top = 0x7f070636;
    public static int discovery_dialog_pencil_margin_top = 0x7f070637;
    public static int discovery_dialog_pencil_size = 0x7f070638;
    public static int discovery_dialog_sv_function_page_fadingEdgeLength = 0x7f070639;
    public static int discovery_notification_connect_height = 0x7f07063a;
    public static int discovery_notification_connect_width = 0x7f07063b;
    public static int discovery_notification_icon_top = 0x7f07063c;
    public static int divider_background_height = 0x7f07063d;
    public static int divider_width_change_offset = 0x7f07063e;
    public static int divider_width_start_count_offset = 0x7f07063f;
    public static int gap_bottom_common = 0x7f070643;
    public static int gap_common = 0x7f070644;
    public static int gap_small_common = 0x7f070645;
    public static int gap_small_max = 0x7f070646;
    public static int gap_small_middle = 0x7f070647;
    public static int gesture_intervel_title_padding_h = 0x7f070648;
    public static int gesture_intervel_title_padding_top = 0x7f070649;
    public static int gesture_intervel_title_padding_v = 0x7f07064a;
    public static int gesture_intervel_titlesub_padding = 0x7f07064b;
    public static int guide_notification_margin_end = 0x7f070653;
    public static int guide_notification_margin_start = 0x7f070654;
    public static int height_lav_demo_mode_tutorial = 0x7f070655;
    public static int iv_keyboard_panel_info_height = 0x7f070662;
    public static int iv_keyboard_panel_info_marginEnd = 0x7f070663;
    public static int iv_keyboard_panel_info_width = 0x7f070664;
    public static int keyboard_panel_connect_state_bg_marginTop = 0x7f070665;
    public static int keyboard_panel_height = 0x7f070666;
    public static int keyboard_panel_info_alias_marginTop = 0x7f070667;
    public static int keyboard_panel_info_battery_marginTop = 0x7f070668;
    public static int keyboard_panel_info_pen_height = 0x7f070669;
    public static int keyboard_panel_info_pen_width = 0x7f07066a;
    public static int keyboard_panel_width = 0x7f07066b;
    /**
     * Case matters in the ordering. lineSpacingExtra_tv_demo_mode_tutorial_title, at 0x7f070676,
     * comes before line_alpha_range_change_offset, at 0x7f070677, because an uppercase 'S' has a
     * lower character code than the underscore. The same rule puts
     * textSize_tv_demo_mode_tutorial_title ahead of toolbar_height.
     */
    public static int lineSpacingExtra_tv_demo_mode_tutorial_title = 0x7f070676;
    public static int line_alpha_range_change_offset = 0x7f070677;
    public static int link_action_cell_width = 0x7f070678;
    public static int link_action_content_multi_bottom_margin = 0x7f070679;
    public static int link_action_content_multi_top_margin = 0x7f07067a;
    public static int link_action_flash_end_margin = 0x7f07067b;
    public static int link_action_flash_start_margin = 0x7f07067c;
    public static int link_action_height = 0x7f07067d;
    public static int link_action_padding = 0x7f07067e;
    public static int link_action_padding_reconnect = 0x7f07067f;
    public static int link_action_radius = 0x7f070680;
    public static int link_action_retry_multi_bottom_margin = 0x7f070681;
    public static int link_action_retry_multi_top_margin = 0x7f070682;
    public static int link_action_sub_text_height = 0x7f070683;
    public static int link_action_sub_text_size = 0x7f070684;
    public static int link_action_text_height = 0x7f070685;
    public static int link_action_text_name_top_margin = 0x7f070686;
    public static int link_action_text_size = 0x7f070687;
    public static int link_action_title_multi_top_margin = 0x7f070688;
    public static int link_action_title_ver_margin = 0x7f070689;
    public static int link_action_title_ver_margin_sub = 0x7f07068a;
    public static int link_action_width = 0x7f07068b;
    public static int link_battery_progress_corner_oneplus_radius = 0x7f07068c;
    public static int link_battery_progress_corner_radius = 0x7f07068e;
    public static int link_battery_progress_corner_radius_small = 0x7f07068f;
    public static int link_battery_progress_padding_bottom = 0x7f070690;
    public static int link_battery_progress_padding_end = 0x7f070691;
    public static int link_battery_progress_padding_start = 0x7f070692;
    public static int link_battery_progress_padding_top = 0x7f070693;
    public static int link_progress_end_margin = 0x7f070694;
    public static int link_progress_oneplus_height = 0x7f070697;
    public static int link_progress_oneplus_width = 0x7f070698;
    public static int list_cell_min_height = 0x7f07069d;
    public static int list_summary_text_height = 0x7f07069e;
    public static int list_summary_text_size = 0x7f07069f;
    public static int list_title_text_height = 0x7f0706a0;
    public static int list_title_text_size = 0x7f0706a1;
    public static int ll_demo_mode_tutorial_width = 0x7f0706a2;
    /**
     * marginTop_lav_demo_mode_tutorial (0x7f070743) comes before margin_start_notification
     * (0x7f070744) by the uppercase-before-underscore rule. Both sit well above
     * ll_demo_mode_tutorial_width at 0x7f0706a2, another jump in the sequence.
     */
    public static int marginTop_lav_demo_mode_tutorial = 0x7f070743;
    public static int margin_start_notification = 0x7f070744;
    public static int margin_start_notification_with_virtual_bar = 0x7f070745;
    public static int margin_start_tv_notification = 0x7f070746;
    public static int mode_action_list_bottom_margin = 0x7f07076f;
    public static int mode_action_list_top_margin = 0x7f070771;
    public static int mode_action_text_bottom_margin = 0x7f070772;
    public static int mode_action_text_top_margin = 0x7f070773;
    public static int mode_button_cicle_width = 0x7f070774;
    public static int mode_button_width = 0x7f070775;
    public static int mode_item_text_max_width = 0x7f070777;
    public static int mode_item_text_top_margin = 0x7f070778;
    /**
     * The no_pencil_ entries start at 0x7f07083b, after mode_item_text_top_margin at 0x7f070778.
     * Gaps like this do not change how a field is used, since every caller names the field rather
     * than its number.
     */
    public static int no_pencil_bg_height = 0x7f07083b;
    public static int no_pencil_bg_marginTop = 0x7f07083c;
    public static int no_pencil_bg_width = 0x7f07083d;
    public static int notification_sub_text_line_height = 0x7f07084a;
    public static int notification_sub_text_size = 0x7f07084b;
    public static int notification_sub_text_top_margin = 0x7f07084c;
    public static int notification_text_line_height = 0x7f07084e;
    public static int notification_text_size = 0x7f07084f;
    public static int notification_text_top_margin = 0x7f070850;
    public static int pencil_device_detail_default_image_width = 0x7f07085c;
    public static int pencil_device_detail_model_view_margin_start = 0x7f07085d;
    public static int pencil_device_detail_model_view_margin_top = 0x7f07085e;
    public static int pencil_device_detail_model_view_width = 0x7f07085f;
    public static int pencil_device_detail_recyclerview_margin_bottom = 0x7f070860;
    public static int pencil_device_detail_recyclerview_margin_end = 0x7f070861;
    public static int pencil_device_detail_recyclerview_margin_start = 0x7f070862;
    public static int pencil_device_detail_recyclerview_margin_top = 0x7f070863;
    public static int pencil_device_detail_recyclerview_width = 0x7f070864;
    public static int pencil_guide_height = 0x7f070865;
    public static int pencil_guide_height_456 = 0x7f070866;
    public static int pencil_guide_width = 0x7f070867;
    public static int pencil_panel_alias_textSize = 0x7f070868;
    public static int pencil_panel_battery_margin_top = 0x7f070869;
    public static int pencil_panel_bottom_button_bottom_padding = 0x7f07086a;
    public static int pencil_panel_bottom_button_bottom_padding_pencil = 0x7f07086b;
    public static int pencil_panel_bottom_button_container_height = 0x7f07086c;
    public static int pencil_panel_bottom_button_container_margin_top = 0x7f07086d;
    public static int pencil_panel_bottom_button_horizontal_padding = 0x7f07086e;
    public static int pencil_panel_bottom_button_top_padding = 0x7f07086f;
    public static int pencil_panel_click_config_img_bg_height = 0x7f070870;
    public static int pencil_panel_click_config_img_height = 0x7f070871;
    public static int pencil_panel_click_config_img_marginTop = 0x7f070872;
    public static int pencil_panel_click_config_img_width = 0x7f070873;
    public static int pencil_panel_click_config_marginBottom = 0x7f070874;
    public static int pencil_panel_click_config_marginEnd = 0x7f070875;
    public static int pencil_panel_click_config_marginStart = 0x7f070876;
    public static int pencil_panel_click_config_marginTop = 0x7f070877;
    public static int pencil_panel_close_dimen = 0x7f070878;
    public static int pencil_panel_close_marginTop = 0x7f070879;
    public static int pencil_panel_connect_disconnect_textSize = 0x7f07087a;
    public static int pencil_panel_connect_dot_dimen = 0x7f07087b;
    public static int pencil_panel_connect_dot_marginStart = 0x7f07087c;
    public static int pencil_panel_connect_state_bg_height = 0x7f07087d;
    public static int pencil_panel_connect_state_bg_marginTop = 0x7f07087e;
    public static int pencil_panel_connect_state_gone_marginStart = 0x7f07087f;
    public static int pencil_panel_connect_state_marginStart = 0x7f070880;
    public static int pencil_panel_connection_status_textSize = 0x7f070881;
    public static int pencil_panel_device_image_margin_top = 0x7f070882;
    public static int pencil_panel_device_image_size = 0x7f070883;
    public static int pencil_panel_device_info_margin_horizontal = 0x7f070884;
    public static int pencil_panel_dialog_height = 0x7f070885;
    public static int pencil_panel_dialog_width = 0x7f070886;
    public static int pencil_panel_disconnect_placeholder_height = 0x7f070887;
    public static int pencil_panel_footer_height = 0x7f070888;
    /**
     * Nothing in the class checks that values are unique or in order. Two fields given the same
     * literal would compile, and a caller could not tell them apart by value. Keeping each literal
     * distinct is left to whoever edits this table.
     */
    public static int pencil_panel_height = 0x7f070889;
    public static int pencil_panel_info_alias_height = 0x7f07088a;
    public static int pencil_panel_info_alias_marginTop = 0x7f07088b;
    public static int pencil_panel_info_battery_marginTop = 0x7f07088c;
    public static int pencil_panel_info_bg_connect_disconnect_height = 0x7f07088d;
    public static int pencil_panel_info_bg_connect_disconnect_marginTop = 0x7f07088e;
    public static int pencil_panel_info_bg_height = 0x7f07088f;
    public static int pencil_panel_info_bg_marginTop = 0x7f070890;
    public static int pencil_panel_info_bg_padding = 0x7f070891;
    public static int pencil_panel_info_bg_state_height = 0x7f070892;
    public static int pencil_panel_info_bg_state_marginLeft = 0x7f070893;
    public static int pencil_panel_info_bg_state_marginTop = 0x7f070894;
    public static int pencil_panel_info_bg_width = 0x7f070895;
    public static int pencil_panel_info_marginBottom = 0x7f070896;
    public static int pencil_panel_info_pen_height = 0x7f070897;
    public static int pencil_panel_info_pen_marginTop = 0x7f070898;
    public static int pencil_panel_info_pen_shadow_height = 0x7f070899;
    public static int pencil_panel_info_pen_shadow_marginTop = 0x7f07089a;
    public static int pencil_panel_info_pen_shadow_width = 0x7f07089b;
    public static int pencil_panel_info_pen_width = 0x7f07089c;
    public static int pencil_panel_info_top_padding = 0x7f07089d;
    public static int pencil_panel_loading_dimen = 0x7f07089e;
    public static int pencil_panel_loading_margin_end = 0x7f07089f;
    public static int pencil_panel_setting_title_marginBottom = 0x7f0708a0;
    public static int pencil_panel_setting_title_marginStart = 0x7f0708a1;
    public static int pencil_panel_setting_title_marginTop = 0x7f0708a2;
    public static int pencil_panel_setting_title_textSize = 0x7f0708a3;
    public static int pencil_panel_status_dot_margin_end = 0x7f0708a4;
    public static int pencil_panel_status_dot_size = 0x7f0708a5;
    public static int pencil_panel_status_label_margin_top = 0x7f0708a6;
    public static int pencil_panel_width = 0x7f0708a7;
    public static int pi_demo_mode_tutorial_marginTop = 0x7f0708a8;
    public static int pogopin_disconnect_dialog_corner_radius = 0x7f0708a9;
    public static int pogopin_disconnect_dialog_height = 0x7f0708aa;
    public static int pogopin_disconnect_dialog_width = 0x7f0708ab;
    /**
     * progressbar_bg_corner is 0x7f0708bb, well above pogopin_disconnect_dialog_width at
     * 0x7f0708ab. The rising sequence still holds across the jump.
     */
    public static int progressbar_bg_corner = 0x7f0708bb;
    public static int sb_level_height = 0x7f0708da;
    public static int sb_level_marginTop = 0x7f0708db;
    public static int sb_level_paddingHorizontal = 0x7f0708dc;
    public static int setting_battery_level_min_height = 0x7f0708e1;
    public static int setting_pencil_img_height = 0x7f0708e2;
    public static int setting_tip_margin_end = 0x7f0708e3;
    public static int setting_tip_margin_start = 0x7f0708e4;
    public static int single_action_text_height = 0x7f0708e5;
    public static int single_action_text_size = 0x7f0708e6;
    public static int single_action_text_start_margin = 0x7f0708e7;
    public static int single_action_ver_padding = 0x7f0708e8;
    public static int single_action_width = 0x7f0708e9;
    public static int size_notification_logo_normal = 0x7f0708ea;
    public static int sv_demo_mode_tutorial_fadingEdgeLength = 0x7f07095b;
    public static int sv_demo_mode_tutorial_height = 0x7f07095c;
    public static int sv_demo_mode_tutorial_marginTop = 0x7f07095d;
    public static int textSize_tv_demo_mode_tutorial_title = 0x7f07097c;
    /**
     * toolbar_height is 0x7f070991 and toolbar_margin_top is 0x7f070995, four apart although the
     * two fields sit next to each other.
     */
    public static int toolbar_height = 0x7f070991;
    public static int toolbar_margin_top = 0x7f070995;
    public static int tv_alias_marginHorizontal = 0x7f0709b2;
    public static int tv_connect_disconnect_paddingHorizontal = 0x7f0709b3;
    public static int tv_connect_disconnect_paddingVertical = 0x7f0709b4;
    /**
     * The name ends in an underscore as written. Being a prefix of the following names, it sorts
     * ahead of them, so its value is 0x7f0709b5 and tv_demo_mode_tutorial_desc_lineHeight follows
     * at 0x7f0709b6.
     */
    public static int tv_demo_mode_tutorial_desc_ = 0x7f0709b5;
    public static int tv_demo_mode_tutorial_desc_lineHeight = 0x7f0709b6;
    public static int tv_demo_mode_tutorial_desc_lineSpacingExtra = 0x7f0709b7;
    public static int tv_demo_mode_tutorial_desc_marginHorizontal = 0x7f0709b8;
    public static int tv_demo_mode_tutorial_desc_marginTop = 0x7f0709b9;
    public static int tv_demo_mode_tutorial_desc_minHeight = 0x7f0709ba;
    public static int tv_demo_mode_tutorial_desc_textSize = 0x7f0709bb;
    public static int tv_demo_mode_tutorial_title_marginHorizontal = 0x7f0709bc;
    public static int tv_demo_mode_tutorial_title_marginTop = 0x7f0709bd;
    public static int tv_demo_mode_tutorial_title_minHeight = 0x7f0709be;
    public static int tv_function_guide_desc_height = 0x7f0709bf;
    public static int tv_function_guide_desc_marginTop = 0x7f0709c0;
    public static int tv_function_guide_desc_textSize = 0x7f0709c1;
    public static int tv_function_guide_title_height = 0x7f0709c2;
    public static int tv_function_guide_title_lineSpacingExtra = 0x7f0709c3;
    public static int tv_function_guide_title_textSize = 0x7f0709c4;
    public static int tv_level_setting_desc_marginTop = 0x7f0709c5;
    public static int tv_notification_top = 0x7f0709c6;
    public static int udevice_bar_height = 0x7f0709c7;
    public static int udevice_circle_padding = 0x7f0709c8;
    public static int udevice_coui_switch_padding = 0x7f0709c9;
    /**
     * udevice_inner_circle_width is 0x7f0709cb, two above the field before it. It is followed by
     * the outer circle entries at 0x7f0709cc and 0x7f0709cd.
     */
    public static int udevice_inner_circle_width = 0x7f0709cb;
    public static int udevice_outer_circle_stroke_width = 0x7f0709cc;
    public static int udevice_outer_circle_width = 0x7f0709cd;
    /**
     * udevide_bar_width sorts after every udevice_ name because its sixth character is 'd' where
     * theirs is 'c'. It therefore sits at 0x7f0709ce, not next to udevice_bar_height at
     * 0x7f0709c7, so a search by prefix must treat the two spellings as distinct.
     */
    public static int udevide_bar_width = 0x7f0709ce;
    public static int vp_demo_mode_tutorial_height = 0x7f0709cf;
    public static int vp_demo_mode_tutorial_marginTop = 0x7f0709d0;
    /**
     * This is the last and highest value, 0x7f0709d1. With the first at 0x7f07006a, every field
     * lies between the two, and every one shares the upper sixteen bits 0x7f07.
     */
    public static int width_lav_demo_mode_tutorial = 0x7f0709d1;
}
