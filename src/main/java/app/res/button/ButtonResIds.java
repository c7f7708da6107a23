/*
 * Holds integer identifiers for button sizing values, named for loading dots, padding, width,
 * height, text size and margins; other code reads them by field name. The fields are static and
 * not final, so any code can reassign them at runtime and every later reader sees the new value.
 */
package app.res.button;

public final class ButtonResIds
{
/**
 * The private constructor keeps the class from being instantiated; it only carries static fields.
 */
private ButtonResIds() {}

public static int coui_loading_btn_circle_radius = 2131165963;
public static int coui_loading_btn_circle_spacing = 2131165964;
public static int coui_btn_padding_horizontal = 2131165515;
public static int coui_small_btn_padding_horizontal = 2131166313;
public static int coui_small_btn_padding_victical = 2131166314;
public static int coui_small_single_btn_padding_horizontal = 2131166315;
public static int coui_medium_btn_height = 2131166002;
public static int coui_medium_btn_width = 2131166004;
public static int coui_medium_btn_min_width = 2131166003;
public static int coui_larger_btn_height = 2131165936;
public static int coui_larger_btn_width = 2131165937;
public static int coui_btn_group_text_size = 2131165512;
public static int coui_btn_group_small_text_size = 2131165511;
public static int coui_btn_group_small_single_text_size = 2131165510;
public static int coui_vertical_btn_margin_top = 2131166524;
public static int coui_double_btn_text_margin_top = 2131165756;
public static int coui_three_btn_text_margin_top = 2131166438;
public static int coui_single_larger_window_screen = 2131166311;
public static int coui_double_btn_margin_top = 2131165755;
public static int coui_horizontal_btn_margin = 2131165871;
public static int coui_horizontal_btn_padding = 2131165872;
public static int coui_horizontal_single_btn_margin = 2131165873;
}
