/*
 * Three named integer constants for fast-scroller drawables, held in a class that cannot be
 * instantiated.
 */
package coui.fastscroller.res;

public final class FastScrollerDrawables {
    public static int coui_fast_scroller_message_background = 2131231366;
    public static int coui_fast_scroller_slide_bar_background = 2131231367;
    public static int coui_fast_scroller_union = 2131231368;

    private FastScrollerDrawables() {
    }
}
