/*
 * Names fixed int values through public static fields on a final class that cannot be
 * instantiated. Callers read them as AnimatorRes.name, and nothing here computes, checks or
 * changes them.
 */
package app.res;

/**
 * Animator resource ids.
 */
public final class AnimatorRes {

  /**
   * These fields are static but not final, so they are not compile-time constants. They cannot be
   * switch case labels, and an assignment anywhere changes the value every reader sees.
   */
  public static int design_appbar_state_list_animator = 2130837504;
  
  public static int design_fab_hide_motion_spec = 2130837505;
  
  public static int design_fab_show_motion_spec = 2130837506;
  
  /**
   * Values rise with the alphabetical order of the names but are not contiguous. The field above
   * holds 2130837506 and this one holds 2130837513, so an id cannot be found by adding one to its
   * neighbour.
   */
  public static int linear_indeterminate_line1_head_interpolator = 2130837513;
  
  public static int linear_indeterminate_line1_tail_interpolator = 2130837514;
  
  public static int linear_indeterminate_line2_head_interpolator = 2130837515;
  
  public static int linear_indeterminate_line2_tail_interpolator = 2130837516;
  
  public static int m3_btn_elevated_btn_state_list_anim = 2130837517;
  
  public static int m3_btn_state_list_anim = 2130837518;
  
  public static int m3_card_elevated_state_list_anim = 2130837519;
  
  public static int m3_card_state_list_anim = 2130837520;
  
  public static int m3_chip_state_list_anim = 2130837521;
  
  public static int m3_elevated_chip_state_list_anim = 2130837522;
  
  public static int mtrl_btn_state_list_anim = 2130837523;
  
  public static int mtrl_btn_unelevated_state_list_anim = 2130837524;
  
  public static int mtrl_card_state_list_anim = 2130837525;
  
  public static int mtrl_chip_state_list_anim = 2130837526;
  
  public static int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837527;
  
  public static int mtrl_extended_fab_change_size_expand_motion_spec = 2130837528;
  
  public static int mtrl_extended_fab_hide_motion_spec = 2130837529;
  
  public static int mtrl_extended_fab_show_motion_spec = 2130837530;
  
  public static int mtrl_extended_fab_state_list_animator = 2130837531;
  
  public static int mtrl_fab_hide_motion_spec = 2130837532;
  
  public static int mtrl_fab_show_motion_spec = 2130837533;
  
  public static int mtrl_fab_transformation_sheet_collapse_spec = 2130837534;
  
  public static int mtrl_fab_transformation_sheet_expand_spec = 2130837535;

  /**
   * With the private constructor, static reads are the only use of the class.
   */
  private AnimatorRes() {}
     
}
