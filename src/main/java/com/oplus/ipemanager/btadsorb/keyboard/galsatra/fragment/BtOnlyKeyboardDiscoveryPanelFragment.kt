/*
 * Bottom-sheet panel that shows the keyboard device fragment for one MAC address. onCreate
 * restores the address from saved state, then builds the activity-scoped view model with it. It
 * dismisses the panel when that model reports a failed init. initView then hides the title and
 * drag handle and puts the device fragment, given the same address, into the panel's content area.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity
import fileutil.AppContextHolder
import ipe.keyboard.IpeLog

private const val TAG = "BtOnlyKeyboardDiscoveryPanelFragment"

class BtOnlyKeyboardDiscoveryPanelFragment: COUIPanelFragment() {

    private lateinit var viewModel: BtOnlyKeyboardGalsaTraViewModel
    var macAddress: String? = null
    companion object {
        const val TAG_KEYBOARD_DISCOVERY_CONNECT = "BtOnlyKeyboardGalsaTraFragment"
    }

    override fun initView(v: View?) {
        IpeLog.logDebug("BtOnlyKeyboardDiscoveryPanelFragment", "initView")
        val bgColor = activity?.getColor(ColorResources.discovery_dialog_bg)
        if (bgColor != null) {
            v?.setBackgroundColor(bgColor)
        }
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE

        // The transaction goes on the child back stack under TAG_KEYBOARD_DISCOVERY_CONNECT, while
        // the placed fragment itself is tagged with TAG.
        val transactionDevice = childFragmentManager.beginTransaction().addToBackStack(TAG_KEYBOARD_DISCOVERY_CONNECT)
            .setReorderingAllowed(true).apply{
                val content = contentResId
                val mac = macAddress
                replace(content,
                    BtOnlyKeyboardGalsaTraFragment().apply {
                        deviceAddress = mac
                    }, TAG
                )
            }
        transactionDevice.commit()

        // The dismiss listener set on a hosting bottom sheet has an empty body.
        val dialog = parentFragment
        (dialog as? COUIBottomSheetDialogFragment)?.setOnDismissListener {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("BtOnlyKeyboardDiscoveryPanelFragment.macAddress", macAddress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that a recreated panel builds its view model with the
        // saved address rather than null.
        savedInstanceState?.getString("BtOnlyKeyboardDiscoveryPanelFragment.macAddress")?.let { macAddress = it }
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "initViewModel")
        // The view model is scoped to the host activity, which must be a
        // BtOnlyKeyboardGalsaTraActivity or the cast throws. The factory's address is only used
        // when the model is first created.
        val viewModelProvider = ViewModelProvider(
            this.activity as BtOnlyKeyboardGalsaTraActivity,
            BtOnlyKeyboardGalsaTraViewModelFactory(
                AppContextHolder.getApplication(), macAddress)
        )
        viewModel = viewModelProvider[BtOnlyKeyboardGalsaTraViewModel::class.java]
        // true marks a failed init and closes the panel; any other value leaves it open.
        viewModel.initFlagLive.observe(this) {
            if (it == true) {
                IpeLog.logDebug(TAG, "init failed ! dismiss panel !")
                dismissPanel()
            }
        }
    }

    // Closes the bottom sheet dialog that hosts this panel, if any.
    fun dismissPanel() {
        IpeLog.logDebug(TAG, "dismissPanel")
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }
}
