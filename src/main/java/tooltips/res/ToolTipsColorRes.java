/*
 * Integer constants for tool-tip colour entries in a class that cannot be instantiated. The values
 * rise by one, except for a skip before the last.
 */
package tooltips.res;

public final class ToolTipsColorRes {
    public static int coui_tool_tips_background_color = 2131101863;
    public static int coui_tool_tips_delete_icon_bg_color = 2131101864;
    public static int coui_tool_tips_delete_icon_color = 2131101865;
    public static int coui_tool_tips_shadow_color = 2131101866;
    public static int coui_toptips_background = 2131101868;

    private ToolTipsColorRes() {
    }
}
