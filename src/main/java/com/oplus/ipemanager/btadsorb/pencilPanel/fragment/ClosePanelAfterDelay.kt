/*
 * Suspends for 100 ms, then calls closeWithoutAnimation on the host activity; cancellation during
 * the delay skips the close.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

suspend fun ClosePanelAfterDelay(fragment: PencilPanelPreferenceFragment) {
    delay(100)
    val activity = fragment.activity
    val pencilPanelActivity = activity as? PencilPanelActivity
    pencilPanelActivity?.closeWithoutAnimation()
}
