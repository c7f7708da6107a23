/*
 * Enables the swipe menu only when connectState is 2. It reads the stored swipe value, defaulting
 * to 1 when unset, and shows its label as the menu's assignment. A value of 2 shows close, while 1
 * and unknown values show annotations. A value of 0 shows the quick-notes title only when the note
 * app is installed. Otherwise the setting is rewritten to 1 and annotations is shown.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.provider.Settings
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog
import settings.bridge.GlobalSettingsProxy

internal suspend fun SwipeFunctionConfigUpdater(
    connectState: Int,
    fragment: PencilPanelPreferenceFragment
) {
    val enable = connectState == 2
    IpeLog.logDebug("PencilPanelPreferenceFragment", "updateSwipeFunctionConfig enable = $enable")
    fragment.swipeFunctionMenu?.isEnabled = enable
    val current = Settings.Global.getInt(
        fragment.activity?.contentResolver,
        "ipe_pencil_swipe_function",
        1
    )
    IpeLog.logDebug("PencilPanelPreferenceFragment", "updateSwipeFunctionConfig current value = $current")
    // This initial label is always replaced by the when expression below.
    var res: String? = fragment.context?.getString(StringResourceIds.global_annotations)
    res = when (current) {
        1 -> {
            fragment.context?.getString(StringResourceIds.global_annotations)
        }

        2 -> {
            fragment.context?.getString(StringResourceIds.ipe_close)
        }

        0 -> {
            // requireContext throws if the fragment is detached at this point.
            if (PencilUtils.isNoteAppInstalled(fragment.requireContext())) {
               fragment.context?.getString(StringResourceIds.ipe_welcome_page_paper_quick_notes_title_new)
            } else {
               // Quick note is unavailable without the note app, fall back to value 1
               fragment.context?.getString(StringResourceIds.global_annotations).also {
                    // Persisting 1 here means later reads and the change listener see the fallback
                    // value rather than 0.
                    GlobalSettingsProxy.putInt(1, "ipe_pencil_swipe_function")
                }
            }
        }

        else -> {
            fragment.context?.getString(StringResourceIds.global_annotations)
        }
    }
    val assignment: String? = res
    fragment.swipeFunctionMenu?.setAssignment(assignment)
}
