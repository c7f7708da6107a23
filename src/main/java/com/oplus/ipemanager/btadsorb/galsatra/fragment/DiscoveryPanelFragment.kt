/*
 * Hosts the pencil connect flow in a bottom-sheet panel, and only a GalsaTraActivity can be its
 * host. onCreate restores macAddress and mode, then gets a GalsaTraViewModel scoped to the
 * activity and observes two LiveData streams with callbacks that receive this fragment. initView
 * hides the title and drag handle, shows a GalsaTraFragment in the content area and sets a dismiss
 * listener on the parent sheet. openFunctionShowFragment swaps in DiscoveryFunctionShowFragment.
 * dismissPanel closes the parent sheet. viewModel is lateinit, so onCreate must run before
 * initView or onPanelDismissed.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog
import app.galsatra.ConnectViewModelFactory
import app.galsatra.GalsaTraViewModel

class DiscoveryPanelFragment : COUIPanelFragment() {

    /**
     * Null is allowed. It is passed on as the child's pencilName, given to the ViewModel factory
     * and used to look up the pencil model on dismiss.
     */
    var macAddress: String? = null

    /**
     * Empty unless set by the host. It is forwarded unchanged to GalsaTraFragment.
     */
    var mode: String = ""

    /**
     * Assigned only in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GalsaTraViewModel

    override fun initView(view: View?) {
        IpeLog.logDebug("DiscoveryPanelFragment", "initView")
        val context = activity
        if (context != null) {
            val color = context.getColor(ColorResources.discovery_dialog_bg)
            view?.setBackgroundColor(color)
        }
        val title = titleView
        if (title != null) {
            title.visibility = View.GONE
        }
        (dragView.parent as View).visibility = View.GONE
        val fragmentTransaction = childFragmentManager.beginTransaction()
            .addToBackStack(TAG_DISCOVERY_CONNECT)
            .setReorderingAllowed(true)
        val contentResId = contentResId
        val galsaTraFragment = GalsaTraFragment()
        galsaTraFragment.pencilName = this.macAddress
        galsaTraFragment.mode = this.mode
        // The fragment is tagged with the panel's name, while its back-stack entry is named
        // TAG_DISCOVERY_CONNECT.
        fragmentTransaction.replace(contentResId, galsaTraFragment, "DiscoveryPanelFragment")
            .commit()
        // Reset to false every time the panel view is built.
        this.viewModel.isAttached = false
        // If the parent is not a COUIBottomSheetDialogFragment, the as? cast gives null and no
        // listener is set.
        val bSDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
        bSDialogFragment?.setOnDismissListener(androidx.core.view.inputmethod.a(this, 4))
    }

    /**
     * The sheet's dismiss listener (androidx.core.view.inputmethod.a kind 4).
     */
    fun onPanelDismissed() {
        run {
            val hostActivity = activity
            // Rotation and other configuration changes must not close the connect flow
            if (hostActivity == null || !hostActivity.isChangingConfigurations) {
                IpeLog.logDebug(
                    "DiscoveryPanelFragment",
                    "initView FlavorDiff.REGION 1 isIcelandPencil " +
                        (CommonConfig.getPencilName(PencilUtils.getPencilNameByMacAddr(macAddress)) == "IceLand")
                )
                // Only IceLand pencils are disconnected when the sheet closes. Other pencils stay
                // connected.
                if (CommonConfig.getPencilName(PencilUtils.getPencilNameByMacAddr(macAddress)) == "IceLand") {
                    val applicationContext = activity?.applicationContext
                    val address = macAddress
                    if (applicationContext != null && !address.isNullOrEmpty()) {
                        // The coroutine is tied to this fragment's lifecycle, so it is cancelled
                        // if the fragment is destroyed first.
                        lifecycleScope.launch {
                            viewModel.disconnectDevice(applicationContext, address)
                        }
                    }
                }
                val connectActivity = activity as? GalsaTraActivity
                if (connectActivity != null) {
                    // A pencil connected in this sheet is offered the add-to-find guide.
                    addToFindGuideCoroutine(connectActivity, this, macAddress.orEmpty())
                    // Passing 0 for both animations makes the activity close with no transition.
                    connectActivity.overridePendingTransition(0, 0)
                    connectActivity.finish()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate can restore the values when the fragment is recreated.
        outState.putString(KEY_MAC_ADDRESS, macAddress)
        outState.putString(KEY_MODE, mode)
    }

    override fun onCreate(bundle: Bundle?) {
        if (bundle != null) {
            // The Elvis operator keeps the current value when the key is missing. Restoring before
            // the factory is built lets the factory see the restored address.
            macAddress = bundle.getString(KEY_MAC_ADDRESS) ?: macAddress
            mode = bundle.getString(KEY_MODE) ?: mode
        }
        super.onCreate(bundle)
        IpeLog.logDebug("DiscoveryPanelFragment", "initViewModel")
        // Only a GalsaTraActivity can host this panel. Any other host throws
        // ClassCastException here.
        val activity = activity as GalsaTraActivity
        val factory = ConnectViewModelFactory(IPeApplication.instance, this.macAddress)
        // The activity owns the ViewModel, so it is shared with sibling fragments and outlives
        // this fragment. The factory is used only when the ViewModel is first created.
        val viewModel = ViewModelProvider(activity, factory).get(GalsaTraViewModel::class.java)
        this.viewModel = viewModel
        // Observing with this fragment as lifecycle owner removes both observers when the fragment
        // is destroyed.
        this.viewModel.presentLiveData.observe(this, Observer(OpenFunctionShowCallback(this)))
        this.viewModel.connectingLiveData.observe(this, Observer(DismissPanelCallback(this)))
    }

    fun dismissPanel() {
        IpeLog.logDebug("DiscoveryPanelFragment", "dismissPanel")
        val fragment = parentFragment as? COUIBottomSheetDialogFragment
        fragment?.dismiss()
    }

    fun openFunctionShowFragment() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
            .addToBackStack(TAG_DISCOVERY_CONNECT)
            .setReorderingAllowed(true)
        val contentResId = contentResId
        val functionShowFragment = DiscoveryFunctionShowFragment()
        functionShowFragment.macAddress = this.macAddress
        // The second addToBackStack call sets the entry name, so this transaction is recorded as
        // TAG_DISCOVERY_FUNCTION_SHOW.
        fragmentTransaction.replace(contentResId, functionShowFragment, TAG_DISCOVERY_FUNCTION_SHOW)
            .addToBackStack(TAG_DISCOVERY_FUNCTION_SHOW)
            .commit()
        val title = titleView
        if (title != null) {
            title.visibility = View.GONE
        }
        (dragView.parent as View).visibility = View.GONE
    }

    companion object {
        /**
         * A static entry point under a fixed JVM name that forwards to the instance's
         * onPanelDismissed.
         */
        @JvmStatic
        @JvmName("onDestroy\$lambda\$0")
        fun onPanelDismissed(fragment: DiscoveryPanelFragment) = fragment.onPanelDismissed()

        const val TAG_DISCOVERY_CONNECT = "GalsaTraFragment"
        const val TAG_DISCOVERY_FUNCTION_SHOW = "DiscoveryFunctionShowFragment"
        /**
         * The keys are prefixed with the class name so they do not collide with other entries in
         * the saved Bundle.
         */
        private const val KEY_MAC_ADDRESS = "DiscoveryPanelFragment.macAddress"
        private const val KEY_MODE = "DiscoveryPanelFragment.mode"
    }
}
