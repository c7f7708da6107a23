/*
 * Integer constants for view identifiers, held in a class that cannot be instantiated. The values
 * increase in the same order as the alphabetically listed names.
 */
package tooltips.res;

public final class ToolTipsIdRes {
    public static int action = 2131296313;
    public static int close = 2131296477;
    public static int contentTv = 2131296498;
    public static int dismissIv = 2131296615;
    public static int eav_anim = 2131296638;
    public static int ignore = 2131296724;
    public static int image = 2131296726;
    public static int iv_icon = 2131296754;
    public static int iv_image = 2131296755;
    public static int scrollView = 2131297133;
    public static int title = 2131297318;
    public static int tv_dismiss = 2131297358;
    public static int tv_title = 2131297394;

    private ToolTipsIdRes() {
    }
}
