/*
 * Maps names to fixed int values through public static fields, with no methods and no state beyond
 * those values. Each field gets its value during class initialization, which the first read of any
 * field triggers. Later reads return that value unless some code has assigned the field, since
 * none is final. Nothing here converts, scales or compares the numbers, and nothing chooses
 * between related names such as the _withtitle and _withouttitle pairs, so that choice rests with
 * whatever code reads them.
 */
package app.dialog.resources;

/**
 * Values rise strictly in listed order from 2131165266 to 2131167485, so they are distinct and
 * sorted with the names. The span holds 2220 possible values but only 212 fields, so most numbers
 * in it map to no field here. The whole span lies above every ColorResources value and below every
 * DrawableResources value.
 */
public final class DimensionResources {
    /**
     * The first 22 fields use the unbroken run 2131165266 through 2131165287, one value per field.
     * Each value is written out literally rather than derived from a neighbour, so adding or
     * removing a field never shifts the others.
     */
    public static int alert_dialog_bottom_corner_radius = 2131165266;
    public static int alert_dialog_center_corner_radius = 2131165267;
    public static int alert_dialog_central_max_height = 2131165268;
    /**
     * The plain, big-screen and normal-screen max-height fields hold three separate values,
     * 2131165268, 2131165269 and 2131165270. Nothing in this class links or orders them, so a
     * reader must pick one by name.
     */
    public static int alert_dialog_central_max_height_big_screen = 2131165269;
    public static int alert_dialog_central_max_height_normal_screen = 2131165270;
    public static int alert_dialog_first_item_padding_top_offset = 2131165271;
    public static int alert_dialog_item_padding_offset = 2131165272;
    public static int alert_dialog_list_item_min_height = 2131165273;
    public static int alert_dialog_list_item_padding_bottom = 2131165274;
    public static int alert_dialog_list_item_padding_left = 2131165275;
    public static int alert_dialog_list_item_padding_right = 2131165276;
    public static int alert_dialog_list_item_padding_top = 2131165277;
    public static int alert_dialog_list_last_item_padding_offset = 2131165278;
    public static int alert_dialog_padding_bottom = 2131165279;
    public static int alert_dialog_single_list_icon_padding_vertical = 2131165280;
    public static int alert_dialog_single_list_last_item_padding_bottom = 2131165281;
    public static int alert_dialog_single_list_padding_left = 2131165282;
    public static int alert_dialog_single_list_padding_right = 2131165283;
    public static int alert_dialog_single_list_padding_vertical = 2131165284;
    public static int alert_dialog_single_list_text_margin_end = 2131165285;
    public static int alert_dialog_summary_min_height = 2131165286;
    public static int alert_dialog_title_min_height = 2131165287;
    /**
     * A new run starts at 2131165318, leaving the 30 values from 2131165288 to 2131165317 with no
     * field.
     */
    public static int bottom_choice_dialog_message_margin_end = 2131165318;
    public static int bottom_choice_dialog_message_margin_start = 2131165319;
    public static int bottom_dialog_scroll_fading_edge_length = 2131165320;
    public static int bottom_dialog_scroll_padding_bottom = 2131165321;
    public static int bottom_dialog_scroll_padding_top = 2131165322;
    public static int bottom_dialog_scroll_padding_top_withtitle = 2131165323;
    /**
     * The value 2131165338 falls between the neighbouring fields at 2131165337 and 2131165339 but
     * belongs to no field, so this run is not contiguous.
     */
    public static int center_dialog_scroll_fading_edge_length = 2131165336;
    public static int center_dialog_scroll_margin_bottom = 2131165337;
    public static int center_dialog_scroll_padding_bottom_withouttitle = 2131165339;
    public static int center_dialog_scroll_padding_bottom_withtitle = 2131165340;
    public static int center_dialog_scroll_padding_top = 2131165341;
    /**
     * From here the 58 fields through coui_alert_dialog_vertical_button_min_height take the
     * unbroken run 2131165374 to 2131165431.
     */
    public static int coui_alert_dialog_bg_padding_left = 2131165374;
    public static int coui_alert_dialog_bg_radius = 2131165375;
    public static int coui_alert_dialog_builder_content_max_height = 2131165376;
    public static int coui_alert_dialog_builder_content_max_height_tiny_screen = 2131165377;
    public static int coui_alert_dialog_builder_content_max_height_with_adapter = 2131165378;
    public static int coui_alert_dialog_builder_content_min_height = 2131165379;
    public static int coui_alert_dialog_builder_customstyle_padding_top_withouttitle = 2131165380;
    public static int coui_alert_dialog_builder_message_min_height = 2131165381;
    public static int coui_alert_dialog_builder_message_text_size = 2131165382;
    public static int coui_alert_dialog_builder_parent_panel_min_height_normal = 2131165383;
    public static int coui_alert_dialog_builder_parent_panel_min_height_reset_padding = 2131165384;
    public static int coui_alert_dialog_builder_title_scroll_max_height = 2131165385;
    public static int coui_alert_dialog_builder_title_scroll_max_height_normal = 2131165386;
    public static int coui_alert_dialog_builder_title_scroll_min_height = 2131165387;
    public static int coui_alert_dialog_builder_title_scroll_min_height_no_message = 2131165388;
    public static int coui_alert_dialog_builder_title_scroll_min_height_no_message_recommend = 2131165389;
    public static int coui_alert_dialog_builder_with_button_min_height = 2131165390;
    public static int coui_alert_dialog_builder_with_button_min_height_hor = 2131165391;
    public static int coui_alert_dialog_button_height = 2131165392;
    public static int coui_alert_dialog_button_horizontal_padding = 2131165393;
    public static int coui_alert_dialog_button_horizontal_padding_with_recommend = 2131165394;
    public static int coui_alert_dialog_button_padding = 2131165395;
    public static int coui_alert_dialog_button_padding_bottom = 2131165396;
    public static int coui_alert_dialog_button_padding_top = 2131165397;
    public static int coui_alert_dialog_button_vertical_padding = 2131165398;
    public static int coui_alert_dialog_button_vertical_padding_with_recommend = 2131165399;
    public static int coui_alert_dialog_checkbox_margin_left = 2131165400;
    public static int coui_alert_dialog_content_panel_padding_top = 2131165401;
    public static int coui_alert_dialog_customer_layout_imageview_margin_bottom = 2131165402;
    public static int coui_alert_dialog_customer_layout_imageview_margin_end = 2131165403;
    public static int coui_alert_dialog_customer_layout_imageview_margin_start = 2131165404;
    public static int coui_alert_dialog_customer_layout_imageview_margin_top = 2131165405;
    public static int coui_alert_dialog_customer_layout_padding_bottom = 2131165406;
    public static int coui_alert_dialog_customer_layout_padding_top = 2131165407;
    public static int coui_alert_dialog_customer_layout_textview1_margin_bottom = 2131165408;
    public static int coui_alert_dialog_customer_layout_textview1_margin_top = 2131165409;
    public static int coui_alert_dialog_divider_margin_top = 2131165410;
    public static int coui_alert_dialog_editext_padding_bottom = 2131165411;
    public static int coui_alert_dialog_horizontal_button_divider_vertical_margin = 2131165412;
    public static int coui_alert_dialog_layout_anchor_view_padding_top = 2131165413;
    public static int coui_alert_dialog_message_padding_left = 2131165414;
    public static int coui_alert_dialog_neg_vertical_button_padding_vertical_bottom = 2131165415;
    public static int coui_alert_dialog_neg_vertical_button_padding_vertical_top = 2131165416;
    public static int coui_alert_dialog_scroll_padding_bottom_message = 2131165417;
    public static int coui_alert_dialog_scroll_padding_bottom_message_has_title_in_assignment = 2131165418;
    public static int coui_alert_dialog_scroll_padding_bottom_message_no_title = 2131165419;
    public static int coui_alert_dialog_scroll_padding_bottom_message_tallDialog = 2131165420;
    public static int coui_alert_dialog_scroll_padding_top_message = 2131165421;
    public static int coui_alert_dialog_scroll_padding_top_message_no_title = 2131165422;
    public static int coui_alert_dialog_scroll_padding_top_message_tallDialog = 2131165423;
    public static int coui_alert_dialog_summary_text_size = 2131165424;
    public static int coui_alert_dialog_title_margin_bottom = 2131165425;
    public static int coui_alert_dialog_title_margin_top = 2131165426;
    public static int coui_alert_dialog_vertical_button_divider_horizontal_margin = 2131165427;
    public static int coui_alert_dialog_vertical_button_divider_vertical_margin = 2131165428;
    public static int coui_alert_dialog_vertical_button_divider_vertical_margin_bottom = 2131165429;
    public static int coui_alert_dialog_vertical_button_divider_vertical_margin_top = 2131165430;
    public static int coui_alert_dialog_vertical_button_min_height = 2131165431;
    /**
     * Another unbroken run of 22 fields, from 2131165464 to 2131165485, follows 32 unused values
     * after 2131165431.
     */
    public static int coui_bottom_alert_dialog_button_recommend_height = 2131165464;
    public static int coui_bottom_alert_dialog_buttonbar_margintop = 2131165465;
    public static int coui_bottom_alert_dialog_horizontal_button_margin_default = 2131165466;
    public static int coui_bottom_alert_dialog_horizontal_button_margin_recommend = 2131165467;
    public static int coui_bottom_alert_dialog_horizontal_button_padding_bottom_extra_divider_new = 2131165468;
    public static int coui_bottom_alert_dialog_horizontal_button_padding_bottom_extra_new = 2131165469;
    public static int coui_bottom_alert_dialog_horizontal_button_padding_top_extra_divider_new = 2131165470;
    public static int coui_bottom_alert_dialog_horizontal_button_padding_top_extra_new = 2131165471;
    public static int coui_bottom_alert_dialog_message_text_size = 2131165472;
    public static int coui_bottom_alert_dialog_nonrecommend_bottom_extra = 2131165473;
    public static int coui_bottom_alert_dialog_recommend_bottom_extra = 2131165474;
    public static int coui_bottom_alert_dialog_recommend_button_center_margin = 2131165475;
    public static int coui_bottom_alert_dialog_recommend_button_edge_margin = 2131165476;
    public static int coui_bottom_alert_dialog_recommend_button_padding_vertical = 2131165477;
    public static int coui_bottom_alert_dialog_recommend_button_padding_vertical_multi_line = 2131165478;
    public static int coui_bottom_alert_dialog_vertical_button_margin_nonrecommend = 2131165479;
    public static int coui_bottom_alert_dialog_vertical_button_margin_recommend = 2131165480;
    public static int coui_bottom_alert_dialog_vertical_button_padding_bottom_extra_new = 2131165481;
    public static int coui_bottom_alert_dialog_vertical_button_padding_top_extra_new = 2131165482;
    public static int coui_bottom_alert_dialog_vertical_button_padding_vertical = 2131165483;
    public static int coui_bottom_alert_dialog_vertical_button_padding_vertical_new = 2131165484;
    public static int coui_bottom_dialog_button_panel_text_size = 2131165485;
    /**
     * These three fields hold 2131165490 to 2131165492; the four values 2131165486 to 2131165489
     * have no field.
     */
    public static int coui_bottom_sheet_dialog_follow_hand_margin_bottom = 2131165490;
    public static int coui_bottom_sheet_dialog_follow_hand_margin_left = 2131165491;
    public static int coui_bottom_sheet_dialog_follow_hand_margin_right = 2131165492;
    /**
     * A lone value, 2131165522, with 29 unused numbers before it and 12 after it.
     */
    public static int coui_button_alert_dialog_builder_message_text_size = 2131165522;
    /**
     * Six fields fill 2131165535 to 2131165540 without a gap.
     */
    public static int coui_center_alert_dialog_vertical_button_padding_vertical = 2131165535;
    public static int coui_center_alert_dialog_vertical_button_padding_vertical_offset = 2131165536;
    public static int coui_center_alert_dialog_vertical_button_paddingbottom_vertical_extra = 2131165537;
    public static int coui_center_dialog_button_panel_text_size = 2131165538;
    public static int coui_center_tiny_max_height = 2131165539;
    public static int coui_center_tiny_title_max_height = 2131165540;
    /**
     * Twelve fields run unbroken from 2131165707 to 2131165718. Then 2131165719 to 2131165721 are
     * skipped before coui_dialog_content_max_width at 2131165722.
     */
    public static int coui_delete_alert_dialog_button_height = 2131165707;
    public static int coui_delete_alert_dialog_button_text_size = 2131165708;
    public static int coui_delete_alert_dialog_divider_height = 2131165709;
    public static int coui_delete_alert_dialog_divider_height_horizontalbutton = 2131165710;
    public static int coui_delete_alert_dialog_divider_height_tiny = 2131165711;
    public static int coui_delete_alert_dialog_divider_height_verticalbutton = 2131165712;
    public static int coui_dialog_background_corner_radius = 2131165713;
    public static int coui_dialog_background_corner_radius_rotate = 2131165714;
    public static int coui_dialog_builder_button_content_divider_margin_bottom = 2131165715;
    public static int coui_dialog_builder_button_content_divider_margin_horizontal = 2131165716;
    public static int coui_dialog_builder_button_content_divider_margin_top = 2131165717;
    public static int coui_dialog_builder_divider_margin_horizontal = 2131165718;
    /**
     * The 26 fields through coui_dialog_title_text_size fill 2131165722 to 2131165747 without a
     * gap.
     */
    public static int coui_dialog_content_max_width = 2131165722;
    public static int coui_dialog_content_text_size_large = 2131165723;
    public static int coui_dialog_content_text_size_small = 2131165724;
    public static int coui_dialog_guide_button_layout_margin_bottom = 2131165725;
    public static int coui_dialog_guide_button_layout_padding_horizontal = 2131165726;
    public static int coui_dialog_guide_button_layout_space = 2131165727;
    public static int coui_dialog_guide_clip_radius_root = 2131165728;
    public static int coui_dialog_guide_indicator_margin_bottom = 2131165729;
    public static int coui_dialog_guide_max_height = 2131165730;
    public static int coui_dialog_guide_viewpager2_margin_bottom = 2131165731;
    public static int coui_dialog_guide_viewpager2_margin_single_bottom = 2131165732;
    public static int coui_dialog_layout_content_panel_layout_min_height = 2131165733;
    public static int coui_dialog_layout_customview_min_height = 2131165734;
    public static int coui_dialog_layout_margin_horizontal = 2131165735;
    public static int coui_dialog_layout_margin_vertical = 2131165736;
    public static int coui_dialog_layout_max_width_big_screen = 2131165737;
    public static int coui_dialog_max_height = 2131165738;
    public static int coui_dialog_max_height_landscape = 2131165739;
    public static int coui_dialog_max_width = 2131165740;
    public static int coui_dialog_max_width_in_bottom_free = 2131165741;
    public static int coui_dialog_msg_text_size = 2131165742;
    public static int coui_dialog_scrollview_height = 2131165743;
    public static int coui_dialog_tiny_layout_margin_end_horizontal = 2131165744;
    public static int coui_dialog_tiny_layout_margin_start_horizontal = 2131165745;
    public static int coui_dialog_title_min_height = 2131165746;
    public static int coui_dialog_title_text_size = 2131165747;
    /**
     * The next run starts at 2131165803, after 55 unused values, and ends at 2131165805.
     */
    public static int coui_free_alert_dialog_single_btn_padding_bottom_offset = 2131165803;
    public static int coui_free_alert_dialog_single_btn_padding_vertical = 2131165804;
    public static int coui_full_page_dialog_scroll_fade_length = 2131165805;
    /**
     * Three fields hold 2131165942 to 2131165944. They are followed by a single field at
     * 2131165955 and two at 2131165961 and 2131165962.
     */
    public static int coui_list_dialog_list_margin_bottom = 2131165942;
    public static int coui_list_dialog_list_panel_margin_top = 2131165943;
    public static int coui_list_dialog_toolbar_height = 2131165944;
    public static int coui_list_tiny_dialog_scroll_padding_top = 2131165955;
    public static int coui_loading_alert_dialog_max_width = 2131165961;
    public static int coui_loading_alert_dialog_max_width_cancelable = 2131165962;
    /**
     * Values 2131165963 and 2131165964 have no field, so this run of six starts at 2131165965 and
     * ends at 2131165970.
     */
    public static int coui_loading_cancelable_dialog_padding_bottom = 2131165965;
    public static int coui_loading_dialog_min_width = 2131165966;
    public static int coui_loading_dialog_padding_bottom = 2131165967;
    public static int coui_loading_dialog_padding_top = 2131165968;
    public static int coui_loading_dialog_progress_height = 2131165969;
    public static int coui_loading_dialog_progress_width = 2131165970;
    /**
     * Listed order and value still agree across this jump of 38, from 2131165970 to 2131166008.
     */
    public static int coui_no_message_alert_dialog_title_margin_bottom = 2131166008;
    public static int coui_no_message_alert_dialog_title_margin_top = 2131166009;
    public static int coui_option_dialog_listview_text2_padding_top = 2131166023;
    /**
     * Three unbroken values, 2131166153 to 2131166155.
     */
    public static int coui_progress_cancelable_dialog_padding_bottom = 2131166153;
    public static int coui_progress_dialog_padding_bottom = 2131166154;
    public static int coui_progress_dialog_padding_top = 2131166155;
    /**
     * Four unbroken values, 2131166254 to 2131166257.
     */
    public static int coui_security_alert_dialog_checkbox_margin_top = 2131166254;
    public static int coui_security_alert_dialog_checkbox_text_size = 2131166255;
    public static int coui_security_alert_dialog_content_panel_padding_bottom = 2131166256;
    public static int coui_security_alert_dialog_statement_text_size = 2131166257;
    /**
     * Ten fields fill 2131166372 to 2131166381 without a gap.
     */
    public static int coui_spinner_layout_min_height = 2131166372;
    public static int coui_spinner_layout_width = 2131166373;
    public static int coui_spinner_loading_anim_height = 2131166374;
    public static int coui_spinner_loading_anim_width = 2131166375;
    public static int coui_spinner_loading_height = 2131166376;
    public static int coui_spinner_loading_width = 2131166377;
    public static int coui_spinner_margin_bottom = 2131166378;
    public static int coui_spinner_margin_top = 2131166379;
    public static int coui_spinner_text_margin_bottom = 2131166380;
    public static int coui_spinner_text_margin_horizontal = 2131166381;
    /**
     * Eleven fields fill 2131166439 to 2131166449 without a gap.
     */
    public static int coui_tiny_dialog_btn_bar_padding_vertical = 2131166439;
    public static int coui_tiny_dialog_btn_margin_vertical = 2131166440;
    public static int coui_tiny_dialog_layout_margin_horizontal = 2131166441;
    public static int coui_tiny_dialog_layout_margin_vertical = 2131166442;
    public static int coui_tiny_dialog_max_height = 2131166443;
    public static int coui_tiny_dialog_message_padding_horizontal = 2131166444;
    public static int coui_tiny_dialog_scroll_padding_bottom = 2131166445;
    public static int coui_tiny_dialog_scroll_padding_top = 2131166446;
    public static int coui_tiny_dialog_scroll_padding_top_without_title = 2131166447;
    public static int coui_tiny_dialog_title_margin_bottom = 2131166448;
    public static int coui_tiny_dialog_title_margin_top = 2131166449;
    /**
     * The last four fields are widely spaced: 2131166741, then 2131167453 to 2131167455, then
     * 2131167485. The final 745 numbers of the span therefore hold only these four.
     */
    public static int dim_background = 2131166741;
    public static int security_dialog_checkbox_text_size = 2131167453;
    public static int security_dialog_msg_text_size = 2131167454;
    public static int security_dialog_statement_text_size = 2131167455;
    public static int support_abc_dialog_padding_material = 2131167485;

    /**
     * Private and empty, so code outside the class cannot create an instance with new; the fields
     * are read statically.
     */
    private DimensionResources() {
    }
}
