/*
 * Holds the attribute resource ids for the chip and chip-group widgets as public static int
 * fields, one per attribute name. The same numbers appear again as literals inside
 * ChipStyleable.COUIChip and ChipStyleable.COUIChipGroup. For example, checkDisabledTextColor sits
 * at index 9 of COUIChip and checkedChip at index 0 of COUIChipGroup. Those arrays hold their own
 * copies, so assigning a new value to a field here leaves the arrays unchanged and the two can
 * drift apart.
 */
package coui.chip.res;

/**
 * Only static fields are declared, and the private constructor at the end keeps the class from
 * being instantiated.
 */
public final class ChipAttrIds {
    /**
     * The fields are not final, so any code can reassign them at run time; readers then see the
     * last stored value, not the initializer.
     */
    public static int checkDisabledTextColor = 2130968803;

    public static int checkedBackgroundColor = 2130968808;

    public static int checkedChip = 2130968810;

    public static int checkedChipIconTint = 2130968811;

    public static int checkedDisabledBackgroundColor = 2130968812;

    public static int checkedDisabledChipIconTint = 2130968813;

    public static int checkedDisabledTextColor = 2130968814;

    public static int checkedFontFamily = 2130968815;

    public static int checkedTextAppearance = 2130968823;

    public static int checkedTextColor = 2130968824;

    public static int chipAnimationEnable = 2130968831;

    public static int chipCornerRadius = 2130968833;

    public static int chipEndPadding = 2130968834;

    public static int chipIcon = 2130968836;

    public static int chipIconApplyTint = 2130968837;

    public static int chipIconEndPadding = 2130968839;

    public static int chipIconSize = 2130968840;

    public static int chipIconStartPadding = 2130968841;

    public static int chipIconVisible = 2130968843;

    public static int chipSpacing = 2130968846;

    public static int chipSpacingHorizontal = 2130968847;

    public static int chipSpacingVertical = 2130968848;

    public static int chipStartPadding = 2130968850;

    public static int closeIcon = 2130968873;

    public static int closeIconEndPadding = 2130968875;

    public static int closeIconSize = 2130968876;

    public static int closeIconStartPadding = 2130968877;

    public static int closeIconTouchBoundsSize = 2130968879;

    public static int closeIconVisible = 2130968880;

    public static int collapsedMaxRows = 2130968885;

    /**
     * couiChipGroupStyle and couiChipStyle appear in neither styleable array. checkedChip, the
     * three chipSpacing ids, collapsedMaxRows, isCollapsable, isCollapsed, selectionRequired,
     * singleLine and singleSelection make up COUIChipGroup. Every other id here is an entry of
     * COUIChip.
     */
    public static int couiChipGroupStyle = 2130969026;

    public static int couiChipStyle = 2130969027;

    public static int disabledTextColor = 2130969697;

    public static int isCollapsable = 2130969958;

    public static int isCollapsed = 2130969959;

    public static int openCheckedTextFontFamily = 2130970284;

    public static int selectionRequired = 2130970435;

    public static int singleLine = 2130970461;

    public static int singleSelection = 2130970463;

    public static int textEndPadding = 2130970649;

    public static int textStartPadding = 2130970664;

    public static int uncheckedBackgroundColor = 2130970750;

    public static int uncheckedChipIconTint = 2130970751;

    public static int uncheckedDisabledBackgroundColor = 2130970752;

    public static int uncheckedDisabledChipIconTint = 2130970753;

    public static int uncheckedDisabledTextColor = 2130970754;

    public static int uncheckedTextColor = 2130970756;

    private ChipAttrIds() {
    }
}
