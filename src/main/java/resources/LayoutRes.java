/*
 * Holds one layout resource identifier, coui_tag_view_layout, in a holder that cannot be
 * instantiated.
 */
package resources;

public final class LayoutRes {
    public static int coui_tag_view_layout = 2131493042;

    private LayoutRes() {
    }
}
