package com.oplus.ipemanager.btadsorb.setting.activity

import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment
import settings.fragment.BaseSettingsFragment

/**
 * Applies a battery level to the pencil settings page (kind 1 of the shared dispatcher
 * androidx.profileinstaller.a, moved here because that dispatcher also holds library internals
 * that cannot build).
 */
class BatteryLevelRunnable(
    val owner: Any,
    val code: Int,
    val extra: Any,
) : Runnable {
    override fun run() {
                val callback = owner as PencilStateCallback
                val fragment = extra as BaseSettingsFragment
                val power = code
                // The battery level is applied only while the activity is alive, the fragment is
                // added and its battery preference exists. Otherwise the update is dropped.
                if (callback.isActivityAlive()) {
                    val frag = fragment as PencilOnlineFragment
                    if (frag.isAdded) {
                        val pref = frag.batteryLevelPref
                        if (pref != null) {
                            pref.power = power
                            // Setting power alone does not redraw the preference, and
                            // notifyChanged triggers the refresh.
                            pref.notifyChanged()
                        }
                    }
                }
    }
}
