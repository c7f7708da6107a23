/*
 * Handles the two menu preferences on the pencil page. Action 0 maps the chosen swipe entry to a
 * function code and action codes other than 0 store the long-click entry index. Each branch writes
 * a global setting, reports it, then starts an async config update in the fragment's lifecycle
 * scope and rebuilds the menu list.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import analytics.pencil.PencilEventTracker
import com.garberex.appcompat.preference.COUIMenuPreference
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog
import settings.bridge.GlobalSettingsProxy

class PencilOnlineMenuListener(
    val menuPreference: COUIMenuPreference,
    val fragment: PencilOnlineFragment,
    val action: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (action) {
            0 -> {
                // The chosen value is mapped back to its position in the menu's entry list.
                val index = menuPreference.findIndexOfValue(newValue as String)
                IpeLog.logDebug(TAG, "swipeFunctionList click config clicked, index = $index")
                // Without the note app the menu lacks the quick-note entry, so index 0 gives 1 and
                // any other index gives 2; with it, 0 gives 1, 1 gives 0 and others give 2.
                val selectedFunction = when {
                    !fragment.isNoteAppInstalled() -> if (index == 0) 1 else 2
                    index == 0 -> 1
                    index == 1 -> 0
                    else -> 2
                }
                GlobalSettingsProxy.putInt(selectedFunction, "ipe_pencil_swipe_function")
                PencilEventTracker.reportSwipeFunction(
                    when (selectedFunction) {
                        0 -> "pencil_quick_note"
                        1 -> "pencil_screenshot"
                        else -> "pencil_close"
                    }
                )
                // The update runs in a coroutine, so it may complete after the list below has been
                // rebuilt.
                fragment.lifecycleScope.launch {
                    fragment.updateSwipeFunctionConfig()
                }
                fragment.setupSwipeFunctionList()
                return true
            }

            else -> {
                val index = menuPreference.findIndexOfValue(newValue as String)
                IpeLog.logDebug(TAG, "long click config clicked, index = $index")
                // The index is stored only while the fragment has a context.
                if (fragment.context != null) {
                    GlobalSettingsProxy.putInt(index, "ipe_pencil_long_click")
                }

                IpeLog.logDebug(TAG, "trackLongClickConfig, index = $index")
                // Only index 1 is reported as 1; every other index, including 0, is reported as 0.
                PencilEventTracker.reportLongClick(
                    when (index) {
                        0 -> 0
                        1 -> 1
                        else -> 0
                    }
                )
                // The connection state is captured before launching, so the update uses the state
                // at selection time.
                val connectState = fragment.connectState
                fragment.lifecycleScope.launch {
                    fragment.updateLongClickConfig(connectState)
                }
                fragment.setupLongClickConfigList()
                return true
            }
        }
    }

    companion object {
        private const val TAG: String = "PencilOnlineFragment"
    }
}
