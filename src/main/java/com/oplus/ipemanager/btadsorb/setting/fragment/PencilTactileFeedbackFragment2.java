/*
 * Builds the pencil's tutorial pages in onCreate and shows them in onViewCreated as a swipeable
 * pager with a dot indicator. The same tutorialList instance is given to WriteModeTutorialAdapter
 * and sets the number of dots, so the list must be filled before the view is created. The fragment
 * lifecycle runs onCreate before onViewCreated, which guarantees that order. Page scroll events go
 * from the pager through TutorialPageChangeCallback, which reads pageIndicator from this fragment.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberex.appcompat.indicator.COUIPageIndicator2;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.RawResources;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.data.WriteModeTutorialData;
import ipe.keyboard.IpeLog;
import androidx.window.embedding.b_2;
import settings.fragment.BaseSettingsFragment;

import java.util.ArrayList;

public final class PencilTactileFeedbackFragment2 extends BaseSettingsFragment {
    public static final int INDEX_UNUSED = 0;
    private static final String TAG = "PencilTactileFeedbackFragment";
    public COUIPageIndicator2 pageIndicator;
    public COUIViewPager2 viewPager;
    /**
     * This value is read only in onCreate, so a different type takes effect only if it is assigned
     * before onCreate runs; the list is not rebuilt later.
     */
    public PencilType pencilType = PencilType.FIRST_GENERATION_PENCIL;
    /**
     * Only onCreate fills this list, by appending; nothing here clears it.
     */
    public final ArrayList<WriteModeTutorialData> tutorialList = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IpeLog.logDebug(TAG, "onCreate");
        // The tutorial pages depend on the pencil generation
        int ordinal = this.pencilType.ordinal();
        ArrayList<WriteModeTutorialData> tutorials = this.tutorialList;
        // The choice rests on the enum's ordinal, not on the constant itself. The constant at
        // position 1 gets five pages (single click, long click, lite swipe, lite quick notes,
        // scribe), and every other constant gets four, so reordering PencilType changes which set
        // appears.
        if (ordinal != 1) {
            // Each entry pairs a raw resource with a title string id and a description string id,
            // and list order is page order.
            tutorials.add(new WriteModeTutorialData(RawResources.double_click_switch, StringResourceIds.write_mode_title_double_click_switch, StringResourceIds.write_mode_desc_double_click_switch));
            tutorials.add(new WriteModeTutorialData(RawResources.function_show_swipe_function, StringResourceIds.function_show_swipe_function, StringResourceIds.function_show_swipe_function_desc_new));
            tutorials.add(new WriteModeTutorialData(RawResources.quick_notes, StringResourceIds.screen_off_shorthand, StringResourceIds.screen_off_shorthand_summary));
            tutorials.add(new WriteModeTutorialData(RawResources.function_write_casually, StringResourceIds.ipe_scribe_title, StringResourceIds.ipe_setting_scribe_desc));
        } else {
            tutorials.add(new WriteModeTutorialData(RawResources.single_click_tutorial, StringResourceIds.ipe_setting_single_click_switch, StringResourceIds.introduce_single_click_summary));
            tutorials.add(new WriteModeTutorialData(RawResources.long_click_tutorial, StringResourceIds.introduce_long_click_title, StringResourceIds.introduce_long_click_summary));
            tutorials.add(new WriteModeTutorialData(RawResources.function_show_swipe_function_lite, StringResourceIds.function_show_swipe_function, StringResourceIds.function_show_swipe_function_desc_new));
            tutorials.add(new WriteModeTutorialData(RawResources.quick_notes_lite, StringResourceIds.screen_off_shorthand, StringResourceIds.screen_off_shorthand_summary));
            tutorials.add(new WriteModeTutorialData(RawResources.scribe_tutorial, StringResourceIds.ipe_scribe_title, StringResourceIds.ipe_setting_scribe_desc));
        }
        b_2.r("initData, size = ", tutorials.size(), TAG);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.write_mode_tutorial_fragment, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the id is missing from the layout, and casting null
        // succeeds, so the null checks below cover that case.
        View pagerView = view.findViewById(ViewIds.vp_demo_mode_tutorial);
        this.viewPager = (COUIViewPager2) pagerView;
        View indicatorView = view.findViewById(ViewIds.pi_demo_mode_tutorial);
        this.pageIndicator = (COUIPageIndicator2) indicatorView;
        ArrayList<WriteModeTutorialData> tutorials = this.tutorialList;
        COUIPageIndicator2 indicator = this.pageIndicator;
        if (indicator != null) {
            // The dot count matches the adapter's item count only because both come from the same
            // list.
            indicator.setDotsCount(tutorials.size());
        }
        COUIViewPager2 pager = this.viewPager;
        if (pager != null) {
            Context context = requireContext();
            // requireContext throws when the fragment is detached, but onViewCreated runs only
            // while the fragment is attached.
            pager.setAdapter(new WriteModeTutorialAdapter(context, tutorials));
        }
        COUIViewPager2 callbackPager = this.viewPager;
        if (callbackPager != null) {
            callbackPager.registerOnPageChangeCallback(new TutorialPageChangeCallback(this));
        }
    }
}
