/*
 * Delays 100 ms, then the as? cast drops a missing or non-PencilPanelActivity host before closing
 * it without animation.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

suspend fun DelayedClosePanel(fragment: PencilPanelPreferenceFragment) {
    delay(100)
    val activity = fragment.activity
    val pencilPanelActivity = activity as? PencilPanelActivity
    pencilPanelActivity?.closeWithoutAnimation()
}
