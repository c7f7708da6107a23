/*
 * Holds color resource ids as public static ints that are not final, so callers read the current
 * field value at runtime instead of having a constant folded into their code, and any code can
 * reassign one.
 */
package app.resources;

/**
 * Color resource ids.
 */
public final class ColorRes {
    /**
     * A private constructor keeps the class from being instantiated outside itself, leaving only
     * its static fields to use.
     */
    private ColorRes() {
    }

    /**
     * Each value must equal the id the packaged resource table gives that color; a stale value
     * resolves to another color or fails the lookup with Resources.NotFoundException.
     */
    public static int battery_level_textColor = 2131099806;
    public static int battery_out_stroke_tint = 2131099807;
    public static int battery_outline_stoke = 2131099808;
    public static int battery_process_bg = 2131099809;
    public static int battery_progress = 2131099810;
    public static int battery_progress_charging_new = 2131099811;
    public static int battery_progress_green = 2131099812;
    public static int battery_progress_red = 2131099813;

    public static int black_20 = 2131099816;
    public static int black_55 = 2131099818;
    public static int black_85 = 2131099819;
    public static int default_color_8c000000 = 2131101875;
    public static int default_color_e5e5e5 = 2131101876;
    public static int default_color_efefef = 2131101877;
    public static int default_color_fafafa = 2131101878;

    public static int link_action_bg = 2131101944;
    public static int link_mode_bg = 2131101945;
    public static int link_progress_oneplus = 2131101947;
    public static int linke_progress_charging = 2131101950;
    public static int list_arrow = 2131101951;
    public static int mode_button_cicle_color = 2131102374;
    public static int mode_button_icon_normal_tint = 2131102376;
    public static int oneplus_charge_bg_tint = 2131102433;
    public static int oneplus_charge_bg_tint_white = 2131102434;
    public static int pref_normal_press_bg = 2131102453;
    public static int pref_normal_pressed_bg = 2131102454;
    public static int purple_200 = 2131102464;
    public static int purple_500 = 2131102465;
    public static int purple_700 = 2131102466;
    public static int teal_200 = 2131102529;
    public static int teal_700 = 2131102530;
    public static int text_battery_level = 2131102534;
    public static int text_color_black = 2131102535;
    public static int text_color_gray = 2131102536;
    public static int text_color_green = 2131102537;
    public static int text_color_press = 2131102538;

    /**
     * File order is not id order: black is 2131099815, which falls between battery_progress_red
     * (2131099813) and black_20 (2131099816) above, so placement in this class carries no meaning.
     */
    public static int black = 2131099815;
    public static int color_statusbar_bg_tint = 2131099849;
    public static int udevice_default_theme_color = 2131102562;
    public static int udevice_switch_outer_circle_color = 2131102563;
    public static int udevice_switch_outer_circle_disable_color = 2131102564;
    public static int udevice_switch_unchecked_bar_color = 2131102565;
    public static int udevice_switch_unchecked_bar_disabled_color = 2131102566;
    public static int white = 2131102569;
}
