/*
 * Handles the update page's preference events: a change stores the auto-update switch and reports
 * it, and a click opens the upgrade dialog and clears the device red dot.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import androidx.preference.Preference
import analytics.pencil.PencilEventTracker
import collections.m_2
import prefs.PreferenceUtils

class PencilPreferenceListener(val fragment: PencilUpdateFragment) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The cast throws if the preference sends a value that is not a Boolean.
        val enabled = newValue as Boolean
        m_2.s1(fragment.context, enabled)
        m_2.t1(fragment.context, false)
        PencilEventTracker.reportAutoUpdateSwitch("2", enabled)
        // Returning true lets the preference accept and keep the new value.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.showUpgradeDialog()
        fragment.context?.let { ctx -> PreferenceUtils.putString(ctx, "sp_key_red_dot_device", "") }
        fragment.versionPreference?.setEndRedDotMode(0)
        return true
    }
}
