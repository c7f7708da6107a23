/*
 * Integer constants for the default top-tip layout, the plain tool-tip layout and its icon and
 * image variants, held in a class that cannot be instantiated.
 */
package tooltips.res;

public final class ToolTipsLayoutRes {
    public static int coui_default_toptips = 2131492945;
    public static int coui_tool_tips_icon_style_layout = 2131493043;
    public static int coui_tool_tips_image_no_edges_style_layout = 2131493044;
    public static int coui_tool_tips_image_with_edges_style_layout = 2131493045;
    public static int coui_tool_tips_layout = 2131493046;

    private ToolTipsLayoutRes() {
    }
}
