/*
 * Holds view id resource ids as mutable static ints, matched against the ids assigned to views in
 * layouts.
 */
package app.resources;

/**
 * View id resource ids.
 */
public final class IdRes {
    private IdRes() {
    }

    public static int fl_battery_outline = 2131296675;
    public static int pb_battery_level = 2131297035;
    public static int tv_battery_level = 2131297344;

    /**
     * No ordering holds in this run: down_radius (2131296619) and all_radius (2131296347) both
     * fall below no_radius (2131296968).
     */
    public static int no_radius = 2131296968;
    public static int up_radius = 2131297432;
    public static int down_radius = 2131296619;
    public static int all_radius = 2131296347;
    public static int lv_battery_view = 2131296836;
    public static int stub_battery_common = 2131297233;

    public static int iv_title_start_icon = 2131296776;

    public static int tv_capsule_title = 2131297346;
}
