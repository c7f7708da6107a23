/*
 * Pairs an int array with index constants that give each entry's position in that array, held in a
 * class that cannot be instantiated. Every array entry equals the ToolTipsAttrs field with the
 * same suffix, so the array, the indices and ToolTipsAttrs must change together.
 */
package tooltips.res;

public final class ToolTipsStyleable {
    /**
     * Entries are in ascending order and leave out the detail-floating, icon, image and base style
     * values of ToolTipsAttrs. That leaves 22 values, so the indices stop at 21.
     */
    public static int[] COUIToolTips = {2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969519, 2130969520, 2130969521, 2130969522};
    public static int COUIToolTips_couiToolTipsArrowDownDrawable = 0;
    public static int COUIToolTips_couiToolTipsArrowLeftDrawable = 1;
    public static int COUIToolTips_couiToolTipsArrowOverflowOffset = 2;
    public static int COUIToolTips_couiToolTipsArrowRightDrawable = 3;
    public static int COUIToolTips_couiToolTipsArrowUpDrawable = 4;
    public static int COUIToolTips_couiToolTipsBackground = 5;
    public static int COUIToolTips_couiToolTipsBackgroundColor = 6;
    public static int COUIToolTips_couiToolTipsContainerLayoutGravity = 7;
    public static int COUIToolTips_couiToolTipsContainerLayoutMarginBottom = 8;
    public static int COUIToolTips_couiToolTipsContainerLayoutMarginEnd = 9;
    public static int COUIToolTips_couiToolTipsContainerLayoutMarginStart = 10;
    public static int COUIToolTips_couiToolTipsContainerLayoutMarginTop = 11;
    public static int COUIToolTips_couiToolTipsContentTextColor = 12;
    /**
     * The index here jumps past the left-out values. COUIToolTips[13] is 2130969513, which is
     * ToolTipsAttrs.couiToolTipsMinWidth, because the three style values after ContentTextColor
     * are missing. In the same way, index 18 holds ViewportOffsetBottom and skips the base style
     * value.
     */
    public static int COUIToolTips_couiToolTipsMinWidth = 13;
    public static int COUIToolTips_couiToolTipsPaddingBottom = 14;
    public static int COUIToolTips_couiToolTipsPaddingEnd = 15;
    public static int COUIToolTips_couiToolTipsPaddingStart = 16;
    public static int COUIToolTips_couiToolTipsPaddingTop = 17;
    public static int COUIToolTips_couiToolTipsViewportOffsetBottom = 18;
    public static int COUIToolTips_couiToolTipsViewportOffsetEnd = 19;
    public static int COUIToolTips_couiToolTipsViewportOffsetStart = 20;
    public static int COUIToolTips_couiToolTipsViewportOffsetTop = 21;

    /**
     * The private constructor keeps the class a holder of static values only.
     */
    private ToolTipsStyleable() {
    }
}
