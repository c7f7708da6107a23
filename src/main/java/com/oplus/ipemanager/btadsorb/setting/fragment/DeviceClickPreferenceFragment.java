/*
 * Shows a single-choice list for what a pencil double-click does and keeps the choice in the
 * global setting ipe_pencil_double_click, where 0 maps to the reset item, 1 to erase, 2 to recent
 * tool and 3 to colors. onCreatePreferences has to run first: it reads the stored mode and writes
 * 1 when none exists, inflates the list, picks a portrait or landscape background for the device
 * named in the arguments, caches the four mark preferences in fields and checks the one that
 * matches the mode. onPreferenceTreeClick then uses those fields to keep exactly one item checked
 * and to write the new mode on each selection.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIMarkPreference;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.widget.CustomPreference;
import analytics.pencil.PencilEventTracker;
import androidx.window.embedding.b_2;
import ipe.keyboard.IpeLog;
import settings.bridge.GlobalSettingsProxy;
import settings.fragment.BaseSettingsFragment;

public final class DeviceClickPreferenceFragment extends BaseSettingsFragment {
    /**
     * Mark preferences cached by onCreatePreferences; onPreferenceTreeClick reads and unchecks
     * them, and skips any field that is still null.
     */
    public COUIMarkPreference erasePreference;
    public COUIMarkPreference recentToolPreference;
    public COUIMarkPreference colorsPreference;
    public COUIMarkPreference resetPreference;
    /**
     * Background image preference; onCreatePreferences sets its startFoldResId to a
     * device-specific drawable chosen by screen orientation.
     */
    public CustomPreference backgroundPreference;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("DeviceClickPreference", "onCreate");
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        ContentResolver contentResolver;
        String string;
        // getContext is null when the fragment is detached, so the resolver falls back to null in
        // that case.
        Context context = getContext();
        if (context != null) {
            contentResolver = context.getContentResolver();
        } else {
            contentResolver = null;
        }

        // -1 is the default returned when the setting has never been written, and the check below
        // treats it as the "no stored mode" case.
        int doubleClickMode = Settings.Global.getInt(contentResolver, "ipe_pencil_double_click", -1);
        b_2.r("onCreatePreferences clickMode =", doubleClickMode, "DeviceClickPreference");

        // No stored mode yet: default to erase (mode 1) and persist it.
        if (doubleClickMode == -1) {
            GlobalSettingsProxy.putInt(1, "ipe_pencil_double_click");
            doubleClickMode = 1;
        }

        // This must come before every findPreference call below, because those calls look up keys
        // defined in this resource.
        addPreferencesFromResource(LayoutIds2.device_single_choice_list);
        this.backgroundPreference = (CustomPreference) findPreference("ipe_pencil_bg");

        // The device name comes from the fragment arguments and stays null without them; it is
        // passed as is to PencilUtils to pick the drawable.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            string = bundle2.getString("device_name");
        } else {
            string = null;
        }

        Configuration configuration = null;

        Context context2 = getContext();
        if (context2 != null) {
            Resources resources = context2.getResources();
            if (resources != null) {
                configuration = resources.getConfiguration();
            }
        }

        // Orientation is boxed only for the log line, which prints null when no configuration is
        // reachable.
        Integer orientation = configuration != null ? Integer.valueOf(configuration.orientation) : null;
        IpeLog.logDebug("DeviceClickPreference", "onViewCreated orientation=" + orientation + " deviceName=" + string);

        Context context3 = getContext();
        Resources resources = null;
        if (context3 != null) {
            resources = context3.getResources();
        }

        // The configuration is fetched again for the branch below; a missing context or missing
        // resources leads to the else branch and the landscape drawable.
        Configuration configuration2 = null;
        if (resources != null) {
            configuration2 = resources.getConfiguration();
        }

        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT; any other value, including
        // undefined 0 and landscape 2, picks the landscape drawable.
        if (configuration2 != null && configuration2.orientation == 1) {
            CustomPreference custom = this.backgroundPreference;
            if (custom != null) {
                custom.startFoldResId = PencilUtils.getPencilBgResId(string);
            }
        } else {
            CustomPreference custom2 = this.backgroundPreference;
            if (custom2 != null) {
                custom2.startFoldResId = PencilUtils.getPencilBgLandResId(string);
            }
        }

        // findPreference returns null for a missing key, so each field may be null and every later
        // use guards against it.
        this.erasePreference = findPreference("pencil_erase_switch");
        this.recentToolPreference = findPreference("pencil_recent_tool_switch");
        this.colorsPreference = findPreference("pencil_colors_switch");
        // The reset item is held in a local so that the switch below can use it directly.
        COUIMarkPreference fragment = findPreference("pencil_reset_switch");
        this.resetPreference = fragment;

        // Only the item that matches the mode is checked; the others keep whatever state the XML
        // gives them. Example: an unset setting reads as -1, which becomes 1 above, so the erase
        // item is checked.
        switch (doubleClickMode) {
            case 0:
                if (fragment != null) {
                    fragment.setChecked(true);
                    break;
                }
                break;
            case 1:
                COUIMarkPreference cOUIMarkPreference = this.erasePreference;
                if (cOUIMarkPreference != null) {
                    cOUIMarkPreference.setChecked(true);
                    break;
                }
                break;
            case 2:
                COUIMarkPreference cOUIMarkPreference2 = this.recentToolPreference;
                if (cOUIMarkPreference2 != null) {
                    cOUIMarkPreference2.setChecked(true);
                    break;
                }
                break;
            case 3:
                COUIMarkPreference preference = this.colorsPreference;
                if (preference != null) {
                    preference.setChecked(true);
                    break;
                }
                break;
            // Values outside 0 to 3, such as a 4 written elsewhere, check nothing and are only
            // logged.
            default:
                IpeLog.logDebug("DeviceClickPreference", "click mode error");
                break;
        }
    }

    /**
     * All four keys follow the same pattern. If the clicked item is now unchecked, it is checked
     * again, so a click can't leave the list empty. If it is checked, its mode is written and the
     * other three items are unchecked. After that, the stored value is read back for logging, the
     * click is reported with its key, and the super call runs.
     */
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        ContentResolver contentResolver;
        // string stays null for a null preference, which sends control to the error log in the
        // outer else.
        String string = null;

        if (preference != null) {
            string = preference.getKey();
        }

        if (string != null) {
            switch (string) {
                case "pencil_erase_switch":
                    IpeLog.logDebug("DeviceClickPreference", "erase_switch click");
                    COUIMarkPreference cOUIMarkPreference = this.erasePreference;
                    // A null field counts as unchecked; the inner null check then skips the
                    // re-check, and control reaches the break after the if-else.
                    if (cOUIMarkPreference == null || !cOUIMarkPreference.isChecked()) {
                        COUIMarkPreference cOUIMarkPreference3 = this.erasePreference;
                        if (cOUIMarkPreference3 != null) {
                            cOUIMarkPreference3.setChecked(true);
                            break;
                        }
                    } else {
                        // Selecting erase stores mode 1, the value that onCreatePreferences maps
                        // back to this item.
                        GlobalSettingsProxy.putInt(1, "ipe_pencil_double_click");
                        COUIMarkPreference cOUIMarkPreference4 = this.recentToolPreference;
                        if (cOUIMarkPreference4 != null) {
                            cOUIMarkPreference4.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference5 = this.resetPreference;
                        if (cOUIMarkPreference5 != null) {
                            cOUIMarkPreference5.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference6 = this.colorsPreference;
                        if (cOUIMarkPreference6 != null) {
                            cOUIMarkPreference6.setChecked(false);
                        }
                    }
                    break;
                case "pencil_recent_tool_switch":
                    COUIMarkPreference cOUIMarkPreference7 = this.recentToolPreference;
                    // Same pattern as erase: an unchecked result is checked again, and a checked
                    // result clears the other three items.
                    if (cOUIMarkPreference7 == null || !cOUIMarkPreference7.isChecked()) {
                        COUIMarkPreference cOUIMarkPreference10 = this.recentToolPreference;
                        if (cOUIMarkPreference10 != null) {
                            cOUIMarkPreference10.setChecked(true);
                            break;
                        }
                    } else {
                        COUIMarkPreference cOUIMarkPreference12 = this.erasePreference;
                        if (cOUIMarkPreference12 != null) {
                            cOUIMarkPreference12.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference13 = this.colorsPreference;
                        if (cOUIMarkPreference13 != null) {
                            cOUIMarkPreference13.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference14 = this.resetPreference;
                        if (cOUIMarkPreference14 != null) {
                            cOUIMarkPreference14.setChecked(false);
                        }

                        // Mode 2 is written only after the other items have been cleared.
                        GlobalSettingsProxy.putInt(2, "ipe_pencil_double_click");
                    }
                    break;
                case "pencil_reset_switch":
                    COUIMarkPreference cOUIMarkPreference16 = this.resetPreference;
                    if (cOUIMarkPreference16 == null || !cOUIMarkPreference16.isChecked()) {
                        COUIMarkPreference cOUIMarkPreference19 = this.resetPreference;
                        if (cOUIMarkPreference19 != null) {
                            cOUIMarkPreference19.setChecked(true);
                            break;
                        }
                    } else {
                        // The reset item stores mode 0.
                        GlobalSettingsProxy.putInt(0, "ipe_pencil_double_click");
                        COUIMarkPreference cOUIMarkPreference17 = this.erasePreference;
                        if (cOUIMarkPreference17 != null) {
                            cOUIMarkPreference17.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference2 = this.recentToolPreference;
                        if (cOUIMarkPreference2 != null) {
                            cOUIMarkPreference2.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference3 = this.colorsPreference;
                        if (cOUIMarkPreference3 != null) {
                            cOUIMarkPreference3.setChecked(false);
                        }
                    }
                    break;
                case "pencil_colors_switch":
                    COUIMarkPreference cOUIMarkPreference21 = this.colorsPreference;
                    if (cOUIMarkPreference21 == null || !cOUIMarkPreference21.isChecked()) {
                        COUIMarkPreference cOUIMarkPreference24 = this.colorsPreference;
                        if (cOUIMarkPreference24 != null) {
                            cOUIMarkPreference24.setChecked(true);
                            break;
                        }
                    } else {
                        // The colors item stores mode 3.
                        GlobalSettingsProxy.putInt(3, "ipe_pencil_double_click");
                        COUIMarkPreference cOUIMarkPreference2 = this.erasePreference;
                        if (cOUIMarkPreference2 != null) {
                            cOUIMarkPreference2.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference3 = this.recentToolPreference;
                        if (cOUIMarkPreference3 != null) {
                            cOUIMarkPreference3.setChecked(false);
                        }

                        COUIMarkPreference cOUIMarkPreference4 = this.resetPreference;
                        if (cOUIMarkPreference4 != null) {
                            cOUIMarkPreference4.setChecked(false);
                        }
                    }
                    break;
                // Unknown keys change neither the setting nor any checkmark.
                default:
                    IpeLog.logDebug("DeviceClickPreference", "error click");
                    break;
            }
        } else {
            IpeLog.logDebug("DeviceClickPreference", "error click");
        }

        // The setting is read back after the switch so the log shows the value actually stored;
        // without a context the resolver is null.
        Context context = getContext();
        if (context != null) {
            contentResolver = context.getContentResolver();
        } else {
            contentResolver = null;
        }

        b_2.r("colors_switch click == ", Settings.Global.getInt(contentResolver, "ipe_pencil_double_click", -1), "DeviceClickPreference");

        // The key is read again so the report gets the same key the switch used, or null for a
        // null preference.
        if (preference != null) {
            string = preference.getKey();
        }

        PencilEventTracker.reportDoubleClick(string, "from_setting");
        // Calling super after the local handling keeps the base class's click behaviour for every
        // key, including unknown ones.
        return super.onPreferenceTreeClick(preference);
    }
}
