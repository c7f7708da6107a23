/*
 * Preference row for the pencil settings card. On each bind it shows either a swipeable tutorial
 * built from GuidePage lists, or a disconnected state with a pen image or looping Lottie animation
 * plus a guide title. setShowTutorial stores the mode and MAC address and calls notifyChanged,
 * which leads to a rebind. onBindViewHolder then looks up the row's views and picks the branch.
 * The tutorial branch chooses pages from the pencil type and project name resolved from the MAC,
 * sets the adapter and indicator dot count, and swaps its page-change callback.
 */
package com.oplus.ipemanager.btadsorb.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.preference.PreferenceViewHolder

import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.GuideResources
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.GuidePage
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.util.PencilUtils.getPencilProjectName as getPencilName

import app.guide.GuidePageAdapter
import app.guide.GuidePageChangeCallback

import ipe.keyboard.IpeLog

/**
 * All four constructors chain down to the four-argument super call, with defStyleAttr and
 * defStyleRes defaulting to 0.
 */
class CustomPreferenceSetting : COUIPreference {
    /**
     * Both fields are set before notifyChanged, so the rebind it triggers reads the new mode and
     * address.
     */
    fun setShowTutorial(mac: String?, show: Boolean) {
        IpeLog.logDebug(
            TAG,
            "setShowTutorial show = " + show + " mac = " + mac
        )
        this.showTutorial = show
        this.macAddress = mac
        notifyChanged()
    }

    /**
     * These view fields stay null until the first bind and are reassigned on every bind.
     */
    var penBackground: ImageView? = null
    private var animationView: LottieAnimationView? = null
    var disconnectTitle: COUITextView? = null
    /**
     * Applied to penBackground near the end of each bind when non-null, so changing it only takes
     * effect on the next bind.
     */
    var imageResId: Int? = null

    //教程页面
    private var tutorialPager: COUIViewPager2? = null
    var tutorialIndicator: COUIPageIndicator? = null
    /**
     * Read by onBindViewHolder; it is false by default, so the disconnected layout shows until
     * setShowTutorial is called with true.
     */
    private var showTutorial = false
    private var macAddress: String? = null
    /**
     * The callback and the pager it was registered on are kept as a pair, so the next setup can
     * unregister it from that same pager even if a later bind found a different pager.
     */
    private var pageChangeCallback: GuidePageChangeCallback? = null
    private var callbackPager: COUIViewPager2? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    val TAG = "CustomPreferenceSetting"

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        IpeLog.logDebug(
            TAG,
            "onBindViewHolder showTutorial " + showTutorial + " mac " + macAddress
        )
        super.onBindViewHolder(holder)
        // Each lookup is cast to a non-null type, so a null holder or a missing view id throws
        // here instead of leaving a field null.
        penBackground = holder?.findViewById(ViewIds.pen_bg) as ImageView
        animationView =
            holder?.findViewById(ViewIds.lottie_animation) as LottieAnimationView
        disconnectTitle =
            holder?.findViewById(ViewIds.disconnect_guide_title) as COUITextView
        tutorialPager = holder?.findViewById(ViewIds.vp_tutorial) as COUIViewPager2
        tutorialIndicator =
            holder?.findViewById(ViewIds.pi_tutorial) as COUIPageIndicator
        // Tutorial mode leaves view visibility to setupTutorialView; otherwise the disconnected
        // layout is built here.
        if (showTutorial) {
            setupTutorialView(macAddress)
        } else {
            // Disconnected layout: tutorial views hidden, static pen image and title shown, and
            // the animation off unless the feature check below turns it on.
            tutorialPager?.setVisibility(View.GONE)
            tutorialIndicator?.setVisibility(View.GONE)
            penBackground?.setVisibility(View.VISIBLE)
            animationView?.setVisibility(View.GONE)
            disconnectTitle?.setVisibility(View.VISIBLE)
            // When the device declares this system feature, the title gets the plural guide text
            // and the Lottie animation replaces the static image. Quantity 8 picks the plural form
            // for eight and is also passed as the format argument.
            if (context.packageManager.hasSystemFeature("com.oplus.ipemanager.oaf_pencil_connect")) {
                disconnectTitle?.text = context.resources
                    .getQuantityString(GuideResources.ipe_setting_connect_guide2, 8, 8)
                penBackground?.setVisibility(View.GONE)
                animationView?.setVisibility(View.VISIBLE)
                val view: LottieAnimationView? = animationView
                if (view != null) {
                    view.playAnimation()
                    // INFINITE makes the animation loop until the view stops it.
                    view.repeatCount = ValueAnimator.INFINITE
                }
            }
            // A missing setting reads as the empty default, which matches no known position.
            val pencilPosition = context?.let {
                AppFeatureProviderUtils.getString(
                    it.contentResolver,
                    "com.oplus.ipemanager.pencil_adsorption_position",
                    ""
                )
            } ?: ""
            // This runs last, so a "middle" position overrides whichever title was set above,
            // including the feature-based guide text.
            if ("middle" == pencilPosition) {
                disconnectTitle?.text = context.getString(StringResourceIds.setting_not_connected_new)
            }
        }
        IpeLog.logDebug(
            TAG,
            "onBindViewHolder middle " + showTutorial + " mac " + macAddress
        )
        // Runs after both branches, so in tutorial mode the image is still set even though
        // penBackground is hidden.
        imageResId?.let { penBackground?.setImageResource(it) }
        // Card background and corners follow this preference's position within its group and are
        // recalculated on every bind.
        COUICardListHelper.setItemCardBackground(
            holder?.itemView,
            COUICardListHelper.getPositionInGroup(this)
        )
        IpeLog.logDebug(
            TAG,
            "onBindViewHolder end " + showTutorial + " mac " + macAddress
        )
    }

    /**
     * 设置铅笔设置页面的教程界面
     */
    private fun setupTutorialView(mac: String?) {
        // Called only from onBindViewHolder, after the view fields point at the current holder's
        // views.
        IpeLog.logDebug(TAG, "setupTutorialView")
        tutorialPager?.setVisibility(View.VISIBLE)
        tutorialIndicator?.setVisibility(View.VISIBLE)
        // The pencil type alone decides between the Lite list and the standard list; the project
        // name, derived from the pencil name for this MAC, only shapes the standard list.
        val pencilType = PencilUtils.getPencilTypeByMacAddr(
            mac
        )
        val pencilName = PencilUtils.getPencilNameByMacAddr(mac)
        val currentProjectName = PencilUtils.getPencilProjectName(pencilName)
        IpeLog.logInfo(TAG, "pencilName $pencilName")
        val pages: ArrayList<GuidePage>
        when (pencilType) {
            PencilType.SECOND_GENERATION_PENCIL_LITE -> {
                IpeLog.logDebug(
                    TAG,
                    "createSecondGenerationLitePagesWithoutLongPressScreenshot"
                )
                pages = createSecondGenerationLitePagesWithoutLongPressScreenshot()
            }

            else -> {
                pages = createStandardPages(currentProjectName)
            }
        }
        // A new adapter is created on every bind, and the indicator gets one dot per page, for
        // example five for the Lite list.
        tutorialPager?.setAdapter(GuidePageAdapter(this, pages))
        tutorialIndicator?.setDotsCount(pages.size)

        // The old callback is removed from the pager it was added to before a fresh one is
        // registered, so repeated binds don't stack callbacks on one pager.
        pageChangeCallback?.let { callbackPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = GuidePageChangeCallback(this).also {
            tutorialPager?.registerOnPageChangeCallback(it)
        }
        // Remembered so the next setup can unregister from this exact pager.
        callbackPager = tutorialPager

        // Hides the disconnected-state views that an earlier bind may have shown.
        penBackground?.setVisibility(View.GONE)
        disconnectTitle?.setVisibility(View.GONE)
        animationView?.setVisibility(View.GONE)
    }

    /**
     * 创建第二代铅笔Lite的教程页面（没有长按屏幕截图）
     */
    private fun createSecondGenerationLitePagesWithoutLongPressScreenshot(): ArrayList<GuidePage> {
        // Five pages in fixed order; this order is also the swipe order and the indicator order.
        val pages = ArrayList<GuidePage>()

        // 1. 智能收集
        pages.add(
            GuidePage(
                StringResourceIds.ipe_pencil_smart_collection_new,
                StringResourceIds.ipe_pencil_long_press_ai_ability,
                RawResources.smart_collect_with_button_tutorial
            )
        )

        // 2. 呼出全局轮盘
        pages.add(
            GuidePage(
                StringResourceIds.ipe_pencil_wheel,
                StringResourceIds.ipe_pencil_single_click_open_wheel,
                RawResources.global_wheel_with_button_tutorial
            )
        )

        // 3. 快捷操作
        pages.add(
            GuidePage(
                StringResourceIds.ipe_pencil_quick_actions,
                StringResourceIds.ipe_pencil_quick_actions_guide_desc,
                RawResources.single_click_tutorial
            )
        )

        // 4. 悬浮功能
        pages.add(
            GuidePage(
                StringResourceIds.ipe_setting_swipe_function_title,
                StringResourceIds.ipe_tutorial_swipe_function_desc_new,
                RawResources.function_show_swipe_function_lite
            )
        )

        // 5. 息屏便签
        pages.add(
            GuidePage(
                StringResourceIds.screen_off_shorthand,
                StringResourceIds.ipe_tutorial_screen_off_quicknote_desc_new,
                RawResources.quick_notes_lite
            )
        )

        return pages
    }

    /**
     * 创建默认的教程页面，部分页面按项目名调整（IceLand 额外包含查找铅笔）
     */
    private fun createStandardPages(currentProjectName: String?): ArrayList<GuidePage> {
        // IceLand ends up with six pages (two opening pages, three shared ones, then find-pencil);
        // any other name, including null, gets five.
        val pages = ArrayList<GuidePage>()
        
        // IceLand opens with smart collection and then the wheel, using no-button texts. Every
        // other project opens with the wheel and tool-selection wording.
        if (currentProjectName == "IceLand") {
            pages.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_smart_collection_new,
                    StringResourceIds.ipe_pencil_long_press_ai_ability_no_button,
                    RawResources.smart_collect_tutorial
                )
            )
            pages.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_wheel,
                    StringResourceIds.ipe_pencil_single_click_open_wheel_no_button,
                    RawResources.global_wheel_tutorial
                )
            )
        } else {
            pages.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_wheel,
                    StringResourceIds.ipe_pencil_open_wheel_select_tool,
                    RawResources.global_wheel_tutorial
                )
            )

            pages.add(
                GuidePage(
                    StringResourceIds.ipe_pencil_smart_collection_new,
                    StringResourceIds.ipe_pencil_wheel_select_circle_ai,
                    RawResources.smart_collect_tutorial
                )
            )
        }

        // 只有 Ivy 使用带按键的单击教程动画
        val pageRawId = if (currentProjectName == "Ivy") {
            RawResources.single_click_tutorial
        } else {
            RawResources.single_click_tutorial_no_button
        }
        // A null or unmatched project name compares unequal to both checks, so it takes the
        // no-button animation and the five-page path.
        pages.add(
            GuidePage(
                StringResourceIds.ipe_pencil_quick_actions,
                StringResourceIds.ipe_pencil_doodle_quick_switch,
                pageRawId
            )
        )

        // The swipe and quick-note pages are shared by all projects and use the non-Lite
        // animations.
        pages.add(
            GuidePage(
                StringResourceIds.ipe_setting_swipe_function_title,
                StringResourceIds.ipe_tutorial_swipe_function_desc_new,
                RawResources.function_show_swipe_function
            )
        )

        pages.add(
            GuidePage(
                StringResourceIds.screen_off_shorthand,
                StringResourceIds.ipe_tutorial_screen_off_quicknote_desc_new,
                RawResources.quick_notes
            )
        )

        if (currentProjectName == "IceLand") {
            // This page passes a drawable id where the other pages pass a raw animation resource.
            pages.add(
                GuidePage(
                    StringResourceIds.ipe_find_pencil,
                    StringResourceIds.ipe_add_pencil_to_find_new,
                    DrawableIds.guide_find_pencil_domestic_setting
                )
            )
        }
        
        return pages
    }

}
