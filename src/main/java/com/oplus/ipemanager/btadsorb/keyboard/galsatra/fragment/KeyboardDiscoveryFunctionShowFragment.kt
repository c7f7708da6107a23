/*
 * Shows a five-page swipeable guide to keyboard functions inside a bottom sheet, with a close
 * button and a button that opens the system hardware keyboard settings. onCreate sizes the
 * grandparent bottom sheet from dimension resources and obtains the activity-scoped view model.
 * onCreateView inflates the layout, fills the pager adapter, sets the indicator dot count and
 * wires both buttons to onClick. onStart and onStop forward visibility changes to the view model.
 * Both buttons post true to the view model's connectedLiveData, and the settings button also
 * launches the settings screen and reports the tap.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import analytics.pencil.PencilEventTracker
import fileutil.AppContextHolder as ApplicationHolder
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.GuidePage
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity
import ipe.keyboard.IpeLog

class KeyboardDiscoveryFunctionShowFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onCreate by initViewModel, so onClick, onStart and onStop depend on onCreate
     * having run first.
     */
    lateinit var viewModel: KeyboardGalsaTraViewModel
    /**
     * Handed to the view model factory in onCreate, so it has to be set before then; it has no
     * effect when the activity already holds a view model.
     */
    var deviceAddress: String? = null

    var closeButton: COUIButton? = null
    var settingsButton: COUIButton? = null

    var viewPager: ViewPager2? = null
    @JvmField var pageIndicator: COUIPageIndicator? = null
    var adapter: GuidePageAdapter? = null

    /**
     * A null view or an id matching neither button falls through after the first log line and does
     * nothing.
     */
    override fun onClick(v: View?) {
        IpeLog.logDebug(TAG, "onClick dismissPanel")
        when (v?.id) {
            ViewIds.btn_close -> {
                IpeLog.logDebug(TAG, "onClick btn_close dismissPanel")
                // postValue may be called from any thread and delivers the value to observers
                // later on the main thread.
                viewModel.connectedLiveData.postValue(true)
            }
            ViewIds.btn_discovery_function_settings -> {
                viewModel.connectedLiveData.postValue(true)
                // CLEAR_TOP with NEW_TASK opens the settings screen in its own task and clears
                // activities above an existing instance, while setPackage limits resolution to the
                // settings app.
                val intent = Intent(KEYBOARD_SETTINGS).apply {
                    setPackage("com.android.settings")
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                PencilEventTracker.reportDiscoveryFunction("button_setting")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "onCreate")

        (parentFragment?.parentFragment as COUIBottomSheetDialogFragment).let {
            // The bottom sheet is the grandparent, because this fragment sits inside a child
            // fragment of the dialog fragment; the width and height both come from dimension
            // resources.
            it.setWidth(
                requireActivity().applicationContext.resources.getDimensionPixelSize(
                    DimenIds.discovery_dialog_function_width
                )
            )
        }
        (parentFragment?.parentFragment as COUIBottomSheetDialogFragment).let {
            it.setHeight(
                requireActivity().applicationContext.resources.getDimensionPixelSize(
                    DimenIds.discovery_dialog_function_height
                )
            )
        }
        // Must run here and not later, since onStart calls into the view model.
        initViewModel()
        // A null argument marks the screen being shown, as distinct from the button_setting report
        // in onClick.
        PencilEventTracker.reportDiscoveryFunction(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.discovery_function_show_keyboard, container, false)
        closeButton = view.findViewById(ViewIds.btn_close)
        closeButton?.text = getString(StringResourceIds.keyboard_close)

        settingsButton = view.findViewById(ViewIds.btn_discovery_function_settings)
        settingsButton?.text = getString(StringResourceIds.keyboard_setting)
        viewPager = view.findViewById(ViewIds.vp_discovery_function)
        pageIndicator = view.findViewById(ViewIds.pi_discovery_function)
        adapter = GuidePageAdapter(requireActivity())
        viewPager?.adapter = adapter
        // The callback receives this fragment itself and is registered before any pages exist.
        viewPager?.registerOnPageChangeCallback(PageIndicatorCallback(this))
        // List order is the swipe order: dual connect, share across devices, swipe-down
        // screenshot, swipe-up desktop, swipe-down split screen.
        val pagesList = mutableListOf<GuidePage>()
        pagesList.add(
            GuidePage(
                StringResourceIds.keyboard_dual_connect_title,
                StringResourceIds.keyboard_dual_connect_desc,
                RawResources.keyboard_dualconnect
            )
        )
        pagesList.add(
            GuidePage(
                StringResourceIds.keyboard_share_across_device_title,
                StringResourceIds.keyboard_share_across_device_desc,
                RawResources.keyboard_share
            )
        )
        pagesList.add(
            GuidePage(
                StringResourceIds.keyboard_swipedown_screenshot_title,
                StringResourceIds.keyboard_swipedown_screenshot_desc,
                RawResources.keyboard_screenshot
            )
        )
        pagesList.add(
            GuidePage(
                StringResourceIds.keyboard_swipeup_desktop_title,
                StringResourceIds.keyboard_swipeup_desktop_desc,
                RawResources.keyboard_swipeup_desktop
            )
        )
        pagesList.add(
            GuidePage(
                StringResourceIds.keyboard_swipedown_splitscreen_title,
                StringResourceIds.keyboard_swipedown_splitscreen_desc,
                RawResources.keyboard_splitscreen
            )
        )
        // The adapter was already attached to the pager with no pages, so the pager has to be told
        // that the data changed.
        adapter?.pages = pagesList
        adapter?.notifyDataSetChanged()
        // Gives five dots for the list above, or zero if the adapter is null.
        pageIndicator?.setDotsCount(adapter?.pages?.size ?: 0)
        // Runs after the buttons are looked up; a button that findViewById could not find stays
        // null and gets no listener.
        initViewCallbacks()
        return view
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        // Passes true here and false in onStop, so each visible period is bracketed by one pair of
        // calls.
        viewModel.onActivityLifecycleChanged(true)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
        viewModel.onActivityLifecycleChanged(false)
    }

    private fun initViewModel() {
        IpeLog.logDebug(TAG, "initViewModel")
        val factory = KeyboardGalsaTraViewModelFactory(
            ApplicationHolder.getApplication(),
            deviceAddress
        )
        // Scoped to the host activity, so fragments of KeyboardGalsaTraActivity share one
        // instance. The factory is used only when none exists yet.
        viewModel = ViewModelProvider((activity as KeyboardGalsaTraActivity), factory).get(
            KeyboardGalsaTraViewModel::class.java
        )
        IpeLog.logDebug(TAG, "viewModel = $viewModel")
    }

    private fun initViewCallbacks() {
        IpeLog.logDebug(TAG, "initViewCallbacks")
        settingsButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    companion object {
        private const val TAG = "KeyboardDiscoveryFunctionShowFragment"
        /**
         * Intent action for the system hardware keyboard settings screen; onClick resolves it only
         * within the settings package.
         */
        private const val KEYBOARD_SETTINGS = "android.settings.HARD_KEYBOARD_SETTINGS"
    }
}
