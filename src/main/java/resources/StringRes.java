/*
 * Holds two string resource identifiers in a holder that cannot be instantiated.
 */
package resources;

public final class StringRes {
    public static int red_dot_description = 2131821218;
    public static int red_dot_more = 2131821219;

    private StringRes() {
    }
}
