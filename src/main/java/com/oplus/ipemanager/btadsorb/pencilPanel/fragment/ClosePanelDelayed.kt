/*
 * Closes the hosting PencilPanelActivity without animation after 100 ms; if the fragment is
 * detached, activity is null and nothing closes.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

suspend fun ClosePanelDelayed(fragment: PencilPanelPreferenceFragment) {
    delay(100)
    val activity = fragment.activity
    val pencilPanelActivity = activity as? PencilPanelActivity
    pencilPanelActivity?.closeWithoutAnimation()
}
