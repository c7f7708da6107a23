/*
 * Integer constants naming arrow, background and icon drawables for tool tips, top tips and detail
 * floating views, held in a class that cannot be instantiated. The sharp-edged arrows come as
 * separate blue and white pairs.
 */
package tooltips.res;

public final class ToolTipsDrawableRes {
    public static int coui_blue_sharp_edges_arrow_up_right = 2131231297;
    public static int coui_blue_sharp_middle_arrow_up = 2131231298;
    public static int coui_detail_floating_arrow_down = 2131231349;
    public static int coui_detail_floating_arrow_up = 2131231350;
    public static int coui_detail_floating_background = 2131231351;
    public static int coui_ic_toptips_close = 2131231374;
    /**
     * The tool-tip arrows cover four directions, while the detail-floating arrows above cover only
     * up and down.
     */
    public static int coui_tool_tips_arrow_down = 2131231493;
    public static int coui_tool_tips_arrow_left = 2131231494;
    public static int coui_tool_tips_arrow_right = 2131231495;
    public static int coui_tool_tips_arrow_up = 2131231496;
    public static int coui_tool_tips_background = 2131231497;
    public static int coui_tool_tips_delete_icon = 2131231498;
    public static int coui_tool_tips_icon_style_background = 2131231499;
    public static int coui_white_sharp_edges_arrow_up_right = 2131231506;
    public static int coui_white_sharp_middle_arrow_up = 2131231507;

    private ToolTipsDrawableRes() {
    }
}
