/*
 * Holds animation resource ids as mutable static ints for runtime resource lookups.
 */
package app.resources;

/**
 * Anim resource ids.
 */
public final class AnimRes {
    private AnimRes() {
    }

    public static int anim_full_show_panel = 2130771988;
    public static int anim_full_hide_capsule_fast = 2130771986;

    public static int panel_interpolator = 2130772069;
}
