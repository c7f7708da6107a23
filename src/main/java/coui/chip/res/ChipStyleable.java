/*
 * Pairs two attribute-id arrays, COUIChip and COUIChipGroup, with index constants giving each
 * attribute's position in its array. Index names take the form Array_attribute, and each index
 * lands on the id of the same name in ChipAttrIds. For example, COUIChip_checkedTextColor = 17
 * points at 2130968824, which is ChipAttrIds.checkedTextColor. Within each array the ids ascend,
 * and the nine android_ indices occupy COUIChip's slots 0 to 8. Adding or reordering an array
 * entry means renumbering every index after it.
 */
package coui.chip.res;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class ChipStyleable {
    public static int COUIChip_android_checkable = 8;

    public static int COUIChip_android_checked = 3;

    public static int COUIChip_android_ellipsize = 2;

    public static int COUIChip_android_maxWidth = 4;

    public static int COUIChip_android_minHeight = 6;

    public static int COUIChip_android_minWidth = 5;

    public static int COUIChip_android_text = 7;

    /**
     * No initializer, so the value is the int default 0, which is the first slot of COUIChip.
     */
    public static int COUIChip_android_textAppearance;

    public static int COUIChip_android_textSize = 1;

    /**
     * The first app-defined attribute follows the nine android_ slots, hence index 9.
     */
    public static int COUIChip_checkDisabledTextColor = 9;

    public static int COUIChip_checkedBackgroundColor = 10;

    public static int COUIChip_checkedChipIconTint = 11;

    public static int COUIChip_checkedDisabledBackgroundColor = 12;

    public static int COUIChip_checkedDisabledChipIconTint = 13;

    public static int COUIChip_checkedDisabledTextColor = 14;

    public static int COUIChip_checkedFontFamily = 15;

    public static int COUIChip_checkedTextAppearance = 16;

    public static int COUIChip_checkedTextColor = 17;

    public static int COUIChip_chipAnimationEnable = 18;

    public static int COUIChip_chipCornerRadius = 19;

    public static int COUIChip_chipEndPadding = 20;

    public static int COUIChip_chipIcon = 21;

    public static int COUIChip_chipIconApplyTint = 22;

    public static int COUIChip_chipIconEndPadding = 23;

    public static int COUIChip_chipIconSize = 24;

    public static int COUIChip_chipIconStartPadding = 25;

    public static int COUIChip_chipIconVisible = 26;

    public static int COUIChip_chipStartPadding = 27;

    public static int COUIChip_closeIcon = 28;

    public static int COUIChip_closeIconEndPadding = 29;

    public static int COUIChip_closeIconSize = 30;

    public static int COUIChip_closeIconStartPadding = 31;

    public static int COUIChip_closeIconTouchBoundsSize = 32;

    public static int COUIChip_closeIconVisible = 33;

    public static int COUIChip_disabledTextColor = 34;

    public static int COUIChip_openCheckedTextFontFamily = 35;

    public static int COUIChip_textEndPadding = 36;

    public static int COUIChip_textStartPadding = 37;

    public static int COUIChip_uncheckedBackgroundColor = 38;

    public static int COUIChip_uncheckedChipIconTint = 39;

    public static int COUIChip_uncheckedDisabledBackgroundColor = 40;

    public static int COUIChip_uncheckedDisabledChipIconTint = 41;

    public static int COUIChip_uncheckedDisabledTextColor = 42;

    public static int COUIChip_uncheckedTextColor = 43;

    /**
     * There are 44 entries. Slots 0 to 8 hold the android_ attributes and slots 9 to 43 the
     * ChipAttrIds values in ascending order, so COUIChip_uncheckedTextColor = 43 is the last
     * element.
     */
    public static int[] COUIChip = {16842804, 16842901, 16842923, 16843014, 16843039, 16843071, 16843072, 16843087,
            16843237, 2130968803, 2130968808, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968823,
            2130968824, 2130968831, 2130968833, 2130968834, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841,
            2130968843, 2130968850, 2130968873, 2130968875, 2130968876, 2130968877, 2130968879, 2130968880, 2130969697,
            2130970284, 2130970649, 2130970664, 2130970750, 2130970751, 2130970752, 2130970753, 2130970754, 2130970756};

    /**
     * Ten entries, indexed 0 to 9 by the COUIChipGroup_ constants below and in ascending id order.
     */
    public static int[] COUIChipGroup = {2130968810, 2130968846, 2130968847, 2130968848, 2130968885, 2130969958,
            2130969959, 2130970435, 2130970461, 2130970463};

    public static int COUIChipGroup_chipSpacingVertical = 3;

    /**
     * Left at the default 0, which matches checkedChip's position as the first element of
     * COUIChipGroup.
     */
    public static int COUIChipGroup_checkedChip;

    public static int COUIChipGroup_chipSpacing = 1;

    public static int COUIChipGroup_chipSpacingHorizontal = 2;

    public static int COUIChipGroup_collapsedMaxRows = 4;

    public static int COUIChipGroup_isCollapsable = 5;

    public static int COUIChipGroup_isCollapsed = 6;

    public static int COUIChipGroup_selectionRequired = 7;

    public static int COUIChipGroup_singleLine = 8;

    public static int COUIChipGroup_singleSelection = 9;

    private ChipStyleable() {
    }
}
