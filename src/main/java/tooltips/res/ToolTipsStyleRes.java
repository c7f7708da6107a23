/*
 * Six consecutive integer constants for tool-tip styles: base, icon and image, plus dark forms of
 * the base and detail-floating styles.
 */
package tooltips.res;

public final class ToolTipsStyleRes {
    public static int COUIToolTips = 2131886677;
    public static int COUIToolTips_Dark = 2131886678;
    public static int COUIToolTips_DetailFloating = 2131886679;
    public static int COUIToolTips_DetailFloating_Dark = 2131886680;
    public static int COUIToolTips_Icon = 2131886681;
    public static int COUIToolTips_Image = 2131886682;

    private ToolTipsStyleRes() {
    }
}
