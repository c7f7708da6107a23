/*
 * Shows a keyboard panel for one MAC address in a bottom sheet. The sheet is stored on the
 * activity's bottomSheetFragment, replacing any earlier reference.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelFragment

class ShowPencilPanelCoroutine(
    private val activity: PencilPanelActivity,
    private val mac: String,
) {
    operator fun invoke() {
        val keyboardFragment = KeyboardPanelFragment().apply {
            mMac = mac
        }
        activity.bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(keyboardFragment)
            // Pull-up and dragging are turned off so the sheet stays at its shown height, but it
            // can still be cancelled.
            setCanPullUp(false)
            setDraggable(false)
            setCancelable(true)
            setIsShowInMaxHeight(false)
            show(this@ShowPencilPanelCoroutine.activity.supportFragmentManager, "PencilPanelActivity")
        }
    }
}
