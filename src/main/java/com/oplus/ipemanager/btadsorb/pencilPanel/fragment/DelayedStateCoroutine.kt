/*
 * Suspend function object for launching in a coroutine; the delay suspends without blocking, and
 * cancelling the job before it ends prevents the state change.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits three seconds, then shows the disconnected state
internal class DelayedStateCoroutine(private val fragment: KeyboardPanelPreferenceFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        fragment.showDisconnectState()
    }
}
