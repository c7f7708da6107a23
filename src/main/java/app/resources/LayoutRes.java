/*
 * Holds layout resource ids as mutable static ints for inflating layouts at runtime.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutRes {
    private LayoutRes() {
    }

    public static int lib_battery_layout = 2131493136;
    public static int lib_battery_layout_common = 2131493137;

    public static int lib_layout_capsule_view = 2131493138;
}
