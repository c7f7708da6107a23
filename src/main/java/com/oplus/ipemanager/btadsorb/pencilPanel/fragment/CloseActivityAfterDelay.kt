/*
 * Waits 100 ms, then closes the fragment's host without animation if it is a PencilPanelActivity;
 * otherwise nothing happens.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

suspend fun CloseActivityAfterDelay(fragment: PencilPanelPreferenceFragment) {
    delay(100)
    val activity = fragment.activity
    val pencilPanelActivity = activity as? PencilPanelActivity
    pencilPanelActivity?.closeWithoutAnimation()
}
