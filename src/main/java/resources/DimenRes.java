/*
 * Names fixed int identifiers for dimension resources; each field holds only the identifier, and
 * the size itself is resolved at run time through the platform Resources lookup.
 */
package resources;

public final class DimenRes {
    /**
     * These are dimension identifiers, not attribute identifiers, so none of them appears in the
     * StyleableRes arrays.
     */
    public static int coui_corner_radius = 2131165704;
    public static int coui_corner_radius_small = 2131165705;
    public static int coui_default_tag_textsize = 2131165706;
    /**
     * Dot diameter comes as a default, _large and _small triple, and height repeats that pattern;
     * each variant is its own identifier, so picking a size means picking a field rather than
     * scaling one value.
     */
    public static int coui_dot_diameter = 2131165748;
    public static int coui_dot_diameter_large = 2131165749;
    public static int coui_dot_diameter_small = 2131165750;
    public static int coui_dot_horizontal_offset = 2131165751;
    public static int coui_dot_stroke_width = 2131165752;
    public static int coui_dot_vertical_offset_number_red = 2131165753;
    public static int coui_dot_vertical_offset_only_red = 2131165754;
    public static int coui_ellipsis_diameter = 2131165762;
    public static int coui_ellipsis_diameter_small = 2131165763;
    public static int coui_height = 2131165844;
    public static int coui_height_large = 2131165845;
    public static int coui_height_small = 2131165846;
    /**
     * The coui_hint_red_dot_* group splits small, medium and large sizes and, for icon margins,
     * circle versus rectangle variants, each with its own identifier.
     */
    public static int coui_hint_red_dot_ellipsis_spacing = 2131165847;
    public static int coui_hint_red_dot_large_icon_size = 2131165848;
    public static int coui_hint_red_dot_large_icon_topend_margin_circle = 2131165849;
    public static int coui_hint_red_dot_large_icon_topend_margin_rectangle = 2131165850;
    public static int coui_hint_red_dot_large_number_topend_margin_rectangle = 2131165851;
    public static int coui_hint_red_dot_large_reddot_size = 2131165852;
    public static int coui_hint_red_dot_large_text_size = 2131165853;
    public static int coui_hint_red_dot_medialarge_reddot_topend_margin = 2131165854;
    public static int coui_hint_red_dot_medium_icon_size = 2131165855;
    public static int coui_hint_red_dot_medium_icon_topend_margin_circle = 2131165856;
    public static int coui_hint_red_dot_medium_icon_topend_margin_rectangle = 2131165857;
    public static int coui_hint_red_dot_medium_number_topend_margin_rectangle = 2131165858;
    public static int coui_hint_red_dot_medium_reddot_size = 2131165859;
    /**
     * A single identifier with no size variants, unlike the neighbouring small, medium and large
     * entries.
     */
    public static int coui_hint_red_dot_mode_stroke_extra_diameter = 2131165860;
    public static int coui_hint_red_dot_navi_small_width = 2131165861;
    public static int coui_hint_red_dot_rect_radius = 2131165862;
    public static int coui_hint_red_dot_small_icon_topend_margin_circle = 2131165863;
    public static int coui_hint_red_dot_small_icon_topend_margin_rectangle = 2131165864;
    public static int coui_hint_red_dot_small_number_topend_margin_rectangle = 2131165865;
    public static int coui_hint_red_dot_small_reddot_size = 2131165866;
    public static int coui_hint_red_dot_small_reddot_topend_margin = 2131165867;
    public static int coui_hint_red_dot_small_text_size = 2131165868;
    public static int coui_hint_text_size = 2131165869;
    public static int coui_hint_text_size_small = 2131165870;
    /**
     * Width entries pair a default with a _small variant rather than forming a triple.
     */
    public static int coui_large_width = 2131165934;
    public static int coui_large_width_small = 2131165935;
    public static int coui_medium_width = 2131166005;
    public static int coui_medium_width_small = 2131166006;
    public static int coui_small_width = 2131166316;
    public static int coui_small_width_small = 2131166317;
    public static int coui_switch_preference_dot_margin_start = 2131166398;

    /**
     * Private so the holder cannot be instantiated; access is through static fields only.
     */
    private DimenRes() {
    }
}
