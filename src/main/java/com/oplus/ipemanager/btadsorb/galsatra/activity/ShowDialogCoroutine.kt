package com.oplus.ipemanager.btadsorb.galsatra.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.R
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryPanelFragment
import kotlinx.coroutines.CoroutineScope
import ipe.keyboard.IpeLog

class ShowDialogCoroutine(
    private val activity: GalsaTraActivity,
    private val mac: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // On a destroyed activity nothing is built or shown.
        if (!activity.isDestroyed) {
            IpeLog.logDebug("DiscoveryDialogActivity", "showDialogFragment")
            val fragment = DiscoveryPanelFragment().apply {
                macAddress = mac
                mode = activity.discoveryMode
            }
            IpeLog.logDebug("DiscoveryDialogActivity", "showPanelFragment")

            activity.apply {
                // Only the first call creates and shows a sheet; later calls leave the existing
                // sheet untouched, even with a different mac.
                if (bottomSheetFragment == null) {
                    bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
                        setMainPanelFragment(fragment)
                        setCanPullUp(false)
                        setDraggable(false)
                        // Not cancelable, not draggable and no pull-up, so the user cannot dismiss
                        // the panel by tapping outside or dragging.
                        isCancelable = false
                        setIsShowInMaxHeight(false)
                        show(supportFragmentManager, "DiscoveryDialogActivity")
                        setWidth(activity.resources.getDimensionPixelSize(R.dimen.discovery_dialog_connect_width))
                        setHeight(activity.resources.getDimensionPixelSize(R.dimen.discovery_dialog_connect_height))
                    }
                }
            }

        }
    }
}
