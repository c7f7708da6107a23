/*
 * After a 100 ms delay, closes the keyboard fragment's host without animation, but only when that
 * host is a PencilPanelActivity.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import kotlinx.coroutines.delay

suspend fun CloseBluetoothPanelAfterDelay(fragment: KeyboardPanelPreferenceFragment) {
    delay(100)
    val activity = fragment.activity
    val pencilPanelActivity = activity as? PencilPanelActivity
    pencilPanelActivity?.closeWithoutAnimation()
}
