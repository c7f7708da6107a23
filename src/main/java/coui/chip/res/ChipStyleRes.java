/*
 * Style resource ids for each chip variant (choice, input, record, selection, suggestion and their
 * icon and collapsable forms) and for the chip group, held as mutable static ints.
 */
package coui.chip.res;

public final class ChipStyleRes {
    public static int Widget_COUI_Chip = 2131887476;

    public static int Widget_COUI_Chip_Choice = 2131887477;

    public static int Widget_COUI_Chip_Input = 2131887478;

    public static int Widget_COUI_Chip_Record = 2131887479;

    public static int Widget_COUI_Chip_Selection = 2131887480;

    public static int Widget_COUI_Chip_Selection_Icon = 2131887481;

    public static int Widget_COUI_Chip_Suggestion = 2131887482;

    public static int Widget_COUI_Chip_Suggestion_Collapsable = 2131887483;

    public static int Widget_COUI_COUIChipGroup = 2131887433;

    private ChipStyleRes() {
    }
}
