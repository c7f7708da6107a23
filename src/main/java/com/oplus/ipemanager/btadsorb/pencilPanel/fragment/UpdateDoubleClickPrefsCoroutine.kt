/*
 * Syncs the three double-click preferences with a state code and the stored option. Only state 2
 * enables them, and each one gets the second value of getDoubleClickPencilOption as its
 * assignment.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import androidx.window.embedding.b_2
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import app.ota.task.DebugLog

class UpdateDoubleClickPrefsCoroutine(
    private val state: Int,
    private val fragment: PencilPanelPreferenceFragment,
) {
    operator fun invoke() {
        val isEnable: Boolean = state == 2
        // Safe calls skip any preference that has not been found yet.
        fragment.doubleClickMenu?.isEnabled = isEnable
        fragment.doubleClickJumpPreference?.isEnabled = isEnable
        fragment.doubleClickIcelandPreference?.isEnabled = isEnable
        DebugLog.logValue("updateDoubleClickConfig enable = ", isEnable, "PencilPanelPreferenceFragment")
        // requireContext throws if the fragment is not attached.
        val haptic = PencilUtils.getDoubleClickPencilOption(fragment.requireContext()).second
        b_2.s("updateDoubleClickConfig assignment = ", haptic, "PencilPanelPreferenceFragment")
        fragment.doubleClickMenu?.setAssignment(haptic)
        fragment.doubleClickJumpPreference?.setAssignment(haptic)
        fragment.doubleClickIcelandPreference?.setAssignment(haptic)
    }
}
