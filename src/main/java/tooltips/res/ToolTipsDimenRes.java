/*
 * Integer constants for tool-tip, top-tip and detail-floating dimension entries, held in a class
 * that cannot be instantiated. Fields are in character order of their names, and the values
 * increase in that same order with gaps between blocks, so a new entry's value shows where it
 * belongs.
 */
package tooltips.res;

public final class ToolTipsDimenRes {
    /**
     * A lone value far below the rest. It sorts first because an upper-case letter precedes the
     * underscore in character order.
     */
    public static int couiToolTipsCancelButtonInsects = 2131165363;
    /**
     * Three consecutive values for the delete icon and its background, followed by a jump.
     */
    public static int coui_tool_tips_delete_background_size = 2131166452;
    public static int coui_tool_tips_delete_icon_padding = 2131166453;
    public static int coui_tool_tips_delete_icon_size = 2131166454;
    /**
     * From here through coui_toptips_view_title_top_margin the values run with no gap, from
     * 2131166484 to 2131166522, which matches the 39 fields in between.
     */
    public static int coui_tooltips_bubble_horizontal_padding = 2131166484;
    /**
     * The default background has padding for all four sides, while the floating variant below has
     * only left and right.
     */
    public static int coui_tooltips_default_background_padding_bottom = 2131166485;
    public static int coui_tooltips_default_background_padding_left = 2131166486;
    public static int coui_tooltips_default_background_padding_right = 2131166487;
    public static int coui_tooltips_default_background_padding_top = 2131166488;
    public static int coui_tooltips_edge_extra_distance = 2131166489;
    public static int coui_tooltips_floating_background_padding_left = 2131166490;
    public static int coui_tooltips_floating_background_padding_right = 2131166491;
    public static int coui_tooltips_icon_scroll_margin_top = 2131166492;
    public static int coui_tooltips_imageview_radius = 2131166493;
    public static int coui_tooltips_indicator_embed_distance = 2131166494;
    public static int coui_tooltips_navigation_margin = 2131166495;
    public static int coui_tooltips_scroll_fading_length = 2131166496;
    public static int coui_tooltips_toolbar_margin = 2131166497;
    /**
     * The three gap values share one prefix and have bottom, start and top members but no end.
     */
    public static int coui_tooltips_vertical_and_horizontal_gap_bottom = 2131166498;
    public static int coui_tooltips_vertical_and_horizontal_gap_start = 2131166499;
    public static int coui_tooltips_vertical_and_horizontal_gap_top = 2131166500;
    public static int coui_tooltips_with_edges_scroll_margin_top = 2131166501;
    /**
     * Four consecutive values for the scrolling top tip: fading edge, speed, text interval and
     * start location.
     */
    public static int coui_top_tips_fading_edge_size = 2131166502;
    public static int coui_top_tips_scroll_speed = 2131166503;
    public static int coui_top_tips_scroll_text_interval = 2131166504;
    public static int coui_top_tips_scroll_text_start_location = 2131166505;
    /**
     * The coui_toptips_view group holds button, title, padding and radius sizes, with single-line
     * and multi-line variants next to each other.
     */
    public static int coui_toptips_view_btn_end_margin = 2131166506;
    public static int coui_toptips_view_btn_margin = 2131166507;
    public static int coui_toptips_view_btn_margin_right = 2131166508;
    public static int coui_toptips_view_btn_text_bottom_margin = 2131166509;
    public static int coui_toptips_view_btn_top_margin = 2131166510;
    public static int coui_toptips_view_default_text_size = 2131166511;
    public static int coui_toptips_view_icon_btn_size = 2131166512;
    public static int coui_toptips_view_multi_btn_text_bottom_margin = 2131166513;
    public static int coui_toptips_view_multi_title_top_margin = 2131166514;
    public static int coui_toptips_view_padding = 2131166515;
    public static int coui_toptips_view_padding_multi_line = 2131166516;
    public static int coui_toptips_view_radius = 2131166517;
    public static int coui_toptips_view_single_line_radius = 2131166518;
    public static int coui_toptips_view_title_end_margin = 2131166519;
    public static int coui_toptips_view_title_min_height = 2131166520;
    public static int coui_toptips_view_title_start_margin = 2131166521;
    public static int coui_toptips_view_title_top_margin = 2131166522;
    /**
     * Five consecutive values for the detail-floating style, after a jump from the top-tip block.
     */
    public static int detail_floating_arrow_overflow = 2131166736;
    public static int detail_floating_content_text_size = 2131166737;
    public static int detail_floating_min_width = 2131166738;
    public static int detail_floating_text_margin = 2131166739;
    public static int detail_floating_viewport_offset_bottom = 2131166740;
    /**
     * The last block of six consecutive values covers content text size, the dismiss background
     * and the two maximum widths.
     */
    public static int tool_tips_content_text_size = 2131167618;
    public static int tool_tips_dismiss_background_corner = 2131167619;
    public static int tool_tips_dismiss_background_height = 2131167620;
    public static int tool_tips_dismiss_background_width = 2131167621;
    public static int tool_tips_image_style_max_width = 2131167622;
    public static int tool_tips_max_width = 2131167623;

    /**
     * The private constructor keeps the class a holder of static values only.
     */
    private ToolTipsDimenRes() {
    }
}
