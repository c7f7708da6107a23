/*
 * Attribute tables in the Android styleable layout. Each int[] lists attribute identifiers, and
 * each int field whose name starts with that array's name gives a position in it. That position is
 * used to read the matching value from a TypedArray obtained with the array. The private
 * constructor keeps the class from being instantiated.
 */
package com.oplus.ipemanager.btadsorb;

public final class StyleableIds {
    /**
     * For example, ButtonBarContainerTheme_metaButtonBarStyle is 1, which selects the second
     * entry, 2130970210.
     */
    public static int[] ButtonBarContainerTheme = {2130970209, 2130970210};
    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    /**
     * Four entries, indexed 0 to 3 by the fields below. For example,
     * LevelSettingPreference_minLevel = 3 selects 2130970217, and maxDesc = 0 selects 2130970195.
     */
    public static int[] LevelSettingPreference = {2130970195, 2130970199, 2130970213, 2130970217};
    public static int LevelSettingPreference_maxDesc = 0;
    public static int LevelSettingPreference_maxLevel = 1;
    public static int LevelSettingPreference_minDesc = 2;
    public static int LevelSettingPreference_minLevel = 3;
    public static int[] UDeviceModeAction = {2130968619, 2130970698};
    public static int UDeviceModeAction_action_bg_type = 0;
    public static int UDeviceModeAction_title = 1;
    public static int[] UDeviceModeButton = {2130968799, 2130970434};
    public static int UDeviceModeButton_centerIcon = 0;
    public static int UDeviceModeButton_selected = 1;
    /**
     * Six entries with indices 0 to 5. UDevicePrefView_summary_color = 5 reads the last one,
     * 2130970529.
     */
    public static int[] UDevicePrefView = {2130970008, 2130970009, 2130970010, 2130970011, 2130970456, 2130970529};
    public static int UDevicePrefView_item_bg_type = 0;
    public static int UDevicePrefView_item_icon = 1;
    public static int UDevicePrefView_item_summary = 2;
    public static int UDevicePrefView_item_title = 3;
    public static int UDevicePrefView_show_next = 4;
    public static int UDevicePrefView_summary_color = 5;
    public static int[] UDeviceSingleAction = {2130968594, 2130968616};
    public static int UDeviceSingleAction_actionIcon = 0;
    public static int UDeviceSingleAction_actionText = 1;
    /**
     * 24 entries, matched by the UDeviceSwitch_* indices 0 to 23 further down, not by the
     * UDeviceSwitchView_* fields that directly follow.
     */
    public static int[] UDeviceSwitch = {2130968698, 2130968699, 2130968700, 2130968702, 2130968703, 2130968704, 2130968856, 2130969943, 2130969944, 2130969945, 2130969946, 2130970123, 2130970300, 2130970301, 2130970302, 2130970303, 2130970304, 2130970305, 2130970559, 2130970674, 2130970675, 2130970676, 2130970677, 2130970678};
    /**
     * Indices 0 to 4 here belong to the five-entry UDeviceSwitchView array declared after them.
     * Used with UDeviceSwitch they would read different attributes.
     */
    public static int UDeviceSwitchView_switch_bg_type = 0;
    public static int UDeviceSwitchView_switch_checked = 1;
    public static int UDeviceSwitchView_switch_summary = 2;
    public static int UDeviceSwitchView_switch_summary_color = 3;
    public static int UDeviceSwitchView_switch_title = 4;
    public static int[] UDeviceSwitchView = {2130970567, 2130970568, 2130970569, 2130970570, 2130970571};
    /**
     * Indices for the UDeviceSwitch array run without gaps from 0 to 23. Inserting an attribute
     * into that array shifts the position of every later entry.
     */
    public static int UDeviceSwitch_barCheckedColor = 0;
    public static int UDeviceSwitch_barCheckedDisabledColor = 1;
    public static int UDeviceSwitch_barHeight = 2;
    public static int UDeviceSwitch_barUncheckedColor = 3;
    public static int UDeviceSwitch_barUncheckedDisabledColor = 4;
    public static int UDeviceSwitch_barWidth = 5;
    public static int UDeviceSwitch_circlePadding = 6;
    public static int UDeviceSwitch_innerCircleCheckedDisabledColor = 7;
    public static int UDeviceSwitch_innerCircleColor = 8;
    public static int UDeviceSwitch_innerCircleUncheckedDisabledColor = 9;
    public static int UDeviceSwitch_innerCircleWidth = 10;
    public static int UDeviceSwitch_loadingDrawable = 11;
    public static int UDeviceSwitch_outerCircleCheckedDisabledColor = 12;
    public static int UDeviceSwitch_outerCircleColor = 13;
    public static int UDeviceSwitch_outerCircleStrokeWidth = 14;
    public static int UDeviceSwitch_outerCircleUncheckedDisabledColor = 15;
    public static int UDeviceSwitch_outerCircleWidth = 16;
    public static int UDeviceSwitch_outerUnCheckedCircleColor = 17;
    public static int UDeviceSwitch_switchOuterCircleColor = 18;
    public static int UDeviceSwitch_themedCheckedDrawable = 19;
    public static int UDeviceSwitch_themedLoadingCheckedBackground = 20;
    public static int UDeviceSwitch_themedLoadingDrawable = 21;
    public static int UDeviceSwitch_themedLoadingUncheckedBackground = 22;
    public static int UDeviceSwitch_themedUncheckedDrawable = 23;

    private StyleableIds() {
    }
}
