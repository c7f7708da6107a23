/*
 * Maps names to fixed int values through public static fields on a final class with a private
 * constructor, so callers only read them statically as DrawableRes.name. Every value here is
 * distinct, and all lie above those in AnimatorRes: its largest is 2130837535 and the smallest
 * here is 2131231166. An int taken from either class therefore matches exactly one field of the
 * two. No method here reads, checks or rewrites the fields.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {

  /**
   * As in the other holder, these fields are not final, so they are not constants. Switch labels
   * cannot use them, and an assignment anywhere alters what all later readers see. Because they
   * are read at run time rather than inlined, code compiled against this class sees a new value
   * without being recompiled.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131231166;
  
  /**
   * Values run in strictly ascending order that follows the alphabetical order of the names. This
   * run starts at 2131231167, one above the first field, and steps by one.
   */
  public static int abc_action_bar_item_background_material = 2131231167;
  
  public static int abc_btn_borderless_material = 2131231168;
  
  public static int abc_btn_check_material = 2131231169;
  
  public static int abc_btn_check_material_anim = 2131231170;
  
  public static int abc_btn_check_to_on_mtrl_000 = 2131231171;
  
  public static int abc_btn_check_to_on_mtrl_015 = 2131231172;
  
  public static int abc_btn_colored_material = 2131231173;
  
  public static int abc_btn_default_mtrl_shape = 2131231174;
  
  public static int abc_btn_radio_material = 2131231175;
  
  public static int abc_btn_radio_material_anim = 2131231176;
  
  public static int abc_btn_radio_to_on_mtrl_000 = 2131231177;
  
  public static int abc_btn_radio_to_on_mtrl_015 = 2131231178;
  
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131231179;
  
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131231180;
  
  public static int abc_cab_background_internal_bg = 2131231181;
  
  public static int abc_cab_background_top_material = 2131231182;
  
  public static int abc_cab_background_top_mtrl_alpha = 2131231183;
  
  public static int abc_control_background_material = 2131231184;
  
  public static int abc_dialog_material_background = 2131231185;
  
  public static int abc_edit_text_material = 2131231186;
  
  public static int abc_ic_ab_back_material = 2131231187;
  
  public static int abc_ic_arrow_drop_right_black_24dp = 2131231188;
  
  public static int abc_ic_clear_material = 2131231189;
  
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131231190;
  
  public static int abc_ic_go_search_api_material = 2131231191;
  
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231192;
  
  public static int abc_ic_menu_cut_mtrl_alpha = 2131231193;
  
  public static int abc_ic_menu_overflow_material = 2131231194;
  
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231195;
  
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131231196;
  
  public static int abc_ic_menu_share_mtrl_alpha = 2131231197;
  
  public static int abc_ic_search_api_material = 2131231198;
  
  public static int abc_ic_voice_search_api_material = 2131231199;
  
  public static int abc_item_background_holo_dark = 2131231200;
  
  public static int abc_item_background_holo_light = 2131231201;
  
  public static int abc_list_divider_material = 2131231202;
  
  public static int abc_list_divider_mtrl_alpha = 2131231203;
  
  public static int abc_list_focused_holo = 2131231204;
  
  public static int abc_list_longpressed_holo = 2131231205;
  
  public static int abc_list_pressed_holo_dark = 2131231206;
  
  public static int abc_list_pressed_holo_light = 2131231207;
  
  public static int abc_list_selector_background_transition_holo_dark = 2131231208;
  
  public static int abc_list_selector_background_transition_holo_light = 2131231209;
  
  public static int abc_list_selector_disabled_holo_dark = 2131231210;
  
  public static int abc_list_selector_disabled_holo_light = 2131231211;
  
  public static int abc_list_selector_holo_dark = 2131231212;
  
  public static int abc_list_selector_holo_light = 2131231213;
  
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131231214;
  
  public static int abc_popup_background_mtrl_mult = 2131231215;
  
  public static int abc_ratingbar_indicator_material = 2131231216;
  
  public static int abc_ratingbar_material = 2131231217;
  
  public static int abc_ratingbar_small_material = 2131231218;
  
  public static int abc_scrubber_control_off_mtrl_alpha = 2131231219;
  
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231220;
  
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231221;
  
  public static int abc_scrubber_primary_mtrl_alpha = 2131231222;
  
  public static int abc_scrubber_track_mtrl_alpha = 2131231223;
  
  public static int abc_seekbar_thumb_material = 2131231224;
  
  public static int abc_seekbar_tick_mark_material = 2131231225;
  
  public static int abc_seekbar_track_material = 2131231226;
  
  public static int abc_spinner_mtrl_am_alpha = 2131231227;
  
  public static int abc_spinner_textfield_background_material = 2131231228;
  
  /**
   * The run breaks here: the field above holds 2131231228 and this one holds 2131231231, a step of
   * three. Take each id from its named field and never compute it by offset.
   */
  public static int abc_switch_thumb_material = 2131231231;
  
  public static int abc_switch_track_mtrl_alpha = 2131231232;
  
  public static int abc_tab_indicator_material = 2131231233;
  
  public static int abc_tab_indicator_mtrl_alpha = 2131231234;
  
  public static int abc_text_cursor_material = 2131231235;
  
  /**
   * Another break: 2131231235 above and 2131231239 here, a step of four.
   */
  public static int abc_textfield_activated_mtrl_alpha = 2131231239;
  
  public static int abc_textfield_default_mtrl_alpha = 2131231240;
  
  public static int abc_textfield_search_activated_mtrl_alpha = 2131231241;
  
  public static int abc_textfield_search_default_mtrl_alpha = 2131231242;
  
  public static int abc_textfield_search_material = 2131231243;
  
  public static int abc_vector_test = 2131231244;
  
  public static int avd_hide_password = 2131231245;
  
  public static int avd_show_password = 2131231246;
  
  /**
   * The step from avd_show_password at 2131231246 to this field at 2131231264 is eighteen.
   */
  public static int btn_checkbox_checked_mtrl = 2131231264;
  
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231265;
  
  public static int btn_checkbox_unchecked_mtrl = 2131231266;
  
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231267;
  
  public static int btn_radio_off_mtrl = 2131231268;
  
  public static int btn_radio_off_to_on_mtrl_animation = 2131231269;
  
  public static int btn_radio_on_mtrl = 2131231270;
  
  public static int btn_radio_on_to_off_mtrl_animation = 2131231271;
  
  /**
   * The largest jump in the class falls here, from 2131231271 to 2131231743, a step of 472.
   */
  public static int design_fab_background = 2131231743;
  
  public static int design_ic_visibility = 2131231744;
  
  public static int design_ic_visibility_off = 2131231745;
  
  public static int design_password_eye = 2131231746;
  
  public static int design_snackbar_background = 2131231747;
  
  /**
   * From 2131231747 to 2131231784 is a step of 37, and the next field jumps again by eleven to
   * 2131231795.
   */
  public static int ic_clock_black_24dp = 2131231784;
  
  public static int ic_keyboard_black_24dp = 2131231795;
  
  /**
   * A step of five from 2131231795 starts three consecutive values that run through 2131231802.
   */
  public static int ic_m3_chip_check = 2131231800;
  
  public static int ic_m3_chip_checked_circle = 2131231801;
  
  public static int ic_m3_chip_close = 2131231802;
  
  /**
   * A step of three from 2131231802 starts four consecutive values that end at 2131231808.
   */
  public static int ic_mtrl_checked_circle = 2131231805;
  
  public static int ic_mtrl_chip_checked_black = 2131231806;
  
  public static int ic_mtrl_chip_checked_circle = 2131231807;
  
  public static int ic_mtrl_chip_close_circle = 2131231808;
  
  /**
   * A step of 36 from 2131231808 starts a run of eighteen consecutive values that ends at
   * 2131231861.
   */
  public static int m3_appbar_background = 2131231844;
  
  public static int m3_popupmenu_background_overlay = 2131231845;
  
  public static int m3_radiobutton_ripple = 2131231846;
  
  public static int m3_selection_control_ripple = 2131231847;
  
  public static int m3_tabs_background = 2131231848;
  
  public static int m3_tabs_line_indicator = 2131231849;
  
  public static int m3_tabs_rounded_line_indicator = 2131231850;
  
  public static int m3_tabs_transparent_background = 2131231851;
  
  public static int material_cursor_drawable = 2131231852;
  
  public static int material_ic_calendar_black_24dp = 2131231853;
  
  public static int material_ic_clear_black_24dp = 2131231854;
  
  public static int material_ic_edit_black_24dp = 2131231855;
  
  public static int material_ic_keyboard_arrow_left_black_24dp = 2131231856;
  
  public static int material_ic_keyboard_arrow_next_black_24dp = 2131231857;
  
  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231858;
  
  public static int material_ic_keyboard_arrow_right_black_24dp = 2131231859;
  
  public static int material_ic_menu_arrow_down_black_24dp = 2131231860;
  
  public static int material_ic_menu_arrow_up_black_24dp = 2131231861;
  
  /**
   * A step of six from 2131231861 starts a run that continues one by one to 2131231876.
   */
  public static int mtrl_dialog_background = 2131231867;
  
  public static int mtrl_dropdown_arrow = 2131231868;
  
  public static int mtrl_ic_arrow_drop_down = 2131231869;
  
  public static int mtrl_ic_arrow_drop_up = 2131231870;
  
  public static int mtrl_ic_cancel = 2131231871;
  
  public static int mtrl_ic_error = 2131231872;
  
  public static int mtrl_navigation_bar_item_background = 2131231873;
  
  public static int mtrl_popupmenu_background = 2131231874;
  
  public static int mtrl_popupmenu_background_overlay = 2131231875;
  
  public static int mtrl_tabs_default_indicator = 2131231876;
  
  /**
   * From 2131231876 this field steps six to 2131231882, and the values then run consecutively
   * through 2131231890.
   */
  public static int navigation_empty_icon = 2131231882;
  
  public static int notification_action_background = 2131231883;
  
  public static int notification_bg = 2131231884;
  
  public static int notification_bg_low = 2131231885;
  
  public static int notification_bg_low_normal = 2131231886;
  
  public static int notification_bg_low_pressed = 2131231887;
  
  public static int notification_bg_normal = 2131231888;
  
  public static int notification_bg_normal_pressed = 2131231889;
  
  public static int notification_icon_background = 2131231890;
  
  /**
   * A step of three from 2131231890 starts a run that is consecutive to 2131231896.
   */
  public static int notification_template_icon_bg = 2131231893;
  
  public static int notification_template_icon_low_bg = 2131231894;
  
  public static int notification_tile_bg = 2131231895;
  
  public static int notify_panel_notification_icon_bg = 2131231896;
  
  /**
   * The jump from 2131231896 to 2131231948 is 52, and the next field is three higher still.
   */
  public static int test_custom_background = 2131231948;
  
  public static int tooltip_frame_dark = 2131231951;
  
  /**
   * This is the largest value, 2131231952. It stays below Integer.MAX_VALUE, 2147483647, by
   * 16251695, so every value here fits a positive int.
   */
  public static int tooltip_frame_light = 2131231952;

  /**
   * Being private, the constructor prevents any instance. Together with the final class, this
   * leaves static reads as the only use.
   */
  private DrawableRes() {}
      
}
