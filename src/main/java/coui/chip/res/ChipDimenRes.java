/*
 * Lists dimension resource ids used by the chip widgets. They are named by the chip style they
 * size (icon, input, selection, suggest), plus defaults, chip-group spacing, the collapsable
 * button and red-dot offsets. The values rise by exactly one from each field to the next, running
 * from coui_chip_default_max_width to coui_chip_suggest_style_height over 33 fields, in the
 * alphabetical order of the names.
 */
package coui.chip.res;

/**
 * Static-only holder; the private constructor at the end blocks instantiation.
 */
public final class ChipDimenRes {
    /**
     * Only ids are stored here; the actual sizes live in the resource tables they point to.
     */
    public static int coui_chip_default_max_width = 2131165543;

    public static int coui_chip_default_min_height = 2131165544;

    public static int coui_chip_default_min_width = 2131165545;

    public static int coui_chip_group_collapsable_button_size = 2131165546;

    public static int coui_chip_group_default_spacing_horizontal = 2131165547;

    public static int coui_chip_group_default_spacing_vertical = 2131165548;

    public static int coui_chip_icon_style_chip_horizontal_padding = 2131165549;

    public static int coui_chip_icon_style_chip_icon_horizontal_padding = 2131165550;

    public static int coui_chip_icon_style_chip_icon_size = 2131165551;

    public static int coui_chip_input_style_chip_horizontal_padding = 2131165552;

    public static int coui_chip_input_style_chip_icon_horizontal_padding = 2131165553;

    public static int coui_chip_input_style_chip_icon_size = 2131165554;

    public static int coui_chip_input_style_close_icon_end_padding = 2131165555;

    public static int coui_chip_input_style_close_icon_size = 2131165556;

    public static int coui_chip_input_style_close_icon_start_padding = 2131165557;

    public static int coui_chip_input_style_close_icon_touch_bounds_size = 2131165558;

    /**
     * The input style has eight entries: horizontal padding, icon padding and size, three
     * close-icon paddings and size, the close icon's touch-bounds size, and the height.
     */
    public static int coui_chip_input_style_height = 2131165559;

    /**
     * The two red-dot offsets are the only entries not tied to a chip style, the defaults or the
     * group layout.
     */
    public static int coui_chip_red_dot_offset_horizontal = 2131165560;

    public static int coui_chip_red_dot_offset_vertical = 2131165561;

    public static int coui_chip_selection_style_chip_horizontal_padding = 2131165562;

    public static int coui_chip_selection_style_chip_icon_end_padding = 2131165563;

    public static int coui_chip_selection_style_chip_icon_size = 2131165564;

    public static int coui_chip_selection_style_chip_icon_start_padding = 2131165565;

    public static int coui_chip_selection_style_height = 2131165566;

    public static int coui_chip_suggest_style_chip_horizontal_padding = 2131165567;

    public static int coui_chip_suggest_style_chip_icon_end_padding = 2131165568;

    public static int coui_chip_suggest_style_chip_icon_size = 2131165569;

    public static int coui_chip_suggest_style_chip_icon_start_padding = 2131165570;

    /**
     * Only the input and suggest styles carry close-icon dimensions; the icon and selection styles
     * have none.
     */
    public static int coui_chip_suggest_style_close_icon_end_padding = 2131165571;

    public static int coui_chip_suggest_style_close_icon_size = 2131165572;

    public static int coui_chip_suggest_style_close_icon_start_padding = 2131165573;

    public static int coui_chip_suggest_style_close_icon_touch_bounds_size = 2131165574;

    public static int coui_chip_suggest_style_height = 2131165575;

    private ChipDimenRes() {
    }
}
