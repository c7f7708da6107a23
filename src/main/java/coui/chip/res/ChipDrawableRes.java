/*
 * Drawable resource ids for the chip close icon and the chip-group collapse and expand icons.
 */
package coui.chip.res;

public final class ChipDrawableRes {
    public static int ic_chip_close = 2131231781;

    public static int ic_chip_collapse = 2131231782;

    public static int ic_chip_expand = 2131231783;

    private ChipDrawableRes() {
    }
}
