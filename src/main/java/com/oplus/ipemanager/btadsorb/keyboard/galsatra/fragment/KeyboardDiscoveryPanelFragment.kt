/*
 * Hosts the keyboard discovery flow inside a bottom sheet panel. initView places a
 * KeyboardGalsaTraFragment for macAddress in the content area. openFunctionShowFragment later
 * swaps in the function-show screen on the back stack. onCreate ties the panel to an
 * activity-scoped view model: connecting updates go to OpenFunctionShowObserver, and a true
 * connected value closes the enclosing sheet.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity
import ipe.keyboard.IpeLog

class KeyboardDiscoveryPanelFragment : COUIPanelFragment() {
    companion object {
        const val TAG_KEYBOARD_DISCOVERY_CONNECT = "KeyboardGalsaTraFragment"
        const val TAG_KEYBOARD_DISCOVERY_FUNCTION_SHOW = "KeyboardDiscoveryFunctionShowFragment"
        private const val TAG = "KeyboardDiscoveryPanelFragment"
    }

    private lateinit var viewModel: KeyboardGalsaTraViewModel
    /**
     * The creator sets this right after construction. onCreate restores it from the saved bundle
     * on recreation, and it is copied into each child screen and into the view model factory.
     */
    var macAddress: String? = null

    private fun dismissPanel() {
        IpeLog.logDebug(TAG, "dismissPanel")
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    fun openFunctionShowFragment() {
        // This replaces whatever sits in the content area and records the change on the back
        // stack, so popping brings back the previous screen.
        childFragmentManager.beginTransaction()
            .addToBackStack(TAG_KEYBOARD_DISCOVERY_CONNECT)
            .setReorderingAllowed(true)
            .replace(
                contentResId,
                KeyboardDiscoveryFunctionShowFragment().apply {
                    deviceAddress = macAddress
                },
                TAG_KEYBOARD_DISCOVERY_FUNCTION_SHOW,
            )
            .addToBackStack(TAG_KEYBOARD_DISCOVERY_FUNCTION_SHOW)
            .commit()
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE
    }

    override fun initView(rootView: View?) {
        IpeLog.logDebug(TAG, "initView")
        // The background colour is applied only while the fragment is attached to an activity.
        activity?.getColor(ColorResources.discovery_dialog_bg)?.let { rootView?.setBackgroundColor(it) }
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .addToBackStack(TAG_KEYBOARD_DISCOVERY_CONNECT)
            .setReorderingAllowed(true)
            .replace(
                contentResId,
                KeyboardGalsaTraFragment().apply {
                    deviceAddress = macAddress
                },
                TAG,
            ).commit()
        (parentFragment as? COUIBottomSheetDialogFragment)?.setOnDismissListener(
            androidx.core.view.inputmethod.a(this, 6)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("KeyboardDiscoveryPanelFragment.macAddress", macAddress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The address is restored before the view model is obtained, so the factory still gets it
        // after a recreation.
        savedInstanceState?.getString("KeyboardDiscoveryPanelFragment.macAddress")?.let { macAddress = it }
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "initViewModel")
        // The view model is scoped to the activity. Its factory, and so macAddress, only take
        // effect if no view model of this class exists there yet. This fails unless the host is a
        // KeyboardGalsaTraActivity and IPeApplication.instance is non-null.
        viewModel = ViewModelProvider(
            activity as KeyboardGalsaTraActivity,
            KeyboardGalsaTraViewModelFactory(
                IPeApplication.instance!!,
                macAddress,
            ),
        )[KeyboardGalsaTraViewModel::class.java]
        viewModel.connectingLiveData.observe(
            this,
            DelegatingObserver(5, OpenFunctionShowObserver(this)),
        )
        viewModel.connectedLiveData.observe(
            this,
            DelegatingObserver(5) { if (it) dismissPanel() },
        )
    }
}
