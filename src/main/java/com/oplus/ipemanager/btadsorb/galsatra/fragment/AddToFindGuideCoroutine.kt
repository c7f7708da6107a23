/*
 * Opens the pencil add-to-find guide activity for the given MAC, but only when find capability is
 * reported, the fragment still has an activity and its view model is attached.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.content.Context
import android.content.Intent
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils
import ipe.keyboard.IpeLog

fun addToFindGuideCoroutine(
    context: Context,
    fragment: DiscoveryPanelFragment,
    mac: String
) {
    val hasFindCapability =
        FindCapabilityUtils.queryFindCapability(context)
    IpeLog.logDebug("DiscoveryPanelFragment", "supported " + hasFindCapability + " activity")
    // If any of the three checks fails, the function returns without launching anything, after the
    // log above.
    if (hasFindCapability && fragment.activity != null && fragment.viewModel.isAttached)
    {
        fragment.activity?.let {
            val addToFindGuideIntent =
                Intent(it, PencilAddToFindGuideActivity::class.java)
            addToFindGuideIntent.putExtra("discovery_pencil_mac_addr", mac)
            addToFindGuideIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            it.startActivity(addToFindGuideIntent)
        }
    }
}
