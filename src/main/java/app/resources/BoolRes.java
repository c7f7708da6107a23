/*
 * Holds one boolean resource id as a mutable static int.
 */
package app.resources;

/**
 * Bool resource ids.
 */
public final class BoolRes {
    private BoolRes() {
    }

    public static int is_status_white = 2131034130;
}
