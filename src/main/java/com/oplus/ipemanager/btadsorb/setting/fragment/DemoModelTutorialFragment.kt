/*
 * Shows the write-mode demo tutorial as pages in a view pager, with a page indicator beside it.
 * onCreate fetches the SettingViewModel scoped to the host DemoModelTutorialActivity and fills
 * four tutorial items. onViewCreated then sizes the indicator to that list, binds
 * DemoModeTutorialAdapter and registers PagerPageChangeListener. The pager opens on the view
 * model's selectedOption. Because onCreate runs before onViewCreated, the list is complete when
 * the adapter and dot count read it.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.indicator.COUIPageIndicator2
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.setting.activity.DemoModelTutorialActivity
import com.oplus.ipemanager.btadsorb.setting.viewModel.SettingViewModel
import ipe.keyboard.IpeLog
import com.oplus.ipemanager.btadsorb.data.WriteModeTutorialData as TutorialItem

class DemoModelTutorialFragment : Fragment() {
    var viewPager: COUIViewPager2? = null
    @JvmField
    var pageIndicator: COUIPageIndicator2? = null
    val tutorialItems: ArrayList<TutorialItem> = ArrayList()
    @JvmField
    var viewModel: SettingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "onCreate")
        // The cast ties this fragment to DemoModelTutorialActivity; hosting it in any other
        // activity throws ClassCastException. Scoping to the activity lets the activity and its
        // other fragments share the same SettingViewModel.
        viewModel = ViewModelProvider(activity as DemoModelTutorialActivity).get(
            SettingViewModel::class.java
        )
        // The order here fixes the page indices 0 to 3, which selectedOption indexes into.
        tutorialItems.apply {
            add(
                TutorialItem(
                    RawResources.function_show_mode,
                    StringResourceIds.setting_title_virtual_laser,
                    StringResourceIds.setting_desc_virtual_laser
                )
            )
            add(
                TutorialItem(
                    RawResources.demo_mode_tutorial2,
                    StringResourceIds.setting_title_pencil_mark,
                    StringResourceIds.setting_desc_pencil_mark
                )
            )
            add(
                TutorialItem(
                    RawResources.demo_mode_tutorial3,
                    StringResourceIds.setting_title_clear_mark,
                    StringResourceIds.setting_desc_clear_mark
                )
            )
            add(
                TutorialItem(
                    RawResources.demo_mode_tutorial4,
                    StringResourceIds.setting_title_turning_page,
                    StringResourceIds.setting_desc_turning_page
                )
            )
            IpeLog.logDebug(TAG, "initData, size = ${tutorialItems.size}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root drops any layout params set on the layout's root element.
        return inflater.inflate(LayoutIds.fragment_demo_mode_tutorial, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(ViewIds.vp_demo_mode_tutorial)
        pageIndicator = view.findViewById(ViewIds.pi_demo_mode_tutorial)
        // One dot per item, so four dots for the list built in onCreate.
        pageIndicator?.setDotsCount(tutorialItems.size)
        viewPager?.adapter = DemoModeTutorialAdapter(requireContext(), tutorialItems)
        viewPager?.registerOnPageChangeCallback(PagerPageChangeListener(this))
        // Jumps straight to the page without animation. For example, selectedOption 2 opens the
        // clear-mark page. A null view model or a null option opens page 0.
        viewPager?.setCurrentItem(viewModel?.selectedOption ?: 0, false)
    }

    companion object {
        private const val TAG = "DemoModelTutorialFragment"
    }
}
