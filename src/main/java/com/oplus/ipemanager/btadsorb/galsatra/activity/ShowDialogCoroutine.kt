/*
 * Suspend lambda that builds a discovery panel for the given MAC address and shows it in a bottom
 * sheet on the owning activity. The panel copies the activity's current discoveryMode, and the
 * activity's bottomSheetFragment field keeps the sheet, so at most one is created per activity.
 * The sheet is fixed in place, with no pull-up, dragging or cancel.
 */
package com.oplus.ipemanager.btadsorb.galsatra.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryPanelFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import ipe.keyboard.IpeLog

class ShowDialogCoroutine(
    private val activity: GalsaTraActivity,
    private val mac: String
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: GalsaTraActivity, mac: String, continuation: Continuation<*>?) : this(activity, mac)

    override suspend fun invoke(scope: CoroutineScope) {
        // Once the activity is destroyed, nothing is built or shown.
        if (!activity.isDestroyed) {
            IpeLog.logDebug("DiscoveryDialogActivity", "showDialogFragment")
            val fragment = DiscoveryPanelFragment().apply {
                macAddress = mac
                mode = this@ShowDialogCoroutine.activity.discoveryMode
            }
            IpeLog.logDebug("DiscoveryDialogActivity", "showPanelFragment")

            activity.apply {
                // If a sheet already exists, this call does nothing, so a newer MAC address or
                // mode is not shown.
                if (bottomSheetFragment == null) {
                    bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
                        setMainPanelFragment(fragment)
                        setCanPullUp(false)
                        setDraggable(false)
                        isCancelable = false
                        setIsShowInMaxHeight(false)
                        show(supportFragmentManager, "DiscoveryDialogActivity")
                        // Width and height come from dimension resources and are set after show().
                        setWidth(this@ShowDialogCoroutine.activity.resources.getDimensionPixelSize(DimenIds.discovery_dialog_connect_width))
                        setHeight(this@ShowDialogCoroutine.activity.resources.getDimensionPixelSize(DimenIds.discovery_dialog_connect_height))
                    }
                }
            }

        }
    }
}
