/*
 * Integer constants named after tool-tip attributes, held in a class that cannot be instantiated.
 * The 26 values run consecutively in declaration order. 22 of them reappear as the entries of
 * ToolTipsStyleable.COUIToolTips, where index constants locate them.
 */
package tooltips.res;

public final class ToolTipsAttrs {
    /**
     * The fields are static but not final, so each use reads the current value at run time instead
     * of a value folded in when compiling.
     */
    public static int couiToolTipsArrowDownDrawable = 2130969497;
    public static int couiToolTipsArrowLeftDrawable = 2130969498;
    public static int couiToolTipsArrowOverflowOffset = 2130969499;
    public static int couiToolTipsArrowRightDrawable = 2130969500;
    public static int couiToolTipsArrowUpDrawable = 2130969501;
    public static int couiToolTipsBackground = 2130969502;
    public static int couiToolTipsBackgroundColor = 2130969503;
    public static int couiToolTipsContainerLayoutGravity = 2130969504;
    public static int couiToolTipsContainerLayoutMarginBottom = 2130969505;
    public static int couiToolTipsContainerLayoutMarginEnd = 2130969506;
    public static int couiToolTipsContainerLayoutMarginStart = 2130969507;
    public static int couiToolTipsContainerLayoutMarginTop = 2130969508;
    public static int couiToolTipsContentTextColor = 2130969509;
    /**
     * This value and the two after it are absent from ToolTipsStyleable.COUIToolTips, so no index
     * constant there points at them.
     */
    public static int couiToolTipsDetailFloatingStyle = 2130969510;
    public static int couiToolTipsIconStyle = 2130969511;
    public static int couiToolTipsImageStyle = 2130969512;
    public static int couiToolTipsMinWidth = 2130969513;
    public static int couiToolTipsPaddingBottom = 2130969514;
    public static int couiToolTipsPaddingEnd = 2130969515;
    public static int couiToolTipsPaddingStart = 2130969516;
    public static int couiToolTipsPaddingTop = 2130969517;
    /**
     * Also absent from that array, unlike its neighbours.
     */
    public static int couiToolTipsStyle = 2130969518;
    public static int couiToolTipsViewportOffsetBottom = 2130969519;
    public static int couiToolTipsViewportOffsetEnd = 2130969520;
    public static int couiToolTipsViewportOffsetStart = 2130969521;
    public static int couiToolTipsViewportOffsetTop = 2130969522;

    /**
     * The private constructor keeps the class a holder of static values only.
     */
    private ToolTipsAttrs() {
    }
}
