/*
 * Handles the three switches on the tactile feedback page, chosen by the action code. Each branch
 * stores the new value in global settings or shared preferences and passes it to the fragment's UI
 * callback. The written-feedback branch also updates the dependent preferences and resets both
 * trial paint views.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings
import analytics.pencil.PencilEventTracker
import androidx.preference.Preference
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import settings.bridge.GlobalSettingsProxy

class PencilTactileFeedbackListener(
    val fragment: PencilTactileFeedbackFragment,
    val action: Int
) : Preference.OnPreferenceChangeListener {

    /**
     * Every branch returns true and casts the value to Boolean, so any other type throws
     * ClassCastException.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (action) {
            0 -> {
                IpeLog.logDebug(TAG, "initFunctionFeedback newValue = $newValue")
                val enable = newValue as Boolean
                PencilEventTracker.reportFunctionSwitch("switch_type_function_feedback", enable)
                // After the cast above, newValue is smart-cast to Boolean here.
                GlobalSettingsProxy.putInt(if (newValue) 1 else 0, "ipe_function_feedback_state")
                fragment.uiPageCallback?.setFunctionFeedbackEnable(enable)
                return true
            }

            1 -> {
                val value = if (newValue as Boolean) 1 else 0
                // The setting is written only when a context and resolver exist, but the callback
                // below receives the value either way.
                fragment.context?.contentResolver?.let { contentResolver ->
                    Settings.Global.putInt(contentResolver, "ipe_pencil_write_sound", value)
                }
                fragment.uiPageCallback?.setWriteSoundEffectState(value)
                return true
            }

            else -> {
                // Any action code other than 0 or 1 reaches this written-feedback branch.
                val enable = newValue as Boolean
                PencilEventTracker.reportFunctionSwitch("switch_type_write_feedback", enable)
                val value = if (enable) 1 else 0
                // The state is saved in shared preferences rather than global settings, through
                // the fragment's activity.
                PreferenceUtils.putBoolean(fragment.activity, "sp_key_unic_written_feedback_state", enable)
                fragment.uiPageCallback?.setWrittenFeedbackState(value)
                // These four updates show or hide the seek bar, trial area and sound option so
                // they follow the switch.
                fragment.changeSeekBarPreference(enable)
                fragment.updateTrialAreaVisibility(enable)
                fragment.updateSeekBarVisibility(enable)
                fragment.updateWriteSoundEffectVisibility(enable)
                IpeLog.logDebug(TAG, "updateRightPaintViewHapticFeedback: $enable")
                // Both trial views are cleared on every toggle; vibration is turned on for the
                // right view only when enabling, while turning off just writes a log line.
                fragment.leftPaintView?.clear()
                fragment.rightPaintView?.clear()
                if (enable) {
                    fragment.rightPaintView?.enableVibration()
                } else {
                    IpeLog.logDebug(TAG, "Cannot disable vibration - PaintSDK does not provide disable interface")
                }
                return true
            }
        }
    }

    companion object {
        private const val TAG: String = "PencilTactileFeedbackFragment"
    }
}
