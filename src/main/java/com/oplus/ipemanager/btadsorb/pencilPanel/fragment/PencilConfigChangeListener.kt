/*
 * Handles value changes on three pencil menu preferences, selected by clickType: 0 is double
 * click, 1 is long click, and any other value is the swipe function. Each branch turns the chosen
 * menu index into an int stored in global settings and reports a matching analytics event. It then
 * asks the fragment to refresh the related state and menu list. Every branch returns true, so the
 * preference accepts the new value.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.app.Application
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import analytics.pencil.PencilEventTracker
import com.garberex.appcompat.preference.COUIMenuPreference
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog
import settings.bridge.GlobalSettingsProxy

internal class PencilConfigChangeListener(
    private val preference: COUIMenuPreference,
    private val fragment: PencilPanelPreferenceFragment,
    private val clickType: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (clickType) {
            0 -> {
                // The index is looked up on the menu given to the constructor, not on the
                // preference argument, and newValue must be a String or the cast throws.
                val itemIndex = this.preference.findIndexOfValue(newValue as String)
                IpeLog.logDebug("PencilPanelPreferenceFragment", "click config clicked, index = $itemIndex")
                // Menu index to the stored double click setting value
                GlobalSettingsProxy.putInt(
                    when (itemIndex) {
                        // For example, index 3 stores 0 and index 0 stores 1, and any unexpected
                        // index also stores 1.
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        3 -> 0
                        else -> 1
                    },
                    "ipe_pencil_double_click"
                )
                // The event names line up with the stored values, and an unexpected index reports
                // the erase switch, just as it stores 1.
                PencilEventTracker.reportDoubleClick(
                    when (itemIndex) {
                        1 -> "pencil_recent_tool_switch"
                        2 -> "pencil_colors_switch"
                        3 -> "pencil_reset_switch"
                        0 -> "pencil_erase_switch"
                        else -> "pencil_erase_switch"
                    },
                    "from_pencil_panel"
                )

                // State is refreshed only when connectState is known, but the list refresh always
                // runs.
                fragment.viewModel.connectState?.let { fragment.updateDoubleClickState(it) }
                fragment.updateClickConfigList()
                return true
            }
            1 -> {
                val itemIndex = this.preference.findIndexOfValue(newValue as String)
                IpeLog.logDebug("PencilPanelPreferenceFragment", "long click config clicked, index = $itemIndex")
                if (fragment.context != null) {
                    // When the fragment is detached the setting is not written, yet the event and
                    // the list refresh still happen.
                    GlobalSettingsProxy.putInt(itemIndex, "ipe_pencil_long_click")
                }
                IpeLog.logDebug("PencilPanelPreferenceFragment", "trackLongClickConfig, index = $itemIndex")
                // The condition reduces to itemIndex == 1, so index 1 reports 1 and every other
                // index reports 0.
                PencilEventTracker.reportLongClick(
                    if (itemIndex != 0 && itemIndex == 1) 1 else 0
                )

                // The state update runs in a coroutine in the fragment's lifecycleScope, so it can
                // finish after updateLongClickConfigList below and is cancelled with the
                // fragment's lifecycle.
                fragment.viewModel.connectState?.let { number ->
                    fragment.lifecycleScope.launch {
                        LongClickConfigUpdater(number, fragment).update()
                    }
                }
                fragment.updateLongClickConfigList()
                return true
            }
            else -> {
                val itemIndex = this.preference.findIndexOfValue(newValue as String)
                IpeLog.logDebug("PencilPanelPreferenceFragment", "swipeFunctionList click config clicked, index = $itemIndex")
                // Whether the note app is present changes which entries the menu holds, so the
                // same index maps to different stored values.
                val noteAppInstalled = PencilUtils.isNoteAppInstalled(
                    fragment.viewModel.getApplication<Application>().applicationContext
                )
                // Stored swipe value: 0 quick note, 1 screenshot, 2 close
                GlobalSettingsProxy.putInt(
                    if (!noteAppInstalled) {
                        // Without the note app, index 0 stores 1 and any other index stores 2.
                        // With it, index 0 stores 1, index 1 stores 0 and the rest store 2; for
                        // example, index 1 stores 2 without the app but 0 with it.
                        if (itemIndex == 0) 1 else 2
                    } else when (itemIndex) {
                        0 -> 1
                        1 -> 0
                        else -> 2
                    },
                    "ipe_pencil_swipe_function"
                )
                // These events follow the same index layout as the stored value above.
                PencilEventTracker.reportSwipeFunction(
                    if (!noteAppInstalled) {
                        if (itemIndex != 0) {
                            "pencil_close"
                        } else {
                            "pencil_screenshot"
                        }
                    } else when (itemIndex) {
                        0 -> "pencil_screenshot"
                        1 -> "pencil_quick_note"
                        else -> "pencil_close"
                    }
                )

                // A swipe change refreshes the single-click state, not a swipe-specific one.
                fragment.viewModel.connectState?.let { fragment.updateSingleClickState(it) }
                fragment.updateSwipeFunctionList()
                return true
            }
        }
    }
}
