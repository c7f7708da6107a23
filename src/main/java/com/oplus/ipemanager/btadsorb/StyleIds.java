/*
 * Table of integer identifiers for named styles and themes, held as public static fields. The
 * private constructor blocks instantiation. Nothing here is computed: each value is read as is
 * wherever a style id is needed, and no field is final.
 */
package com.oplus.ipemanager.btadsorb;

public final class StyleIds {
    /**
     * Names mix camel case, underscores and lowercase, as in background_dialog_style below.
     * Renaming a field breaks every reference to it.
     */
    public static int AppNoTitleTheme = 2131886124;
    public static int AppTransparentTheme = 2131886125;
    public static int COUIAlertDialog_SingleEdit = 2131886423;
    public static int CardBackground = 2131886688;
    public static int CardMainLayout = 2131886689;
    public static int CardNotificationSummary = 2131886690;
    public static int CardNotificationTitle = 2131886691;
    public static int DarkForceStyle = 2131886696;
    public static int InputDialog = 2131886719;
    public static int KeyboardActivityTheme = 2131886720;
    public static int LinkActionSubText = 2131886721;
    public static int LinkActionText = 2131886722;
    public static int ListSummary = 2131886723;
    public static int ListTitle = 2131886724;
    public static int PencilPanelDialog = 2131886746;
    public static int PermissionDialog = 2131886747;
    public static int PreferenceDescription = 2131886829;
    public static int PreferenceTitle = 2131886848;
    public static int RoundedDialog = 2131886850;
    public static int ScribeUsageTab = 2131886869;
    public static int ScribeUsageTabTextAppearance = 2131886870;
    public static int SingleActionText = 2131886921;
    public static int Theme_IPeManager = 2131887151;
    public static int TransparentActivityTheme = 2131887327;
    public static int UDeviceSwitchStyle = 2131887328;
    public static int background_dialog_style = 2131887813;
    public static int pencilTheme = 2131887856;

    private StyleIds() {
    }
}
