/*
 * Holds named integer constants for fast-scroller dimensions in a class used only statically; the
 * values are consecutive, one apart, and follow the names in alphabetical order.
 */
package coui.fastscroller.res;

public final class FastScrollerDimens {
    /**
     * The bar_ fields group the bar background's scale offset and the thumb's shadow padding and
     * translation, each split into x and y values.
     */
    public static int coui_fast_scroller_bar_background_scale_x_offset = 2131165766;
    public static int coui_fast_scroller_bar_thumb_shadow_padding_x = 2131165767;
    public static int coui_fast_scroller_bar_thumb_shadow_padding_y = 2131165768;
    public static int coui_fast_scroller_bar_thumb_translate_x = 2131165769;
    public static int coui_fast_scroller_bar_thumb_translate_y = 2131165770;
    /**
     * The default_ fields give the scroller's default height, width and vertical end margin.
     */
    public static int coui_fast_scroller_default_height = 2131165771;
    public static int coui_fast_scroller_default_vertical_margin_end = 2131165772;
    public static int coui_fast_scroller_default_width = 2131165773;
    public static int coui_fast_scroller_margin = 2131165774;
    /**
     * The message_ fields cover the message's width and height limits, background placement,
     * margins, shadow padding, text padding and text size.
     */
    public static int coui_fast_scroller_max_message_width = 2131165775;
    public static int coui_fast_scroller_message_background_center_y = 2131165776;
    public static int coui_fast_scroller_message_background_internal_padding = 2131165777;
    public static int coui_fast_scroller_message_background_top_offset = 2131165778;
    public static int coui_fast_scroller_message_margin_end = 2131165779;
    public static int coui_fast_scroller_message_minimum_height = 2131165780;
    public static int coui_fast_scroller_message_minimum_width = 2131165781;
    public static int coui_fast_scroller_message_shadow_padding_end = 2131165782;
    public static int coui_fast_scroller_message_shadow_padding_top = 2131165783;
    public static int coui_fast_scroller_message_text_padding = 2131165784;
    public static int coui_fast_scroller_message_text_shadow_padding_top = 2131165785;
    public static int coui_fast_scroller_message_text_size = 2131165786;
    /**
     * The minimum range, the scale_ end sizes and shadow padding, the thumb margins, and the
     * union_ clip top and size close the list.
     */
    public static int coui_fast_scroller_minimum_range = 2131165787;
    public static int coui_fast_scroller_scale_end_height = 2131165788;
    public static int coui_fast_scroller_scale_end_width = 2131165789;
    public static int coui_fast_scroller_scale_shadow_padding_end = 2131165790;
    public static int coui_fast_scroller_scale_shadow_padding_top = 2131165791;
    public static int coui_fast_scroller_thumb_bottom_margin = 2131165792;
    public static int coui_fast_scroller_thumb_top_margin = 2131165793;
    public static int coui_fast_scroller_union_clip_rect_top = 2131165794;
    public static int coui_fast_scroller_union_height = 2131165795;
    public static int coui_fast_scroller_union_width = 2131165796;

    /**
     * The private constructor leaves the static fields as the only way to use the class.
     */
    private FastScrollerDimens() {
    }
}
