/*
 * Shows a PencilPanelFragment bound to the given MAC in a fixed-height, non-draggable, cancelable
 * bottom sheet. The sheet is stored in the activity's bottomSheetFragment.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragment

class ShowPreferencePanelCoroutine(
    private val activity: PencilPanelActivity,
    private val mac: String,
) {
    operator fun invoke() {
        val mFragment = PencilPanelFragment().apply {
            this.mMac = this@ShowPreferencePanelCoroutine.mac
        }
        activity.bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(mFragment)
            setCanPullUp(false)
            setDraggable(false)
            setCancelable(true)
            setIsShowInMaxHeight(false)
            // This tag is the same one the keyboard panel uses, so a lookup by tag cannot tell the
            // two sheets apart.
            show(this@ShowPreferencePanelCoroutine.activity.supportFragmentManager, "PencilPanelActivity")
        }
    }
}
