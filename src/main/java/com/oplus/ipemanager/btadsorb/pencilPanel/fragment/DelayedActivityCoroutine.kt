/*
 * Runs as a suspend function object launched in a coroutine; cancelling it during the delay skips
 * the close, and a detached fragment or non-panel activity makes it do nothing.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits 100 ms, then closes the hosting panel activity
internal class DelayedActivityCoroutine(private val fragment: KeyboardPanelPreferenceFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        fragment.activity?.let { activity ->
            (activity as? PencilPanelActivity)?.closeWithoutAnimation()
        }
    }
}
