/*
 * Binds panel views into the fields of a PencilPanelPreferenceFragment when its callback fires,
 * choosing by the actionType given at construction. Type 0 captures the pencil image, alias,
 * battery and connection views, then fills them in a main-thread coroutine. Any other type
 * captures the ring button and spinner, wires the ring click and refreshes the button.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.guide.ViewCallback
import app.resources.IdRes
import com.garberex.appcompat.statement.ClickActionListener
import com.oplus.ipemanager.btadsorb.ViewIds
import ipe.keyboard.IpeLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentViewBinder(
    private val fragment: PencilPanelPreferenceFragment,
    private val actionType: Int,
) : ViewCallback {
    override fun onViewClicked(view: View?) {
        when (actionType) {
            0 -> {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "onBindViewHolder")
                fragment.pencilImage = view?.findViewById(ViewIds.iv_oppo_pencil)
                fragment.summaryText = view?.findViewById(ViewIds.tv_alias)
                fragment.batteryView = view?.findViewById(ViewIds.lbv_battery_level)
                fragment.batteryView?.findViewById<TextView>(IdRes.tv_battery_level)
                    ?.let {
                        // Re-creates the battery text's typeface at weight 600 without italics,
                        // keeping its family.
                        it.setTypeface(Typeface.create(it.typeface, 600, false))
                    }
                fragment.disconnectIcon = view?.findViewById(ViewIds.iv_connected)
                fragment.disconnectText = view?.findViewById(ViewIds.tv_connection_state)
                // PencilImageUpdater reads the fields assigned above, so it is launched only after
                // they are all set; the job is bound to the fragment's lifecycle.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    PencilImageUpdater(fragment)
                }
            }
            else -> {
                // A null view sets these fields to null, and the ?. call below then skips
                // attaching the click listener.
                fragment.ringImage = view?.findViewById(ViewIds.iv_ring)
                fragment.ringProgress = view?.findViewById(ViewIds.pb_ring_loading)
                val imageView = fragment.ringImage
                imageView?.setOnClickListener(ClickActionListener(fragment, 1))
                fragment.updateRingButton()
            }
        }
    }
}
