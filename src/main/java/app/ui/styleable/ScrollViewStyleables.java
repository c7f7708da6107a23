/*
 * Static tables of attribute ids for four scroll view styles, each paired with its attribute's
 * position in that table; the arrays start null and are filled once in the static initializer.
 */
package app.ui.styleable;

public final class ScrollViewStyleables {
    public static int[] COUIHorizontalScrollView = null;
    public static int COUIHorizontalScrollView_couiScrollViewEnableVibrator = 0;
    public static int[] COUIMaxHeightScrollView = null;
    public static int COUIMaxHeightScrollView_scrollViewMaxHeight = 1;
    public static int COUIMaxHeightScrollView_scrollViewMinHeight = 2;
    public static int COUIMaxHeightScrollView_scrollViewInterceptWhenCannotScroll = 0;
    public static int[] COUINestedScrollView = null;
    public static int COUINestedScrollView_couiScrollViewEnableVibrator = 0;
    public static int[] COUIScrollView = null;
    public static int COUIScrollView_couiScrollViewEnableVibrator = 0;

    static {
        COUIHorizontalScrollView = new int[]{2130969316};
        // Order sets the indexes above: intercept flag at 0, max height at 1, min height at 2.
        COUIMaxHeightScrollView = new int[]{2130970417, 2130970418, 2130970419};
        COUINestedScrollView = new int[]{2130969316};
        COUIScrollView = new int[]{2130969316};
    }

    private ScrollViewStyleables() {
    }
}
