/*
 * Waits 3000 ms, then shows the fragment's disconnect state. If the coroutine is cancelled during
 * the wait, that step never runs.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import kotlinx.coroutines.delay

class DelayedRefreshCoroutine(
    private val fragment: PencilPanelPreferenceFragment,
) {
    suspend operator fun invoke() {
        delay(3000)
        fragment.showDisconnectState()
    }
}
