/*
 * Holds one named integer constant for a fast-scroller string; no instances.
 */
package coui.fastscroller.res;

public final class FastScrollerStrings {
    public static int fast_scroller_dots = 2131820758;

    private FastScrollerStrings() {
    }
}
