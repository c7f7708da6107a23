/*
 * Holds one plurals identifier, resolved with a quantity choosing the text form.
 */
package resources;

public final class PluralRes {
    public static int red_dot_with_number_description = 2131689475;

    private PluralRes() {
    }
}
