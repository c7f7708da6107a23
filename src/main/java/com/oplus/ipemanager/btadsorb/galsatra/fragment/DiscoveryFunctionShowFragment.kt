/*
 * Shows a paged tutorial of pencil functions inside a bottom-sheet panel, with a settings button
 * and a close button. onCreate sizes the grandparent bottom sheet and gets the activity-scoped
 * GalsaTraViewModel. onCreateView then needs that view model to pick the pencil name and the page
 * set (lite or second generation) for the ViewPager2 adapter and dot indicator. onStart marks the
 * view model as foreground and arms delayed message 1001 on the handler; onStop and every click
 * cancel it. Both buttons end in dismissPanel, which posts true to the view model's
 * connectingLiveData.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.GuidePage
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog
import app.galsatra.ConnectViewModelFactory
import app.galsatra.GalsaTraViewModel
import app.handler.MessageHandler
import prefs.PreferenceUtils
import java.util.ArrayList

class DiscoveryFunctionShowFragment : Fragment() , View.OnClickListener {
    /**
     * Set by the host before onCreate; it reaches the view model factory there and is read again
     * by the pencil-name lookups in page building and in the close click.
     */
    var macAddress: String? = null
    /**
     * Assigned in onCreate. onCreateView, onStart, onStop and clicks all read it, so touching it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel:GalsaTraViewModel
    private var settingsButton: COUIButton? = null
    private var closeButton: COUIButton? = null
    private var pager: ViewPager2? = null
    /**
     * A plain public field; its dot count is set in onCreateView from the adapter's page count.
     */
    @JvmField var pageIndicator: COUIPageIndicator? = null
    private var adapter: GuidePageAdapter? = null

    /**
     * Bound to this fragment on the main looper. Message 1001 is the only message this fragment
     * schedules or removes.
     */
    private val handler = MessageHandler(this, Looper.getMainLooper(), 4)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.discovery_function_show, container, false)
        settingsButton = view?.findViewById(ViewIds.btn_discovery_function_settings)
        settingsButton?.text = getString(StringResourceIds.function_settings)
        closeButton = view?.findViewById(ViewIds.btn_close)
        closeButton?.text = getString(StringResourceIds.keyboard_close)
        pager = view?.findViewById(ViewIds.vp_discovery_function)
        pageIndicator = view?.findViewById(ViewIds.pi_discovery_function)
        // The adapter is tied to the host activity, so requireActivity needs the fragment
        // attached, which holds during onCreateView.
        adapter = GuidePageAdapter(requireActivity())
        pager?.adapter = adapter
        pager?.registerOnPageChangeCallback(PageIndicatorListener(this))
        var resourcesList: ArrayList<GuidePage> = ArrayList()
        // Prefer the connected pencil's Bluetooth name, fall back to the stored device name
        val btName = viewModel.galsaTraInterface.btName
        // Example: a null or empty btName falls back to the saved device name, and if none is
        // saved the lookup gets an empty string.
        val pencilName = CommonConfig.getPencilName(
            if (btName.isNullOrEmpty()) {
                PreferenceUtils.getString(
                    viewModel.getApplication<Application>().applicationContext,
                    "sp_key_pencil_device_name",
                    ""
                )
            } else {
                btName
            }
        )
        // The lite check uses the view model's macAddress, not this fragment's field. Any other
        // type, including an unrecognised one, gets the second-generation pages.
        if(PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(viewModel.macAddress)){
            resourcesList = createLitePages()
        } else {
            IpeLog.logDebug(TAG,"createSecondGenerationPages isIcelandPencil $pencilName REGION 1")
            resourcesList = createSecondGenerationPages(pencilName)
        }
        // The new list replaces the adapter's pages, and notifyDataSetChanged makes the pager
        // rebind.
        adapter?.pages = resourcesList
        adapter?.notifyDataSetChanged()
        // Both page builders return five pages, so five dots are shown; DEFAULT_INDEX (0) applies
        // only when the adapter is null.
        pageIndicator?.setDotsCount(
            if (adapter != null) adapter!!.pages.size
            else DEFAULT_INDEX
        )
        // Listeners are bound after the views are looked up, so a missing button is skipped rather
        // than failing.
        initViewCallbacks()
        return view
    }

    /**
     * Builds five pages, and only the first two and the quick-actions animation depend on
     * pencilName. Example: "IceLand" gives smart collection then wheel, with the no-button texts.
     * "Ivy" gives wheel then smart collection, with single_click_tutorial. Any other name, null
     * included, takes the Ivy order but keeps the no-button single-click animation.
     */
    private fun createSecondGenerationPages(pencilName: String?): ArrayList<GuidePage> {
        var resourcesList: ArrayList<GuidePage> = ArrayList()

        // Default quick-actions animation; only the "Ivy" branch replaces it, and "IceLand" keeps
        // it.
        var singleClickKey = RawResources.single_click_tutorial_no_button
        if(pencilName == "IceLand") {
            val smartCollectionKey = RawResources.smart_collect_tutorial
            resourcesList.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_smart_collection_new,
                    StringResourceIds.ipe_pencil_long_press_ai_ability_no_button,
                    smartCollectionKey
                )
            )

            val wheelKey = RawResources.global_wheel_tutorial
            resourcesList.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_wheel,
                    StringResourceIds.ipe_pencil_single_click_open_wheel_no_button,
                    wheelKey
                )
            )
        } else {
            if(pencilName == "Ivy") singleClickKey = RawResources.single_click_tutorial
            val wheelKey = RawResources.global_wheel_tutorial
            resourcesList.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_wheel,
                    StringResourceIds.ipe_pencil_open_wheel_select_tool,
                    wheelKey
                )
            )

            val smartCollectionKey = RawResources.smart_collect_tutorial
            resourcesList.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_smart_collection_new,
                    StringResourceIds.ipe_pencil_wheel_select_circle_ai,
                    smartCollectionKey
                )
            )
        }
        // Shared tail for every name: quick actions, then swipe, then screen-off quick notes.
        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_pencil_quick_actions,
                StringResourceIds.ipe_pencil_doodle_quick_switch,
                singleClickKey
            )
        )

        val swipeFunctionKey = RawResources.function_show_swipe_function
        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_setting_swipe_function_title,
                StringResourceIds.ipe_tutorial_swipe_function_desc_new,
                swipeFunctionKey
            )
        )

        val quickNoteKey = RawResources.quick_notes
        resourcesList.add(
            GuidePage(
                StringResourceIds.screen_off_shorthand,
                StringResourceIds.ipe_tutorial_screen_off_quicknote_desc_new,
                quickNoteKey
            )
        )
        // Evaluated, result unused
        CommonConfig.getPencilName(PencilUtils.getPencilNameByMacAddr(macAddress)) == "IceLand"
        return resourcesList
    }

    /**
     * Fixed five-page list for the lite pencil, in the same order as the IceLand branch. It uses
     * the with-button smart collection and wheel animations and texts, and the lite swipe and
     * quick-note animations.
     */
    private fun createLitePages(): ArrayList<GuidePage> {
        var resourcesList: ArrayList<GuidePage> = ArrayList()

        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_pencil_smart_collection_new,
                StringResourceIds.ipe_pencil_long_press_ai_ability,
                RawResources.smart_collect_with_button_tutorial
            )
        )

        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_pencil_wheel,
                StringResourceIds.ipe_pencil_single_click_open_wheel,
                RawResources.global_wheel_with_button_tutorial
            )
        )

        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_pencil_quick_actions,
                StringResourceIds.ipe_pencil_quick_actions_guide_desc,
                RawResources.single_click_tutorial
            )
        )

        val swipeFunctionKey = RawResources.function_show_swipe_function_lite
        resourcesList.add(
            GuidePage(
                StringResourceIds.ipe_setting_swipe_function_title,
                StringResourceIds.ipe_tutorial_swipe_function_desc_new,
                swipeFunctionKey
            )
        )

        val quickNoteKey = RawResources.quick_notes_lite

        resourcesList.add(
            GuidePage(
                StringResourceIds.screen_off_shorthand,
                StringResourceIds.ipe_tutorial_screen_off_quicknote_desc_new,
                quickNoteKey
            )
        )
        return resourcesList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The grandparent cast below throws if it is null or is not a
        // COUIBottomSheetDialogFragment, so this fragment must sit two fragment levels inside that
        // sheet.
        IpeLog.logDebug(TAG, "onCreate")
        (parentFragment?.parentFragment as COUIBottomSheetDialogFragment).apply {
            val resources = this@DiscoveryFunctionShowFragment.requireActivity().resources
            val dialogWidth =
                resources.getDimensionPixelSize(DimenIds.discovery_dialog_function_width)
            setWidth(dialogWidth)
            // Example: a smallestScreenWidthDp of 800 or more gets the full height, while 600 gets
            // the small-pad height; the width is the same either way.
            val mode = resources.configuration.smallestScreenWidthDp
            IpeLog.logDebug(TAG, "screen sw = $mode")
            val height =
                if (mode >= 800) {
                    resources.getDimensionPixelSize(DimenIds.discovery_dialog_function_height)
                } else {
                    resources.getDimensionPixelSize(DimenIds.discovery_dialog_function_height_small_pad)
                }
            setHeight(height)
        }
        IpeLog.logDebug(TAG, "initViewModel")
        // Scoped to the activity, so an existing GalsaTraViewModel is reused and the
        // factory's macAddress only counts on first creation. Throws unless hosted by
        // GalsaTraActivity.
        viewModel = ViewModelProvider(activity as GalsaTraActivity,
            ConnectViewModelFactory(IPeApplication.instance
                ,macAddress)).get(GalsaTraViewModel::class.java)
        IpeLog.logDebug(TAG, "viewModel = $viewModel")
    }

    override fun onDestroy() {
        super.onDestroy()
        IpeLog.logDebug(TAG, "onDestroy")
        // Drops a pending 1001 so it cannot be handled after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        viewModel.setForeground(true)
        // Auto-hide message, sent again after 30 s
        handler?.let {
            // Removing first leaves at most one pending 1001, so each start restarts the 30 s
            // count instead of stacking messages.
            it.removeMessages(1001)
            it.sendEmptyMessageDelayed(1001, 30000L)
        }
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
        viewModel.setForeground(false)
        handler?.let {
            // Only cancels; the next onStart schedules a fresh 30 s message.
            it.removeMessages(1001)
        }
    }

    private fun initViewCallbacks() {
        IpeLog.logDebug(TAG, "initViewCallbacks")
        // Both buttons share onClick, which tells them apart by view id.
        settingsButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    fun dismissPanel() {
        // postValue can be called from any thread and delivers the value on the main thread; this
        // fragment only ever posts true.
        viewModel.connectingLiveData.postValue(true)
    }

    override fun onClick(v: View?) {
        IpeLog.logDebug(TAG, "onClick dismissPanel")
        // Every click cancels the pending 1001 before handling the button.
        handler?.removeMessages(1001)
        when (v?.id) {
            ViewIds.btn_discovery_function_settings -> {
                // The dismiss signal is posted before PencilSettingActivity is started by explicit
                // component.
                dismissPanel()
                val intent = Intent()
                intent.component = ComponentName(requireActivity(), PencilSettingActivity::class.java)
                startActivity(intent)
            }

            ViewIds.btn_close -> {
                IpeLog.logDebug(TAG, "onClick btn_close dismissPanel")
                val pencilName = PencilUtils.getPencilNameByMacAddr(macAddress)
                if (CommonConfig.getPencilName(pencilName) == "IceLand") {
                    // Only requires the view model to be initialised
                    viewModel
                }
                // Close ends with the same dismiss signal as settings, whatever the pencil name,
                // but opens no screen.
                dismissPanel()
            }

            else -> return
        }
    }

    /**
     * DEFAULT_INDEX is the dot count used when no adapter exists.
     */
    companion object {
        const val DEFAULT_INDEX = 0
        private const val TAG = "DiscoveryFunctionShowFragment"
    }

}
