/*
 * View and tag ids: the chip group's collapse and expand buttons, and row_index_key.
 */
package coui.chip.res;

public final class ChipIdRes {
    public static int coui_chip_group_collapse_button = 2131296509;

    public static int coui_chip_group_expand_button = 2131296510;

    public static int row_index_key = 2131297118;

    private ChipIdRes() {
    }
}
