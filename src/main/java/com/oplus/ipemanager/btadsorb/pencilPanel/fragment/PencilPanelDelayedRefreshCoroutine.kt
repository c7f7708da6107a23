/*
 * Waits 100 ms, then closes the host activity without animation if it is a PencilPanelActivity. A
 * null activity or any other activity is left alone.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

class PencilPanelDelayedRefreshCoroutine(private val fragment: PogopinKeyboardPanelFragment) {

    suspend fun execute() {
        delay(100)
        val activity = fragment.activity
        if (activity is PencilPanelActivity) {
            activity.closeWithoutAnimation()
        }
    }
}
