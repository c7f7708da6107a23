/*
 * Holds integer identifiers for array resources as static fields. The fields are not final, so
 * they are not compile-time constants: they cannot serve as switch case labels or annotation
 * values, and each read sees the current value.
 */
package com.oplus.ipemanager.btadsorb;

public final class ArrayResources {
    public static int click_pencil_list = 2130903040;
    public static int global_annotation_save_method_assignments = 2130903072;
    public static int long_click_list = 2130903073;
    public static int long_click_pencil_list_2 = 2130903074;
    public static int single_click_list = 2130903075;
    public static int swipe_function_list = 2130903076;
    public static int swipe_function_list_2 = 2130903077;
    public static int swipe_up_down_list = 2130903078;
    public static int swipe_up_down_list_without_copy_paste = 2130903079;
    public static int wheel_expand_direction_entries = 2130903080;

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private ArrayResources() {
    }
}
