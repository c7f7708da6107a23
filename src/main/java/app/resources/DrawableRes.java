/*
 * Holds drawable resource ids as mutable static ints; each value must match the packaged resource
 * table, or a lookup returns the wrong drawable or fails.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static int battery_outline_charge = 2131231248;
    public static int battery_outline_bg = 2131231247;
    public static int battery_progress = 2131231249;

    public static int diaglog_round = 2131231759;

    public static int battery_progress_charging_new = 2131231252;
    public static int link_progress_bar_bg = 2131231835;
    public static int link_progress_bar_oneplus_ct = 2131231839;
    public static int link_progress_bar_ct_small = 2131231838;
    public static int link_progress_bar_bg_small = 2131231836;
    /**
     * battery_progress_charging_high and battery_progress_charging_low (2131231250, 2131231251)
     * fall between battery_progress and battery_progress_charging_new in id order, though they are
     * listed after both.
     */
    public static int battery_progress_charging_high = 2131231250;
    public static int battery_progress_charging_low = 2131231251;
    public static int icon_battery_charging = 2131231818;
    public static int stat_battery = 2131231931;
    public static int stat_battery_small = 2131231932;

    public static int ic_green_dot = 2131231793;

    public static int bg_capsule_view = 2131231254;
}
