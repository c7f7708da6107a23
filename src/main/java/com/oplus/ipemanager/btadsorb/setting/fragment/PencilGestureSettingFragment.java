/*
 * Drives the settings screen that chooses which action a pencil gesture triggers, for the
 * single-click, double-click or long-click-v2 gesture named by clickType. clickType must be set
 * before the preferences are created. onCreatePreferences inflates the screen, shows only the
 * choices that apply to that gesture, then syncs the check marks and header summary from the
 * matching Settings.Global integer, and onResume repeats that sync. A tap on a choice in
 * onPreferenceTreeClick writes the new value through GlobalSettingsProxy, moves the single check
 * mark, and refreshes the tool-name switch and summary. onCreate binds CoreService and onDestroy
 * unbinds it, guarded by serviceBound.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIMarkPreference;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.ViewBinderFragment;
import com.oplus.ipemanager.btadsorb.widget.CustomPreference;
import settings.bridge.GlobalSettingsProxy;
import ipe.keyboard.IpeLog;
import landeto.ServiceConnectionDispatcher;
import settings.fragment.BaseSettingsFragment;

public final class PencilGestureSettingFragment extends BaseSettingsFragment {
    /**
     * Stored value meaning the gesture does nothing; with this value the header is hidden instead
     * of showing a summary.
     */
    private static final int CLOSE_VALUE = 0;
    /**
     * Gesture whose setting this screen edits; only "single_click", "double_click" and
     * "long_click_v2" are acted on. It is read on every refresh, so it has to be assigned before
     * onCreatePreferences runs; with null or any other string every action item stays hidden.
     */
    public String clickType;
    public boolean isButtonPen = true;
    /**
     * Header item whose summary describes the chosen action; it is hidden for long click and for
     * the close value.
     */
    public Preference headerPref;
    public COUIMarkPreference colorPickerPref;
    public COUIMarkPreference erasePref;
    public COUIMarkPreference globalWheelPref;
    public COUIMarkPreference itemClosePref;
    public COUIMarkPreference recentToolPref;
    public COUIMarkPreference smartCollectPref;
    /**
     * Hidden on the long-click screen together with the tool-name switch.
     */
    public COUIPreferenceCategory wheelSettingCategory;
    /**
     * Null when the key is missing or the item is not a COUISwitchPreference, and every use checks
     * for that.
     */
    public COUISwitchPreference showToolNamePref;
    public CustomPreference tutorialPref;
    /**
     * When set, onDestroy hands it a null binder before the service is unbound.
     */
    public IUIPageCallback pageCallback;
    /**
     * Set to true in onCreate and back to false in onDestroy, so the unbind path runs at most once
     * per bind.
     */
    public boolean serviceBound;
    /**
     * Chooses between two string sets for the header summary: true uses the *_new and *_click
     * strings, false the double_tap and pinch strings.
     */
    public boolean useNewStrings = true;

    /**
     * The same instance is passed to bindService and unbindService, which Android requires to
     * match the connection that was bound.
     */
    public final ServiceConnectionDispatcher serviceConnection = new ServiceConnectionDispatcher(this, 14);

    // Setting values: 0 close, 1 erase, 2 recent tool, 3 color picker, 4 global wheel
    public final void initCurrentSettingValue() {
        // Marks the choice that matches the stored value without unchecking the others, so callers
        // run clearChecked first, as onCreatePreferences and onResume do. Nothing is marked when
        // there is no context or when clickType is null or unknown.
        Context context = getContext();
        if (context != null) {
            String type = this.clickType;
            if (type == null) {
                return;
            }
            int currentValue = 0;
            // A hash match is confirmed with equals, so a different string that shares the hash
            // code just returns.
            switch (type.hashCode()) {
                case 1374143386:
                    if (!type.equals("double_click")) {
                        return;
                    }
                    // A missing double-click setting reads as 1, the erase action.
                    currentValue = Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_double_click", 1);
                    androidx.window.embedding.b_2.r("initCurrentSettingValue double click, currentValue: ", currentValue, "PencilGestureSettingFragment");
                    if (currentValue != 0) {
                        if (currentValue != 1) {
                            if (currentValue != 2) {
                                if (currentValue != 3) {
                                    // Out-of-range double-click values are repaired: a stored 7,
                                    // for example, is rewritten as 1 and the erase item is marked,
                                    // so later reads agree with the screen.
                                    if (currentValue != 4) {
                                        IpeLog.logError("PencilGestureSettingFragment", "initCurrentSettingValue double click, invalid value: " + currentValue + ", reset to ERASE_VALUE");
                                        GlobalSettingsProxy.putInt(1, "ipe_pencil_double_click");
                                        COUIMarkPreference erase = this.erasePref;
                                        if (erase != null) {
                                            erase.setChecked(true);
                                        }
                                    } else {
                                        COUIMarkPreference globalWheel = this.globalWheelPref;
                                        if (globalWheel != null) {
                                            globalWheel.setChecked(true);
                                        }
                                    }
                                } else {
                                    COUIMarkPreference colorPicker = this.colorPickerPref;
                                    if (colorPicker != null) {
                                        colorPicker.setChecked(true);
                                    }
                                }
                            } else {
                                COUIMarkPreference recentTool = this.recentToolPref;
                                if (recentTool != null) {
                                    recentTool.setChecked(true);
                                }
                            }
                        } else {
                            COUIMarkPreference erase = this.erasePref;
                            if (erase != null) {
                                erase.setChecked(true);
                            }
                        }
                    } else {
                        // Value 0 marks only the close item and returns.
                        COUIMarkPreference itemClose = this.itemClosePref;
                        if (itemClose != null) {
                            itemClose.setChecked(true);
                            return;
                        }
                        return;
                    }
                    break;
                case 1955288822:
                    if (!type.equals("long_click_v2")) {
                        return;
                    }
                    // Long click knows only 0 (close) and 1 (smart collect) and defaults to 1; any
                    // other value leaves every item unmarked and is not rewritten.
                    currentValue = Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_long_click_v2", 1);
                    androidx.window.embedding.b_2.r("initCurrentSettingValue long click v2, currentValue: ", currentValue, "PencilGestureSettingFragment");
                    if (currentValue != 0) {
                        if (currentValue != 1) {
                            return;
                        }
                        COUIMarkPreference smartCollect = this.smartCollectPref;
                        if (smartCollect != null) {
                            smartCollect.setChecked(true);
                            return;
                        }
                        return;
                    }
                    {
                        COUIMarkPreference itemClose = this.itemClosePref;
                        if (itemClose != null) {
                            itemClose.setChecked(true);
                        }
                    }
                    break;
                case 2135447249:
                    if (!type.equals("single_click")) {
                        return;
                    }
                    // Single click defaults to 4, the global wheel; unlike double click, an
                    // unknown value is not rewritten and leaves no item marked.
                    currentValue = Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_single_click", 4);
                    androidx.window.embedding.b_2.r("initCurrentSettingValue single click, currentValue: ", currentValue, "PencilGestureSettingFragment");
                    if (currentValue != 0) {
                        if (currentValue != 1) {
                            if (currentValue != 2) {
                                if (currentValue != 3) {
                                    if (currentValue == 4) {
                                        COUIMarkPreference globalWheel = this.globalWheelPref;
                                        if (globalWheel != null) {
                                            globalWheel.setChecked(true);
                                        }
                                    }
                                } else {
                                    COUIMarkPreference colorPicker = this.colorPickerPref;
                                    if (colorPicker != null) {
                                        colorPicker.setChecked(true);
                                    }
                                }
                            } else {
                                COUIMarkPreference recentTool = this.recentToolPref;
                                if (recentTool != null) {
                                    recentTool.setChecked(true);
                                }
                            }
                        } else {
                            COUIMarkPreference erase = this.erasePref;
                            if (erase != null) {
                                erase.setChecked(true);
                            }
                        }
                    } else {
                        COUIMarkPreference itemClose = this.itemClosePref;
                        if (itemClose != null) {
                            itemClose.setChecked(true);
                            return;
                        }
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Unchecks all six action items so that exactly one can be marked afterwards; items missing
     * from the inflated screen are skipped.
     */
    public final void clearChecked() {
        COUIMarkPreference globalWheel = this.globalWheelPref;
        if (globalWheel != null) {
            globalWheel.setChecked(false);
        }
        COUIMarkPreference smartCollect = this.smartCollectPref;
        if (smartCollect != null) {
            smartCollect.setChecked(false);
        }
        COUIMarkPreference erase = this.erasePref;
        if (erase != null) {
            erase.setChecked(false);
        }
        COUIMarkPreference recentTool = this.recentToolPref;
        if (recentTool != null) {
            recentTool.setChecked(false);
        }
        COUIMarkPreference colorPicker = this.colorPickerPref;
        if (colorPicker != null) {
            colorPicker.setChecked(false);
        }
        COUIMarkPreference itemClose = this.itemClosePref;
        if (itemClose != null) {
            itemClose.setChecked(false);
        }
    }

    /**
     * Shows or hides the header and sets its summary to the text for the stored action of
     * clickType. Long click and a stored 0 hide the header and return; for single and double click
     * a value from 1 to 4 picks one string from the set chosen by useNewStrings.
     */
    public final void updatePreferenceSummary() {
        Integer currentValue;
        if (getContext() == null) {
            return;
        }
        // The long-click gesture never shows a header, so its setting is not read here.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "long_click_v2")) {
            Preference header = this.headerPref;
            if (header != null) {
                header.setVisible(false);
                return;
            }
            return;
        }
        // Reads the same setting names and defaults as initCurrentSettingValue; a missing context,
        // a null clickType or an unknown gesture gives null, which leaves the header untouched.
        Context context = getContext();
        if (context != null) {
            String type = this.clickType;
            if (type == null) {
                currentValue = null;

            } else {
                switch (type.hashCode()) {
                    case 1374143386:
                        if (type.equals("double_click")) {
                            // Boxed so that null can stand for "no value read" in the check below.
                            currentValue = Integer.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_double_click", 1));
                            break;
                        }
                        currentValue = null;
                        break;
                    case 1955288822:
                        if (type.equals("long_click_v2")) {
                            currentValue = Integer.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_long_click_v2", 1));
                            break;
                        }
                        currentValue = null;
                        break;
                    case 2135447249:
                        if (type.equals("single_click")) {
                            currentValue = Integer.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_single_click", 4));
                            break;
                        }
                        currentValue = null;
                        break;
                    default:
                        currentValue = null;
                }
            }
        } else {
            currentValue = null;
        }
        if (currentValue != null) {
            int intValue = currentValue.intValue();
            Integer summaryRes = null;
            // Closed gesture: the header is hidden and its old summary is left in place.
            if (intValue == CLOSE_VALUE) {
                Preference header = this.headerPref;
                if (header != null) {
                    header.setVisible(false);
                    return;
                }
                return;
            }

            Preference header = this.headerPref;
            if (header != null) {
                header.setVisible(true);
            }
            String type = this.clickType;
            if (type != null) {
                // Picks the summary resource, for example double_click with value 2 yields
                // ipe_pencil_double_click_switch_recent_new when useNewStrings is true and
                // ipe_pencil_double_tap_switch_recent when it is false.
                switch (type.hashCode()) {
                    case 1374143386:
                        if (type.equals("double_click")) {
                            if (this.useNewStrings) {
                                if (intValue == 1) {
                                    summaryRes = StringResourceIds.ipe_pencil_double_click_switch_eraser_new;
                                } else if (intValue == 2) {
                                    summaryRes = StringResourceIds.ipe_pencil_double_click_switch_recent_new;
                                } else if (intValue == 3) {
                                    summaryRes = StringResourceIds.ipe_pencil_double_click_show_color;
                                } else if (intValue == 4) {
                                    summaryRes = StringResourceIds.ipe_pencil_double_click_open_wheel_new;
                                }
                            } else if (intValue == 1) {
                                summaryRes = StringResourceIds.ipe_pencil_double_tap_switch_eraser;
                            } else if (intValue == 2) {
                                summaryRes = StringResourceIds.ipe_pencil_double_tap_switch_recent;
                            } else if (intValue == 3) {
                                summaryRes = StringResourceIds.ipe_pencil_double_tap_show_color;
                            } else if (intValue == 4) {
                                summaryRes = StringResourceIds.ipe_pencil_double_tap_open_wheel;
                            }
                        }
                        break;
                    case 1955288822:
                        if (type.equals("long_click_v2") && intValue == 1) {
                            summaryRes = StringResourceIds.ipe_pencil_long_press_ai_ability;
                        }
                        break;
                    case 2135447249:
                        if (type.equals("single_click")) {
                            if (this.useNewStrings) {
                                if (intValue == 1) {
                                    summaryRes = StringResourceIds.ipe_pencil_single_click_switch_eraser_new;
                                } else if (intValue == 2) {
                                    summaryRes = StringResourceIds.ipe_pencil_single_click_switch_recent_new;
                                } else if (intValue == 3) {
                                    summaryRes = StringResourceIds.ipe_pencil_single_click_show_color_new;
                                } else if (intValue == 4) {
                                    summaryRes = StringResourceIds.ipe_pencil_single_click_open_wheel_btn;
                                }
                            } else if (intValue == 1) {
                                summaryRes = StringResourceIds.ipe_pencil_pinch_switch_eraser;
                            } else if (intValue == 2) {
                                summaryRes = StringResourceIds.ipe_pencil_pinch_switch_recent;
                            } else if (intValue == 3) {
                                summaryRes = StringResourceIds.ipe_pencil_pinch_show_color;
                            } else if (intValue == 4) {
                                summaryRes = StringResourceIds.ipe_pencil_pinch_open_wheel;
                            }
                        }
                        break;
                }
            }

            Preference summaryHeader = this.headerPref;
            if (summaryHeader != null) {
                String summary = null;
                // A value outside 1 to 4, such as 9, leaves summaryRes null, so the summary is
                // replaced by an empty string rather than kept.
                if (summaryRes != null) {
                    summary = getString(summaryRes.intValue());
                }
                summaryHeader.setSummary(summary != null ? summary : "");
            }
        }
    }

    /**
     * Hides the show-tool-name switch for any gesture other than single or double click, including
     * a null clickType. Otherwise it reads the stored action with the same defaults of 1 and 4
     * used elsewhere: a double-click value of 1 disables the switch, and single click with nothing
     * stored (read as 4) enables it.
     */
    public final void updateShowToolNameState() {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "single_click") && !kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "double_click")) {
            COUISwitchPreference showToolName = this.showToolNamePref;
            if (showToolName != null) {
                showToolName.setVisible(false);
                return;
            }
            return;
        }
        Context context = getContext();
        if (context != null) {
            int currentValue = Settings.Global.getInt(context.getContentResolver(), kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "double_click") ? "ipe_pencil_double_click" : "ipe_pencil_single_click", kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "double_click") ? 1 : 4);
            COUISwitchPreference showToolName = this.showToolNamePref;
            if (showToolName != null) {
                // Tool names only apply while the global wheel is selected
                showToolName.setEnabled(currentValue == 4);
            }
        }
    }



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("PencilGestureSettingFragment", "onCreate");

        IpeLog.logDebug("PencilGestureSettingFragment", "startAndBindCoreService");
        // serviceBound is raised before binding so that onDestroy pairs an unbind with this call;
        // BIND_AUTO_CREATE starts CoreService if it is not already running.
        Bundle serviceBundle = new Bundle();
        Intent intent = new Intent(getContext(), CoreService.class);
        intent.setAction("com.oplus.ipemanager.action.TOUCH_FEEDBACK");
        intent.putExtra("bundle", serviceBundle);
        this.serviceBound = true;
        Context context = getContext();
        if (context != null) {
            context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
        // Builds the screen, hides every action item and the header, re-shows only those valid for
        // clickType, then syncs the check marks and summary.
        IpeLog.logDebug("PencilGestureSettingFragment", "onCreatePreferences");
        addPreferencesFromResource(LayoutIds2.pencil_gesture_setting);
        // Direct casts: each of these keys must be a COUIMarkPreference in the
        // pencil_gesture_setting resource, or a ClassCastException is thrown; the switch and
        // tutorial below use instanceof and fall back to null instead.
        this.globalWheelPref = (COUIMarkPreference) findPreference("item_global_wheel");
        this.smartCollectPref = (COUIMarkPreference) findPreference("item_smart_collect");
        this.erasePref = (COUIMarkPreference) findPreference("item_erase");
        this.recentToolPref = (COUIMarkPreference) findPreference("item_recent_tool");
        this.colorPickerPref = (COUIMarkPreference) findPreference("item_color_picker");
        this.itemClosePref = (COUIMarkPreference) findPreference("item_item_close");
        Preference headerPreference = findPreference("pencil_gesture_pager_header");
        this.headerPref = headerPreference;
        if (headerPreference != null) {
            headerPreference.setLayoutResource(LayoutIds.pencil_gesture_pager_header_layout);
        }
        this.wheelSettingCategory = (COUIPreferenceCategory) findPreference("pencil_wheel_setting_category");
        Preference showToolNamePreference = findPreference("item_wheel_show_tool_name");
        this.showToolNamePref = showToolNamePreference instanceof COUISwitchPreference ? (COUISwitchPreference) showToolNamePreference : null;
        Preference tutorialPreference = findPreference("pencil_gesture_tutorial");
        this.tutorialPref = tutorialPreference instanceof CustomPreference ? (CustomPreference) tutorialPreference : null;
        Context context = getContext();
        if (context != null) {
            COUISwitchPreference showToolName = this.showToolNamePref;
            if (showToolName != null) {
                // The switch starts checked when ipe_pencil_wheel_show_tool_name is 1, which is
                // also the value used when the setting is absent.
                showToolName.setChecked(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_wheel_show_tool_name", 1) == 1);
                showToolName.setOnPreferenceChangeListener(new androidx.constraintlayout.core.state.b_2(11));
            }
        }
        CustomPreference tutorial = this.tutorialPref;
        if (tutorial != null) {
            tutorial.bindCallback = new ViewBinderFragment(this, 5);
        }
        androidx.window.embedding.b_2.s("updatePreferenceVisibility, mClickType: ", this.clickType, "PencilGestureSettingFragment");
        // Everything starts hidden, so a null or unknown clickType ends with no action item and no
        // header visible.
        Preference globalWheel = this.globalWheelPref;
        if (globalWheel != null) {
            globalWheel.setVisible(false);
        }
        Preference smartCollect = this.smartCollectPref;
        if (smartCollect != null) {
            smartCollect.setVisible(false);
        }
        Preference erase = this.erasePref;
        if (erase != null) {
            erase.setVisible(false);
        }
        Preference recentTool = this.recentToolPref;
        if (recentTool != null) {
            recentTool.setVisible(false);
        }
        Preference colorPicker = this.colorPickerPref;
        if (colorPicker != null) {
            colorPicker.setVisible(false);
        }
        Preference itemClose = this.itemClosePref;
        if (itemClose != null) {
            itemClose.setVisible(false);
        }
        Preference header = this.headerPref;
        if (header != null) {
            header.setVisible(false);
        }
        String type = this.clickType;
        if (type != null) {
            switch (type.hashCode()) {
                // Single and double click share the same five actions plus the header; long click
                // gets only smart collect and close, and also hides the wheel category and the
                // tool-name switch.
                case 1374143386:
                    if (type.equals("double_click")) {
                        Preference doubleGlobalWheel = this.globalWheelPref;
                        if (doubleGlobalWheel != null) {
                            doubleGlobalWheel.setVisible(true);
                        }
                        Preference doubleErase = this.erasePref;
                        if (doubleErase != null) {
                            doubleErase.setVisible(true);
                        }
                        Preference doubleRecentTool = this.recentToolPref;
                        if (doubleRecentTool != null) {
                            doubleRecentTool.setVisible(true);
                        }
                        Preference doubleColorPicker = this.colorPickerPref;
                        if (doubleColorPicker != null) {
                            doubleColorPicker.setVisible(true);
                        }
                        Preference doubleItemClose = this.itemClosePref;
                        if (doubleItemClose != null) {
                            doubleItemClose.setVisible(true);
                        }
                        Preference doubleHeader = this.headerPref;
                        if (doubleHeader != null) {
                            doubleHeader.setVisible(true);
                        }
                        break;
                    } else {
                        break;
                    }
                case 1955288822:
                    if (type.equals("long_click_v2")) {
                        Preference longSmartCollect = this.smartCollectPref;
                        if (longSmartCollect != null) {
                            longSmartCollect.setVisible(true);
                        }
                        Preference longItemClose = this.itemClosePref;
                        if (longItemClose != null) {
                            longItemClose.setVisible(true);
                        }
                        COUIPreferenceCategory wheelCategory = this.wheelSettingCategory;
                        if (wheelCategory != null) {
                            wheelCategory.setVisible(false);
                        }
                        COUISwitchPreference showToolName = this.showToolNamePref;
                        if (showToolName != null) {
                            showToolName.setVisible(false);
                            break;
                        }
                    }
                    break;
                case 2135447249:
                    if (type.equals("single_click")) {
                        Preference singleGlobalWheel = this.globalWheelPref;
                        if (singleGlobalWheel != null) {
                            singleGlobalWheel.setVisible(true);
                        }
                        Preference singleErase = this.erasePref;
                        if (singleErase != null) {
                            singleErase.setVisible(true);
                        }
                        Preference singleRecentTool = this.recentToolPref;
                        if (singleRecentTool != null) {
                            singleRecentTool.setVisible(true);
                        }
                        Preference singleColorPicker = this.colorPickerPref;
                        if (singleColorPicker != null) {
                            singleColorPicker.setVisible(true);
                        }
                        Preference singleItemClose = this.itemClosePref;
                        if (singleItemClose != null) {
                            singleItemClose.setVisible(true);
                        }
                        Preference singleHeader = this.headerPref;
                        if (singleHeader != null) {
                            singleHeader.setVisible(true);
                            break;
                        }
                    }
                    break;
            }
        }
        // Order matters: clearChecked must come before initCurrentSettingValue because that method
        // only sets marks, and the summary is computed again afterwards because
        // initCurrentSettingValue may rewrite an invalid double-click value to 1.
        updateShowToolNameState();
        updatePreferenceSummary();
        clearChecked();
        initCurrentSettingValue();
        updatePreferenceSummary();
    }

    @Override
    public final void onDestroy() {
        IpeLog.logDebug("PencilGestureSettingFragment", "onDestroy");
        super.onDestroy();
        IpeLog.logDebug("PencilGestureSettingFragment", "unbindCoreService");
        // Unbinds only once, using serviceBound, and clears the page callback's binder before the
        // connection is released.
        if (this.serviceBound) {
            this.serviceBound = false;
            IUIPageCallback callback = this.pageCallback;
            if (callback != null) {
                callback.setIUIPageCbBinder(null);
            }
            Context context = getContext();
            if (context != null) {
                context.unbindService(this.serviceConnection);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        IpeLog.logDebug("PencilGestureSettingFragment", "onPause");
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // A null preference or a preference without a key falls through to the warning and the
        // base-class handling.
        String key = preference != null ? preference.getKey() : null;

        if (key != null) {
            // Each branch writes the new value first, then calls clearChecked and marks the chosen
            // item, then refreshes the tool-name switch and summary, which read Settings.Global
            // again.
            switch (key) {
                case "item_global_wheel": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_GLOBAL_WHEEL click");
                    // Any clickType other than double_click, including null, writes the
                    // single-click setting.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.clickType, "double_click")) {
                        GlobalSettingsProxy.putInt(4, "ipe_pencil_double_click");
                    } else {
                        GlobalSettingsProxy.putInt(4, "ipe_pencil_single_click");
                    }
                    clearChecked();
                    COUIMarkPreference globalWheel = this.globalWheelPref;
                    if (globalWheel != null) {
                        globalWheel.setChecked(true);
                    }
                    updateShowToolNameState();
                    updatePreferenceSummary();
                    return true;
                }

                case "item_smart_collect": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_SMART_COLLECT click");
                    // Smart collect is shown only for long click, so it always writes 1 to the
                    // long-click setting.
                    GlobalSettingsProxy.putInt(1, "ipe_pencil_long_click_v2");
                    clearChecked();
                    COUIMarkPreference smartCollect = this.smartCollectPref;
                    if (smartCollect != null) {
                        smartCollect.setChecked(true);
                    }
                    updateShowToolNameState();
                    updatePreferenceSummary();
                    return true;
                }

                case "item_erase": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_ERASE click");
                    String type = this.clickType;
                    // Erase applies only to single and double click; for long click or null no
                    // setting name is found and nothing changes, but the click is still reported
                    // as handled.
                    String settingName = type != null ? kotlin.jvm.internal.Intrinsics.areEqual(type, "single_click") ? "ipe_pencil_single_click" : kotlin.jvm.internal.Intrinsics.areEqual(type, "double_click") ? "ipe_pencil_double_click" : null : null;
                    if (settingName != null) {
                        GlobalSettingsProxy.putInt(1, settingName);
                        clearChecked();
                        COUIMarkPreference erase = this.erasePref;
                        if (erase != null) {
                            erase.setChecked(true);
                        }
                        updateShowToolNameState();
                        updatePreferenceSummary();
                    }
                    return true;
                }

                case "item_recent_tool": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_RECENT_TOOL click");
                    String type = this.clickType;
                    // Same mapping as erase; value 2 selects the recent tool.
                    String settingName = type != null ? kotlin.jvm.internal.Intrinsics.areEqual(type, "single_click") ? "ipe_pencil_single_click" : kotlin.jvm.internal.Intrinsics.areEqual(type, "double_click") ? "ipe_pencil_double_click" : null : null;
                    if (settingName != null) {
                        GlobalSettingsProxy.putInt(2, settingName);
                        clearChecked();
                        COUIMarkPreference recentTool = this.recentToolPref;
                        if (recentTool != null) {
                            recentTool.setChecked(true);
                        }
                        updateShowToolNameState();
                        updatePreferenceSummary();
                    }
                    return true;
                }

                case "item_color_picker": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_COLOR_PICKER click");
                    String type = this.clickType;
                    // Value 3 selects the color picker, again only for single or double click.
                    String settingName = type != null ? kotlin.jvm.internal.Intrinsics.areEqual(type, "single_click") ? "ipe_pencil_single_click" : kotlin.jvm.internal.Intrinsics.areEqual(type, "double_click") ? "ipe_pencil_double_click" : null : null;
                    if (settingName != null) {
                        GlobalSettingsProxy.putInt(3, settingName);
                        clearChecked();
                        COUIMarkPreference colorPicker = this.colorPickerPref;
                        if (colorPicker != null) {
                            colorPicker.setChecked(true);
                        }
                        updateShowToolNameState();
                        updatePreferenceSummary();
                    }
                    return true;
                }

                case "item_item_close": {
                    IpeLog.logDebug("PencilGestureSettingFragment", "KEY_ITEM_CLOSE click");
                    String type = this.clickType;
                    // Close is offered for all three gestures, so each one maps to its own
                    // setting, which receives 0.
                    String settingName = null;
                    if (type != null) {
                        switch (type.hashCode()) {
                            case 1374143386:
                                if (type.equals("double_click")) {
                                    settingName = "ipe_pencil_double_click";
                                }
                                break;
                            case 1955288822:
                                if (type.equals("long_click_v2")) {
                                    settingName = "ipe_pencil_long_click_v2";
                                }
                                break;
                            case 2135447249:
                                if (type.equals("single_click")) {
                                    settingName = "ipe_pencil_single_click";
                                }
                                break;
                        }
                    }
                    if (settingName != null) {
                        GlobalSettingsProxy.putInt(0, settingName);
                        clearChecked();
                        COUIMarkPreference itemClose = this.itemClosePref;
                        if (itemClose != null) {
                            itemClose.setChecked(true);
                        }
                        updateShowToolNameState();
                        updatePreferenceSummary();
                    }
                    return true;
                }

                default:
                    break;
            }
        }
        // Reached only for a null key or a key not handled above.
        IpeLog.logWarn("PencilGestureSettingFragment", "Unknown preference key: " + key);
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IpeLog.logDebug("PencilGestureSettingFragment", "onResume");
        // Re-reads the settings on each resume so the marks, switch state and summary match the
        // values stored now; clearChecked again comes before initCurrentSettingValue.
        clearChecked();
        initCurrentSettingValue();
        updateShowToolNameState();
        updatePreferenceSummary();
    }

    @Override
    public final void onStart() {
        super.onStart();
        IpeLog.logDebug("PencilGestureSettingFragment", "onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();
        IpeLog.logDebug("PencilGestureSettingFragment", "onStop");
    }
}
