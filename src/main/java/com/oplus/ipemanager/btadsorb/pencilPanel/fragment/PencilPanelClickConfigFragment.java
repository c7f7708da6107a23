/*
 * Lets the user pick one of four pencil double-click actions, stored in the global setting
 * ipe_pencil_double_click as 0 reset, 1 erase, 2 recent tool and 3 colors. onCreatePreferences
 * reads the setting, writing 1 when it is absent, and inflates the screen. It then picks a
 * portrait or landscape background image for the device name from the arguments and checks the
 * matching mark. onPreferenceTreeClick makes the four marks act as one choice: when the clicked
 * mark reads checked, its value is stored and the other three are cleared; when it reads
 * unchecked, it is checked again. Each click is then logged and reported to the event tracker.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUIMarkPreference;
import com.garberex.appcompat.preference.COUIPreferenceFragment;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.widget.CustomPreference;

import analytics.pencil.PencilEventTracker;
import ipe.keyboard.IpeLog;
import settings.bridge.GlobalSettingsProxy;

public final class PencilPanelClickConfigFragment extends COUIPreferenceFragment {
    /**
     * The four marks are cached from findPreference in onCreatePreferences; any of them may be
     * null, so each use below is null-checked.
     */
    public COUIMarkPreference eraseSwitch;
    public COUIMarkPreference recentToolSwitch;
    public COUIMarkPreference colorsSwitch;
    public COUIMarkPreference resetSwitch;
    /**
     * Header image preference; its startFoldResId is chosen from the device name and the
     * orientation.
     */
    public CustomPreference backgroundPreference;

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("PencilPanelClickConfigFragment", "onCreate");
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreatePreferences(Bundle bundle, String str) {
        Resources resources;
        Configuration configuration;
        Resources resources2;
        Configuration configuration2;
        Context context = getContext();
        // -1 is the fallback when the setting was never written; it is then replaced by 1, so the
        // erase mark starts checked on first run.
        int i = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_double_click", -1);
        androidx.window.embedding.b_2.r("onCreatePreferences clickMode =", i, "PencilPanelClickConfigFragment");
        if (i == -1) {
            // Stores 1 so that the setting and the checked mark agree from now on.
            GlobalSettingsProxy.putInt(1, "ipe_pencil_double_click");
            i = 1;
        }
        addPreferencesFromResource(LayoutIds2.pencil_panel_click_config);
        this.backgroundPreference = (CustomPreference) findPreference("ipe_pencil_bg");
        Bundle arguments = getArguments();
        // Device name from the fragment arguments; it is null when there are no arguments or no
        // such key, and it is passed as-is to the image lookups.
        String string = arguments != null ? arguments.getString("device_name") : null;
        Context context2 = getContext();
        // Orientation is read here only for the log line; the branch below reads it again.
        Integer valueOf = (context2 == null || (resources = context2.getResources()) == null || (configuration = resources.getConfiguration()) == null) ? null : Integer.valueOf(configuration.orientation);
        IpeLog.logDebug("PencilPanelClickConfigFragment", "onViewCreated orientation=" + valueOf + " deviceName=" + string);
        Context context3 = getContext();
        // Configuration orientation 1 is portrait. Any other value, or a missing context,
        // resources or configuration, takes the landscape image; for example, a landscape screen
        // reports 2 and gets getPencilBgLandResId(name).
        if (context3 == null || (resources2 = context3.getResources()) == null || (configuration2 = resources2.getConfiguration()) == null || configuration2.orientation != 1) {
            CustomPreference customPreference = this.backgroundPreference;
            if (customPreference != null) {
                customPreference.startFoldResId = PencilUtils.getPencilBgLandResId(string);
            }
        } else {
            CustomPreference customPreference2 = this.backgroundPreference;
            if (customPreference2 != null) {
                customPreference2.startFoldResId = PencilUtils.getPencilBgResId(string);
            }
        }
        this.eraseSwitch = (COUIMarkPreference) findPreference("pencil_erase_switch");
        this.recentToolSwitch = (COUIMarkPreference) findPreference("pencil_recent_tool_switch");
        this.colorsSwitch = (COUIMarkPreference) findPreference("pencil_colors_switch");
        COUIMarkPreference cOUIMarkPreference3 = (COUIMarkPreference) findPreference("pencil_reset_switch");
        this.resetSwitch = cOUIMarkPreference3;
        // Checks the mark for the stored value: 0 reset, 1 erase, 2 recent tool, 3 colors; any
        // other value leaves every mark unchecked and logs an error.
        if (i == 0) {
            if (cOUIMarkPreference3 != null) {
                cOUIMarkPreference3.setChecked(true);
            }
        } else if (i == 1) {
            TwoStatePreference twoStatePreference = this.eraseSwitch;
            if (twoStatePreference != null) {
                twoStatePreference.setChecked(true);
            }
        } else if (i == 2) {
            TwoStatePreference twoStatePreference2 = this.recentToolSwitch;
            if (twoStatePreference2 != null) {
                twoStatePreference2.setChecked(true);
            }
        } else if (i != 3) {
            IpeLog.logError("PencilPanelClickConfigFragment", "click mode error");
        } else {
            TwoStatePreference twoStatePreference3 = this.colorsSwitch;
            if (twoStatePreference3 != null) {
                twoStatePreference3.setChecked(true);
            }
        }
    }

    @Override // androidx.preference.PreferenceFragmentCompat, androidx.preference.PreferenceManager.OnPreferenceTreeClickListener
    public final boolean onPreferenceTreeClick(Preference preference) {
        // A null preference or key logs an error but still runs the read-back, the event report
        // and the super call at the end.
        String key = preference != null ? preference.getKey() : null;
        if (key != null) {
            switch (key) {
                case "pencil_colors_switch": {
                    IpeLog.logDebug("PencilPanelClickConfigFragment", "KEY_COLORS_SWITCH click");
                    TwoStatePreference twoStatePreference = this.colorsSwitch;
                    if (twoStatePreference != null && twoStatePreference.isChecked()) {
                        // Stores 3 first, so the setting is written even if some of the other
                        // marks are missing.
                        GlobalSettingsProxy.putInt(3, "ipe_pencil_double_click");
                        TwoStatePreference twoStatePreference2 = this.eraseSwitch;
                        if (twoStatePreference2 != null) {
                            twoStatePreference2.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference3 = this.recentToolSwitch;
                        if (twoStatePreference3 != null) {
                            twoStatePreference3.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference4 = this.resetSwitch;
                        if (twoStatePreference4 != null) {
                            twoStatePreference4.setChecked(false);
                        }
                        break;
                    }
                    // a checked mark cannot be unchecked by clicking it again
                    TwoStatePreference currentColorsSwitch = this.colorsSwitch;
                    if (currentColorsSwitch != null) {
                        currentColorsSwitch.setChecked(true);
                    }
                    break;
                }
                case "pencil_reset_switch": {
                    IpeLog.logDebug("PencilPanelClickConfigFragment", "KEY_RESET_SWITCH click");
                    TwoStatePreference twoStatePreference5 = this.resetSwitch;
                    if (twoStatePreference5 != null && twoStatePreference5.isChecked()) {
                        // Reset maps to 0, and the other three marks are cleared so only one stays
                        // checked.
                        GlobalSettingsProxy.putInt(0, "ipe_pencil_double_click");
                        TwoStatePreference twoStatePreference6 = this.eraseSwitch;
                        if (twoStatePreference6 != null) {
                            twoStatePreference6.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference7 = this.recentToolSwitch;
                        if (twoStatePreference7 != null) {
                            twoStatePreference7.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference8 = this.colorsSwitch;
                        if (twoStatePreference8 != null) {
                            twoStatePreference8.setChecked(false);
                        }
                        break;
                    }
                    TwoStatePreference currentResetSwitch = this.resetSwitch;
                    if (currentResetSwitch != null) {
                        currentResetSwitch.setChecked(true);
                    }
                    break;
                }
                case "pencil_erase_switch": {
                    IpeLog.logDebug("PencilPanelClickConfigFragment", "KEY_COLORS_SWITCH click");
                    TwoStatePreference twoStatePreference9 = this.eraseSwitch;
                    if (twoStatePreference9 != null && twoStatePreference9.isChecked()) {
                        // Erase maps to 1, the same value written as the default on first run.
                        GlobalSettingsProxy.putInt(1, "ipe_pencil_double_click");
                        TwoStatePreference twoStatePreference10 = this.recentToolSwitch;
                        if (twoStatePreference10 != null) {
                            twoStatePreference10.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference11 = this.resetSwitch;
                        if (twoStatePreference11 != null) {
                            twoStatePreference11.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference12 = this.colorsSwitch;
                        if (twoStatePreference12 != null) {
                            twoStatePreference12.setChecked(false);
                        }
                        break;
                    }
                    TwoStatePreference currentEraseSwitch = this.eraseSwitch;
                    if (currentEraseSwitch != null) {
                        currentEraseSwitch.setChecked(true);
                    }
                    break;
                }
                case "pencil_recent_tool_switch": {
                    IpeLog.logDebug("PencilPanelClickConfigFragment", "KEY_RECENT_TOOL_SWITCH click");
                    TwoStatePreference twoStatePreference13 = this.recentToolSwitch;
                    // In this case the setting (2) is written after the other marks are cleared;
                    // the order differs from the other cases, but the end state is the same.
                    if (twoStatePreference13 != null && twoStatePreference13.isChecked()) {
                        TwoStatePreference twoStatePreference14 = this.eraseSwitch;
                        if (twoStatePreference14 != null) {
                            twoStatePreference14.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference15 = this.colorsSwitch;
                        if (twoStatePreference15 != null) {
                            twoStatePreference15.setChecked(false);
                        }
                        TwoStatePreference twoStatePreference16 = this.resetSwitch;
                        if (twoStatePreference16 != null) {
                            twoStatePreference16.setChecked(false);
                        }
                        GlobalSettingsProxy.putInt(2, "ipe_pencil_double_click");
                        break;
                    }
                    TwoStatePreference currentRecentToolSwitch = this.recentToolSwitch;
                    if (currentRecentToolSwitch != null) {
                        currentRecentToolSwitch.setChecked(true);
                    }
                    break;
                }
                // Keys outside the four marks are logged as errors but are still reported and
                // passed to super.
                default:
                    IpeLog.logError("PencilPanelClickConfigFragment", "error click");
                    break;
            }
        } else {
            IpeLog.logError("PencilPanelClickConfigFragment", "error click");
        }
        Context context = getContext();
        // Reads the setting back for the log, so the line shows the value actually stored after
        // this click.
        androidx.window.embedding.b_2.r("colors_switch click == ", Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_double_click", -1), "PencilPanelClickConfigFragment");
        // Reports the raw key, or null, with the source tag from_pencil_panel, whichever branch
        // ran.
        PencilEventTracker.reportDoubleClick(preference != null ? preference.getKey() : null, "from_pencil_panel");
        // Every branch above only breaks, so the result is whatever super returns.
        return super.onPreferenceTreeClick(preference);
    }
}
