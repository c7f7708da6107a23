/*
 * Shows a paged guide of keyboard functions inside a bottom sheet and reports which page the user
 * reaches. onCreate sizes the enclosing sheet. onCreateView then inflates the layout, creates the
 * adapter and picks the page list: the full seven-page list for the external-app case or ICELAND
 * style (cut to the three AI key pages when the external-app argument is set), four pages for
 * ERHAI, and one page otherwise. The chosen list goes into both guidePages and the adapter, and
 * the indicator's dot count follows the adapter. Page changes drive the settings button's
 * visibility, analytics tracking and a system settings flag, while the two buttons hand off to
 * SettingsJumpClickListener.
 */
package app.keyboard.intro

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.R
import com.oplus.ipemanager.btadsorb.data.GuidePage
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.keyboard.`KeyboardUtils$PogopinConnectUiStyle` as PogopinConnectUiStyle
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import analytics.pencil.PencilEventTracker

class KeyboardFunctionIntroductionFragment : Fragment() {
    /**
     * Exposed as plain fields to Java callers; both stay null until onCreateView runs.
     */
    @JvmField var mViewPager: ViewPager2? = null
    @JvmField var indicator: COUIPageIndicator? = null
    private var mCloseButton: COUIButton? = null
    private var mSettingButton: COUIButton? = null

    private var adapter: GuidePageAdapter? = null
    /**
     * Pages currently shown; the page listener looks entries up by position, so this must hold the
     * same list as the adapter.
     */
    private var guidePages: List<GuidePage> = emptyList()

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
        private const val TAG = "KeyboardFunctionIntroductionFragment"
        private const val ARG_FROM_EXTERNAL_APP = "arg_from_external_app"
        private const val KEY_AI_GUIDE_TRIGGERED = "is_ai_guide_triggered"
        private const val SP_KEY_KEYBOARD_REAL_DEVICE_NAME = "sp_key_keyboard_real_device_name"
        private const val PREFERENCE_KEYBOARD_CONFIGURATION = "keyboard_configuration"
    }

    /**
     * Registered once in onCreateView and reacts to each page change of mViewPager.
     */
    private inner class IntroPageChangeListener :
        ViewPager2.OnPageChangeCallback() {
        // The first page is reported by the posted call in onCreateView.
        private var lastTrackedPosition = DEFAULT_PAGE_INDEX

        /**
         * onPageSelected fires once each time the current page changes, including at first layout.
         */
        override fun onPageSelected(position: Int) {
            setSettingsButtonVisibility(position)
            // A page is tracked only when its position differs from the last one. Because
            // lastTrackedPosition starts at 0, a first-layout selection of page 0 is skipped. For
            // example, moving from 0 to 1 tracks page 1.
            if (position != lastTrackedPosition) track(position)
            lastTrackedPosition = position

            // Runs on every selection, not just new ones; the write inside is skipped once the
            // stored value already reads 1.
            markAiGuideTriggered(position)
        }

        // Records in system settings that an AI key guide page has been shown
        fun markAiGuideTriggered(position: Int) {

            // getOrNull turns an out-of-range position into a no-op, such as one that arrives
            // before guidePages is filled.
            val pageInfo = guidePages.getOrNull(position) ?: return

            // Four title ids count as AI key pages, so the share and swipe pages never set the
            // flag.
            val isTargetPage =
                pageInfo.titleId == R.string.ipe_ai_key_single_click_title ||
                pageInfo.titleId == R.string.ipe_ai_key_single_click_gemini_title ||
                pageInfo.titleId == R.string.ipe_ai_key_double_click_title ||
                pageInfo.titleId == R.string.ipe_ai_key_long_press_title

            if (!isTargetPage) return

            // The read defaults to 0 when the key is missing, so the write happens only while the
            // stored value is not 1.
            if (Settings.System.getInt(
                    requireContext().contentResolver,
                    KEY_AI_GUIDE_TRIGGERED,
                    0
                ) != 1
            ) {
                Settings.System.putInt(
                    requireContext().contentResolver,
                    KEY_AI_GUIDE_TRIGGERED,
                    1
                )
            }
        }
    }

    private fun loadGuidePages(){
        // Order matters here: the first three entries are the AI key pages that take(3) keeps, and
        // track maps positions 0 to 3 by index.
        val pages = mutableListOf(
            GuidePage(
                R.string.ipe_ai_key_single_click_title,
                R.string.ipe_ai_key_single_click_desc,
                R.raw.ai_key_single_click
            ),
            GuidePage(
                R.string.ipe_ai_key_double_click_title,
                R.string.ipe_ai_key_double_click_desc,
                R.raw.ai_key_double_click
            ),
            GuidePage(
                R.string.ipe_ai_key_long_press_title,
                R.string.ipe_ai_key_long_press_desc,
                R.raw.ai_key_long_press
            ),
            GuidePage(
                R.string.keyboard_share_across_device_title,
                R.string.keyboard_share_across_device_desc,
                R.raw.keyboard_share
            ),
            GuidePage(
                R.string.keyboard_swipedown_screenshot_title,
                R.string.keyboard_swipedown_screenshot_desc,
                R.raw.keyboard_screenshot
            ),
            GuidePage(
                R.string.keyboard_swipeup_desktop_title,
                R.string.keyboard_swipeup_desktop_desc,
                R.raw.keyboard_swipeup_desktop
            ),
            GuidePage(
                R.string.keyboard_swipedown_splitscreen_title,
                R.string.keyboard_swipedown_splitscreen_desc,
                R.raw.keyboard_splitscreen
            )
        )

        if (arguments?.getBoolean(
                ARG_FROM_EXTERNAL_APP,
                false
            ) == true){
            // Opening from another app marks the guide as shown at once, before any page is
            // selected.
            Settings.System.putInt(
                requireContext().contentResolver,
                KEY_AI_GUIDE_TRIGGERED,
                1
            )

            // Only the AI key pages are shown when opened from another app
            guidePages = pages.take(3)
        } else {
            guidePages = pages
        }

        // The adapter is created in onCreateView before this runs; if it were null, only
        // guidePages would change and the indicator would get zero dots.
        adapter?.apply {
            this.pages = guidePages
            notifyDataSetChanged()
        }

        // The dot count follows the adapter's list: 3 in the external-app case and 7 otherwise.
        val pageCount = adapter?.pages?.size ?: 0
        indicator?.setDotsCount(pageCount)
    }

    /**
     * The casts below require this fragment's grandparent to be a COUIBottomSheetDialogFragment,
     * or they throw. The sheet's width and height come from dimension resources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "onCreate")
        (parentFragment?.parentFragment as COUIBottomSheetDialogFragment).setWidth(
            requireActivity().getResources()
                .getDimensionPixelSize(R.dimen.discovery_dialog_function_width))
        (parentFragment?.parentFragment as COUIBottomSheetDialogFragment).setHeight(
            requireActivity().getResources()
                .getDimensionPixelSize(R.dimen.discovery_dialog_function_height))

        // Reported with null when the fragment is created, separately from the per-page events
        // that track sends.
        PencilEventTracker.reportDiscoveryFunction(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.discovery_function_show, container, false)
        mSettingButton =
            view.findViewById(R.id.btn_discovery_function_settings)
        mSettingButton?.text = getString(R.string.keyboard_setting)
        mCloseButton = view.findViewById(R.id.btn_close)
        mCloseButton?.text = getString(R.string.keyboard_close)
        mViewPager =
            view.findViewById(R.id.vp_discovery_function)
        indicator =
            view.findViewById(R.id.pi_discovery_function)

        // The adapter must exist before the branches below, because each branch fills it and sizes
        // the indicator from it.
        adapter = GuidePageAdapter(requireActivity())
        mViewPager?.adapter = adapter

        mViewPager?.registerOnPageChangeCallback(IntroPageChangeListener())
        // The style comes from the stored real device name, with an empty string when none is
        // saved.
        val device = KeyboardUtils.getPogopinConnectUiStyle(PreferenceUtils.getString(context,
            SP_KEY_KEYBOARD_REAL_DEVICE_NAME,""))
        // The external-app argument takes precedence over the device style.
        if (arguments?.getBoolean(
                ARG_FROM_EXTERNAL_APP, false) == true) {
            IpeLog.logDebug(TAG, "fromExternalApp, setIcelandStyleFunctionPageInfo")
            loadGuidePages()
        } else if (device == PogopinConnectUiStyle.ICELAND) {
            IpeLog.logDebug(TAG, "setIcelandStyleFunctionPageInfo")
            loadGuidePages()
        } else if (device == PogopinConnectUiStyle.ERHAI) {
            IpeLog.logDebug(TAG, "setErhaiStyleFunctionPageInfo")
            // ERHAI style leaves out the three AI key pages and keeps the four share and swipe
            // pages.
            val pages = listOf(
                GuidePage(
                    R.string.keyboard_share_across_device_title,
                    R.string.keyboard_share_across_device_desc,
                    R.raw.keyboard_share
                ),
                GuidePage(
                    R.string.keyboard_swipedown_screenshot_title,
                    R.string.keyboard_swipedown_screenshot_desc,
                    R.raw.keyboard_screenshot
                ),
                GuidePage(
                    R.string.keyboard_swipeup_desktop_title,
                    R.string.keyboard_swipeup_desktop_desc,
                    R.raw.keyboard_swipeup_desktop
                ),
                GuidePage(
                    R.string.keyboard_swipedown_splitscreen_title,
                    R.string.keyboard_swipedown_splitscreen_desc,
                    R.raw.keyboard_splitscreen
                )
            )
            guidePages = pages

            adapter?.apply {
                this.pages = guidePages
                notifyDataSetChanged()
            }
            val pageCount = adapter?.pages?.size ?: 0
            indicator?.setDotsCount(pageCount)

        } else {
            IpeLog.logDebug(TAG, "setDefaultStyleFunctionPageInfo")
            // Any other style gets a single page, so the indicator is hidden below and the
            // settings button shows at once.
            val pages = listOf(
                GuidePage(
                    R.string.keyboard_share_across_device_title,
                    R.string.keyboard_share_across_device_desc,
                    R.raw.dunhuang_pogopin_keyboard_share
                )
            )
            guidePages = pages

            adapter?.apply {
                this.pages = guidePages
                notifyDataSetChanged()
            }
            val pageCount = adapter?.pages?.size ?: 0
            indicator?.setDotsCount(pageCount)

        }
        // Posted so page 0 is reported after the current layout pass; the listener itself skips
        // position 0.
        mViewPager?.post {
            track(DEFAULT_PAGE_INDEX)
        }

        // With zero or one page there is nothing to page through, as with the single-page default
        // style.
        if(indicator?.getDotsCount()!! <= 1) indicator?.visibility = View.GONE
        initViewCallbacks()
        return view
    }

    /**
     * Maps a position to an analytics event, with different events when the fragment is opened
     * from another app. Position 3 reports the same event in both cases, and positions above 3
     * report nothing. For example, page 2 reports DISCOVERY_FUNCTION_SWIPE from an external app
     * and DISCOVERY_FUNCTION_SETTINGS_CLICK otherwise.
     */
    private fun track(position: Int) {
        when (position) {
            0 -> {

                PencilEventTracker.reportDiscoveryFunction(
                    if (arguments?.getBoolean(
                            ARG_FROM_EXTERNAL_APP, false) == true) {
                        PencilEventTracker.DISCOVERY_FUNCTION_AI
                    } else {
                        PencilEventTracker.DISCOVERY_FUNCTION_SHARE
                    }
                )
            }

            1 -> {

                PencilEventTracker.reportDiscoveryFunction(
                    if (arguments?.getBoolean(
                            ARG_FROM_EXTERNAL_APP, false) == true) {
                        PencilEventTracker.DISCOVERY_FUNCTION_SHARE
                    } else {
                        PencilEventTracker.DISCOVERY_FUNCTION_SWIPE
                    }
                )
            }

            2 -> {

                PencilEventTracker.reportDiscoveryFunction(
                    if (arguments?.getBoolean(
                            ARG_FROM_EXTERNAL_APP, false) == true) {
                        PencilEventTracker.DISCOVERY_FUNCTION_SWIPE
                    } else {
                        PencilEventTracker.DISCOVERY_FUNCTION_SETTINGS_CLICK
                    }
                )
            }

            3 -> {

                PencilEventTracker.reportDiscoveryFunction(
                    PencilEventTracker.DISCOVERY_FUNCTION_SETTINGS
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
    }

    private fun initViewCallbacks() {
        IpeLog.logDebug(TAG, "initViewCallbacks")
        // Both buttons route through onEvent by view id, so any new button needs a matching case
        // there.
        mSettingButton?.setOnClickListener { onEvent(R.id.btn_discovery_function_settings) }
        mCloseButton?.setOnClickListener { onEvent(R.id.btn_close) }
    }

    private fun onEvent(viewId: Int) {
        when (viewId) {
            R.id.btn_discovery_function_settings -> gotoSettingsByReflection(
                PREFERENCE_KEYBOARD_CONFIGURATION
            )

            R.id.btn_close -> toBTAdsorbActivity()
        }
    }


    /** Records the AI key guide as shown when the page at this position is one of its pages. */
    fun markAiGuideTriggered(position: Int) = IntroPageChangeListener().markAiGuideTriggered(position)

    /** Opens the system keyboard settings (where the configuration preference lives) and closes the sheet. */
    private fun gotoSettingsByReflection(preferenceKey: String) {
        // Delegates to SettingsJumpClickListener with argument 0, passing the settings button as
        // the clicked view.
        IpeLog.logDebug(TAG, "gotoSettings $preferenceKey")
        SettingsJumpClickListener(this, 0).onClick(mSettingButton)
    }

    /** Closes the sheet, back to the activity underneath. */
    private fun toBTAdsorbActivity() = SettingsJumpClickListener(this, 1).onClick(mCloseButton)

    /**
     * The settings button shows only on the last page: with 7 pages index 6 shows it, and with 1
     * page index 0 does. With no adapter, totalCount is 0, the comparison is against -1 and the
     * button stays hidden.
     */
    fun setSettingsButtonVisibility(curIndex: Int) {
        val totalCount = adapter?.pages?.size ?: 0
        mSettingButton?.visibility =
            if (curIndex == totalCount - 1) View.VISIBLE else View.GONE
    }
}
