/*
 * Holds the single drawable identifier, red_dot_stroke_circle, in a non-instantiable holder.
 */
package resources;

public final class DrawableRes {
    public static int red_dot_stroke_circle = 2131231921;

    private DrawableRes() {
    }
}
