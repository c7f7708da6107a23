/*
 * Binds the views of a preference item into one of several host fragments, chosen by a numeric
 * bind type given at construction. The callback casts the held fragment to the matching class,
 * looks up child views in the passed root, and stores them in that fragment's fields. Depending on
 * the branch, it then picks device pictures or Lottie animations from the keyboard type or the
 * stored device name, registers LiveData observers, wires the fragment as click listener, and
 * launches lifecycle-bound coroutines. The branches share nothing but the fragment they write
 * into. Each cast only succeeds when the bind type matches the fragment's real class. The
 * companion search helper serves as a fallback in the last branch.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.guide.ViewCallback
import app.keyboard.intro.KeyboardConnectFragment
import prefs.PreferenceUtils
import app.resources.IdRes
import app.ota.task.DebugLog
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.tooltips.COUIToolTips
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.keyboard.`KeyboardUtils$PogopinConnectUiStyle` as PogopinConnectUiStyle
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.BluetoothPreferenceFragment as KeyboardPanelPreferenceFragment
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelRefreshCoroutine
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PogopinKeyboardPanelFragment
import com.oplus.ipemanager.btadsorb.setting.fragment.LeftPaintViewListener
import com.oplus.ipemanager.btadsorb.setting.fragment.PaintTouchListener
import com.oplus.ipemanager.btadsorb.setting.fragment.PaintTypeClickListener
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilGestureSettingFragment
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileRunnable
import com.oplus.ipemanager.btadsorb.setting.fragment.RightPaintViewListener
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.SimpleDottedBackgroundView
import fileutil.AppContextHolder
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.PaintView
import ipe.keyboard.IpeLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pairs a host fragment with the branch used to bind it: 0, 1, 2, 3, 4 and 5 each expect one
 * specific fragment class, and any other value is treated as the tactile feedback fragment. A
 * mismatched pair fails with ClassCastException on the first bind.
 */
class ViewBinderFragment(
    @JvmField val fragment: COUIPreferenceFragment,
    @JvmField val bindType: Int
) : ViewCallback {

    companion object {
        /**
         * Recursively search for CardView with id card_trial_area in view hierarchy
         * @param view Root view to search from
         * @return CardView if found, null otherwise
         */
        @JvmStatic
        fun findTrialAreaCard(view: View): CardView? {
            // Check if current view is CardView with our ID
            if (view is CardView && view.id == ViewIds.card_trial_area) {
                return view
            }
            
            // Check if view is ViewGroup and recursively search children
            if (view is ViewGroup) {
                // The search is depth-first and pre-order: a child's whole subtree is searched
                // before its next sibling, so the first match in child-index order wins. For
                // example, with a root holding [LinearLayout(containing a matching CardView),
                // matching CardView], the nested card is returned. Recursion depth equals the
                // hierarchy depth.
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    val result = findTrialAreaCard(child)
                    if (result != null) {
                        return result
                    }
                }
            }
            
            // Reached for leaf views and for groups whose subtrees contain no matching card.
            return null
        }
    }

    /**
     * Despite its name, this acts as a bind step for the item's root view. In branches 0–4 a null
     * view leaves every looked-up field null, and listeners are set only on the views that were
     * found. Branches 5 and else skip all work when the view is null.
     */
    override fun onViewClicked(view: View?) {
        when (bindType) {
            0 -> {
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraFragment", "onBindViewHolder")
                // Only the root's own enabled flag changes; Android does not pass it down, so the
                // child buttons wired below still take clicks.
                view?.isEnabled = false
                with(fragment as BtOnlyKeyboardGalsaTraFragment) {
                    titleText = view?.findViewById<AppCompatTextView>(ViewIds.tv_keyboard_alias)
                    batteryView = view?.findViewById<LinkBatteryView>(ViewIds.lbv_keyboard_battery)
                    connectingText = view?.findViewById<AppCompatTextView>(ViewIds.tv_connecting)
                    contentLayout = view?.findViewById<ConstraintLayout>(ViewIds.cl_pen_discovery_btns)
                    primaryButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_discovery_connect)
                    cancelButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_discovery_cancel)
                    connectAnimation = view?.findViewById<LottieAnimationView>(ViewIds.iv_keyboard_enter)
                    discoveryAnimation = view?.findViewById<LottieAnimationView>(ViewIds.iv_keyboard_connecting)
                    connectFailIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_connect_failed)
                    deviceIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_keyboard)
                    
                    // The two named keyboard types get a fixed drawable. Every other type falls
                    // back to the device name saved in preferences.
                    val kbType = PencilUtils.getKeyboardType()
                    if (kbType == "ERHAI" || kbType == "ICELAND") {
                        deviceIcon?.setImageResource(DrawableIds.keyboard_mydevices_card_erhai)
                    } else {
                        // The name defaults to an empty string when nothing is stored. For a
                        // "Caihong" name the icon is left as the layout defines it.
                        val keyboardRealDeviceName = PreferenceUtils.getString(AppContextHolder.context, "sp_key_keyboard_real_device_name", "")
                        if (CommonConfig.getKeyboardName(keyboardRealDeviceName) != "Caihong") {
                            // This can be null for an unmapped name; the icon is then left
                            // unchanged and the logged name is null.
                            val kbDrawableId = CommonConfig.getKeyboardDeviceResource(keyboardRealDeviceName)
                            // The resource name is resolved only for the log line that follows.
                            val name = kbDrawableId?.let { resources.getResourceName(it) }
                            androidx.window.embedding.b_2.s("ivKeyboard = ", name, "BtOnlyKeyboardGalsaTraFragment")
                            kbDrawableId?.let { deviceIcon?.setImageResource(it) }
                        }
                    }
                    
                    successIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_cancel_connect)
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraFragment", "initObservers")
                    // A local extension is declared and called at once, so the observers are
                    // registered with the fragment as LifecycleOwner. LiveData then delivers only
                    // while the fragment is started and drops them when it is destroyed.
                    fun BtOnlyKeyboardGalsaTraFragment.initObservers() {
                        with(viewModel) {
                            batteryLive.observe(this@initObservers, DelegatingObserver(2, BatteryLevelObserver(this@initObservers)))
                            chargingLive.observe(this@initObservers, DelegatingObserver(2, ChargingStateObserver(this@initObservers)))
                            connectStateLive.observe(this@initObservers, DelegatingObserver(2, ConnectStateObserver(this@initObservers)))
                        }
                    }
                    this.initObservers()
                    
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraFragment", "initViewCallbacks")
                    // Both buttons share the fragment as their View.OnClickListener, so that
                    // listener tells the buttons apart itself.
                    primaryButton?.setOnClickListener(this)
                    cancelButton?.setOnClickListener(this)
                    // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                    // destroyed. Dispatchers.Main keeps its view work on the UI thread.
                    lifecycleScope.launch(Dispatchers.Main, block = ViewModelCollectCoroutine(this))
                }
            }
            1 -> {
                IpeLog.logDebug("KeyboardGalsaTraFragment", "onBindViewHolder")
                view?.isEnabled = false
                with(fragment as KeyboardGalsaTraFragment) {
                    titleText = view?.findViewById<AppCompatTextView>(ViewIds.tv_keyboard_alias)
                    batteryView = view?.findViewById<LinkBatteryView>(ViewIds.lbv_keyboard_battery)
                    statusText = view?.findViewById<AppCompatTextView>(ViewIds.tv_connecting)
                    connectButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_discovery_connect)
                    discoveryAnimation = view?.findViewById<LottieAnimationView>(ViewIds.iv_keyboard_enter)
                    keyboardAnimation = view?.findViewById<LottieAnimationView>(ViewIds.iv_keyboard_connecting)
                    failIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_connect_failed)
                    // Here successIcon holds the iv_keyboard view, and the branch below sets the
                    // device picture into it.
                    successIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_keyboard)
                    
                    val kbType = PencilUtils.getKeyboardType()
                    IpeLog.logInfo("KeyboardGalsaTraFragment", "kbType = $kbType")
                    // Unlike branch 0, ERHAI and ICELAND each get their own drawable here.
                    if (kbType == "ERHAI") {
                        successIcon?.setImageResource(DrawableIds.keyboard_mydevices_card_erhai)
                    } else if (kbType == "ICELAND") {
                        successIcon?.setImageResource(DrawableIds.my_device_keyboard_iceland)
                    } else {
                        val keyboardRealDeviceName = PreferenceUtils.getString(AppContextHolder.context, "sp_key_keyboard_real_device_name", "")
                        if (CommonConfig.getKeyboardName(keyboardRealDeviceName) != "Caihong") {
                            val kbDrawableId = CommonConfig.getKeyboardDeviceResource(keyboardRealDeviceName)
                            val name = kbDrawableId?.let { resources.getResourceName(it) }
                            androidx.window.embedding.b_2.s("ivKeyboard = ", name, "KeyboardGalsaTraFragment")
                            kbDrawableId?.let { successIcon?.setImageResource(it) }
                        }
                    }
                    
                    reconnectButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_connect_failed_reconnect)
                    functionShowButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_connect_failed_function_show)
                    // The close text is looked up in two steps, first the included cancel layout
                    // and then tv_close inside it. This scopes the id to that include. If the
                    // include is absent the result is null.
                    closeText = view?.findViewById<View>(ViewIds.include_cancel)?.findViewById(ViewIds.tv_close)
                    cancelIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_cancel_connect)
                    
                    IpeLog.logDebug("KeyboardGalsaTraFragment", "initObservers")
                    fun KeyboardGalsaTraFragment.initObservers() {
                        with(viewModel) {
                            pairingStateLiveData.observe(this@initObservers, DelegatingObserver(4, BatteryLevelObserver2(this@initObservers)))
                            chargingLiveData.observe(this@initObservers, DelegatingObserver(4, ChargingStateObserver2(this@initObservers)))
                            connectStateLiveData.observe(this@initObservers, DelegatingObserver(4, ConnectStateObserver2(this@initObservers)))
                        }
                    }
                    this.initObservers()
                    
                    IpeLog.logDebug("KeyboardGalsaTraFragment", "initViewCallbacks")
                    connectButton?.setOnClickListener(this)
                    closeText?.setOnClickListener(this)
                    functionShowButton?.setOnClickListener(this)
                    reconnectButton?.setOnClickListener(this)
                    
                    // The enter animation is set up and played only when the current connect state
                    // is exactly 0. A null value or any other value skips it.
                    if (viewModel.connectStateLiveData.value == 0) {
                        // Lottie is told not to cache the parsed composition, so the file is
                        // parsed each time it is set.
                        discoveryAnimation?.setCacheComposition(false)
                        // keyboard_enter is the default. It is replaced for ICELAND, for ERHAI,
                        // and for a non-Caihong name that has a mapping. Caihong names and
                        // unmapped names keep the default.
                        discoveryAnimation?.setAnimation(RawResources.keyboard_enter)
                        val kbType = PencilUtils.getKeyboardType()
                        if (kbType == "ICELAND") {
                            discoveryAnimation?.setAnimation(RawResources.keyboard_enter_iceland)
                        } else if (kbType == "ERHAI") {
                            discoveryAnimation?.setAnimation(RawResources.keyboard_enter_erhai)
                        } else {
                            val keyboardRealDeviceName = PreferenceUtils.getString(AppContextHolder.context, "sp_key_keyboard_real_device_name", "")
                            if (CommonConfig.getKeyboardName(keyboardRealDeviceName) != "Caihong") {
                                var kbJson: Int? = null
                                // The mapping table itself may be null. The `== true` comparison
                                // treats both a null table and a missing key as "not mapped",
                                // leaving kbJson null.
                                if (CommonConfig.keyboardResourceMappings?.keys?.contains(keyboardRealDeviceName) == true) {
                                    DebugLog.logWarning("getKeyboardDeviceResource ", CommonConfig.keyboardResourceMappings?.get(keyboardRealDeviceName)?.enterJsonId, "CommonConfig")
                                    kbJson = CommonConfig.keyboardResourceMappings?.get(keyboardRealDeviceName)?.enterJsonId
                                }
                                // As in the icon lookup, the resource name is resolved only for
                                // logging. A mapping whose enterJsonId is null changes nothing.
                                val name = kbJson?.let { resources.getResourceName(it) }
                                androidx.window.embedding.b_2.s("ivKeyboardEnter = ", name, "KeyboardGalsaTraFragment")
                                kbJson?.let { discoveryAnimation?.setAnimation(it) }
                            }
                        }
                        // Playback starts before the listener is attached. The listener therefore
                        // receives later callbacks, but not any that fire during this call.
                        discoveryAnimation?.playAnimation()
                        discoveryAnimation?.addAnimatorListener(FragmentAnimationListener(this, 0))
                    }
                    // Collection runs in the fragment's lifecycle scope on the main dispatcher, so
                    // it stops with the fragment.
                    lifecycleScope.launch(Dispatchers.Main, block = ViewModelFlowCollector(this))
                }
            }
            2 -> {
                IpeLog.logDebug("KeyboardConnectFragment", "onBindViewHolder")
                view?.isEnabled = false
                with(fragment as KeyboardConnectFragment) {
                    // In this branch the alias view is stored in closeText and receives the
                    // "connected" message.
                    closeText = view?.findViewById(ViewIds.tv_keyboard_alias)
                    val keyboardDeviceName = PreferenceUtils.getString(context, "sp_key_keyboard_device_name", "")
                    // The localized template is filled with the saved device name. If no name is
                    // stored, the empty default is inserted.
                    closeText?.text = String.format(getString(StringResourceIds.has_connected), keyboardDeviceName)
                    functionButton = view?.findViewById<AppCompatButton>(ViewIds.btn_keyboard_function_introduction)
                    animationView = view?.findViewById(ViewIds.iv_keyboard_enter)
                    // descriptionText is the tv_close view inside the included cancel layout,
                    // found by the same two-step lookup as in branch 1.
                    descriptionText = view?.findViewById<View>(ViewIds.include_cancel)?.findViewById(ViewIds.tv_close)
                    
                    IpeLog.logDebug("KeyboardConnectFragment", "initViewCallbacks")
                    functionButton?.setOnClickListener(this)
                    descriptionText?.setOnClickListener(this)
                    
                    IpeLog.logDebug("KeyboardConnectFragment", "initKeyboardConnectedAnimation")
                    animationView?.setCacheComposition(false)
                    // The UI style is derived from the saved real device name. Only ERHAI and
                    // ICELAND have their own connect animation; every other style uses the generic
                    // pogopin one.
                    when (KeyboardUtils.getPogopinConnectUiStyle(PreferenceUtils.getString(context, "sp_key_keyboard_real_device_name", ""))) {
                        PogopinConnectUiStyle.ERHAI -> {
                            animationView?.setAnimation(RawResources.keyboard_connect_erhai)
                        }
                        PogopinConnectUiStyle.ICELAND -> {
                            animationView?.setAnimation(RawResources.keyboard_connect_iceland)
                        }
                        else -> {
                            animationView?.setAnimation(RawResources.pogopin_keyboard_connect)
                        }
                    }
                    // The animation is played right after it is chosen. This branch attaches no
                    // listener and sets no repeat count.
                    animationView?.playAnimation()
                }
            }
            3 -> {
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "onBindViewHolder")
                with(fragment as KeyboardPanelPreferenceFragment) {
                    connectIcon = view?.findViewById(ViewIds.iv_keyboard)
                    IpeLog.logDebug("KeyboardPanelPreferenceFragment", "updateKeyboardImg")
                    val keyboardRealDeviceName = PreferenceUtils.getString(AppContextHolder.context, "sp_key_keyboard_real_device_name", "")
                    val keyboardType = PencilUtils.getKeyboardType()
                    // Only this branch maps SWAN_GOOSE to a drawable. Unlisted types go through
                    // the saved-name lookup, and a Caihong name keeps the layout's image.
                    when (keyboardType) {
                        "ERHAI" -> {
                            connectIcon?.setImageResource(DrawableIds.keyboard_mydevices_card_erhai)
                        }
                        "SWAN_GOOSE" -> {
                            connectIcon?.setImageResource(DrawableIds.oppo_swangoose_keyboard)
                        }
                        "ICELAND" -> {
                            connectIcon?.setImageResource(DrawableIds.my_device_keyboard_iceland)
                        }
                        else -> {
                            if (CommonConfig.getKeyboardName(keyboardRealDeviceName) != "Caihong") {
                                val kbDrawableId = CommonConfig.getKeyboardDeviceResource(keyboardRealDeviceName)
                                kbDrawableId?.let { connectIcon?.setImageResource(it) }
                            }
                        }
                    }
                    keyboardInfoText = view?.findViewById<AppCompatTextView>(ViewIds.tv_alias)
                    batteryView = view?.findViewById<LinkBatteryView>(ViewIds.lbv_battery_level)
                    // The level text sits inside LinkBatteryView and is looked up with that
                    // library's id.
                    val batteryLevelView = batteryView?.findViewById<TextView>(IdRes.tv_battery_level)
                    if (batteryLevelView != null) {
                        // Typeface.create(family, weight, italic) needs API 28 or later. Weight
                        // 600 gives a semi-bold face derived from the current one, non-italic.
                        batteryLevelView.typeface = Typeface.create(batteryLevelView.typeface, 600, false)
                    }
                    disconnectIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_connected)
                    statusText = view?.findViewById<AppCompatTextView>(ViewIds.tv_connection_state)
                    infoIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_keyboard_panel_info)
                    // The info icon starts hidden here. Its click listener is still set below, so
                    // something else must make it visible before it can be tapped.
                    infoIcon?.visibility = View.GONE
                    // The tooltip is created once per bind and closes when the user touches
                    // outside it.
                    tooltips = COUIToolTips(context, 8).apply {
                        setDismissOnTouchOutside(true)
                    }
                    IpeLog.logDebug("KeyboardPanelPreferenceFragment", "initViewCallbacks")
                    // connectContainer is not looked up in this branch. The listener is attached
                    // only if the fragment already holds that view.
                    connectContainer?.setOnClickListener(this)
                    infoIcon?.setOnClickListener(this)
                    lifecycleScope.launch(Dispatchers.Main, block = KeyboardPanelRefreshCoroutine(this))
                }
            }
            4 -> {
                IpeLog.logDebug("PogopinKeyboardPanelPreferenceFragment", "onBindViewHolder")
                with(fragment as PogopinKeyboardPanelFragment) {
                    connectIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_keyboard)
                    val keyboardRealDeviceName = PreferenceUtils.getString(context, "sp_key_keyboard_real_device_name", "")
                    // The when expression yields the drawable id, so exactly one image is set.
                    // Styles other than ERHAI and ICELAND get the generic pogopin picture.
                    connectIcon?.setImageResource(
                        when (KeyboardUtils.getPogopinConnectUiStyle(keyboardRealDeviceName)) {
                            PogopinConnectUiStyle.ERHAI -> {
                                DrawableIds.img_my_device_keyboard_erhai
                            }
                            PogopinConnectUiStyle.ICELAND -> {
                                DrawableIds.my_device_keyboard_iceland
                            }
                            else -> {
                                DrawableIds.img_my_device_pogopin_keyboard
                            }
                        }
                    )
                    statusText = view?.findViewById<AppCompatTextView>(ViewIds.tv_alias)
                    // Despite its name, statusText here is the alias view, and it shows the saved
                    // device name (empty if none).
                    statusText?.text = PreferenceUtils.getString(context, "sp_key_keyboard_device_name", "")
                    batteryView = view?.findViewById<LinkBatteryView>(ViewIds.lbv_battery_level)
                    // INVISIBLE hides the battery but keeps its layout space, so neighbouring
                    // views do not shift.
                    batteryView?.visibility = View.INVISIBLE
                    disconnectIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_connected)
                    disconnectText = view?.findViewById<AppCompatTextView>(ViewIds.tv_connection_state)
                    // The view model's current state is applied during binding instead of waiting
                    // for a later update.
                    updateConnectState(mViewModel.getConnectState())
                    view?.findViewById<LottieAnimationView>(ViewIds.lav_loading)
                    infoIcon = view?.findViewById<AppCompatImageView>(ViewIds.iv_keyboard_panel_info)
                    infoIcon?.visibility = View.GONE
                    infoTooltip = COUIToolTips(context, 8).apply {
                        setDismissOnTouchOutside(true)
                    }
                    // Unlike the other branches, listener wiring here is delegated to the
                    // fragment's own method.
                    initViewCallbacks()
                }
            }
            5 -> {
                view?.let {
                    with(fragment as PencilGestureSettingFragment) {
                        // clickType selects the single card to show. Values other than the three
                        // handled keys (for example "long_click" without "_v2") leave all three
                        // cards hidden.
                        val clickTypeParam = clickType
                        val isNewStrings = useNewStrings

                        // 获取所有大卡片容器
                        val cardSingleClick = it.findViewById<View>(ViewIds.card_single_click)
                        val cardDoubleClick = it.findViewById<View>(ViewIds.card_double_click)
                        val cardLongClick = it.findViewById<View>(ViewIds.card_long_click)

                        // 获取所有Lottie动画视图
                        val lavSingleClick = it.findViewById<LottieAnimationView>(ViewIds.lav_single_click)
                        val lavDoubleClick = it.findViewById<LottieAnimationView>(ViewIds.lav_double_click)
                        val lavLongClick = it.findViewById<LottieAnimationView>(ViewIds.lav_long_click)

                        // 处理新文案
                        if (isNewStrings) {
                            // 更新标题与描述
                            it.findViewById<TextView>(ViewIds.tv_single_click_title)?.text = getString(StringResourceIds.setting_single_click_title)
                            it.findViewById<TextView>(ViewIds.tv_single_click_desc)?.text = getString(StringResourceIds.ipe_pencil_single_click_quick_action)

                            it.findViewById<TextView>(ViewIds.tv_double_click_title)?.text = getString(StringResourceIds.ipe_setting_double_click)
                            it.findViewById<TextView>(ViewIds.tv_double_click_desc)?.text = getString(StringResourceIds.ipe_pencil_double_click_quick_action)

                            it.findViewById<TextView>(ViewIds.tv_long_click_title)?.text = getString(StringResourceIds.setting_long_click_title)
                            it.findViewById<TextView>(ViewIds.tv_long_click_desc)?.text = getString(StringResourceIds.ipe_pencil_long_press_quick_action)
                        }

                        // 默认全部隐藏
                        cardSingleClick?.visibility = View.GONE
                        cardDoubleClick?.visibility = View.GONE
                        cardLongClick?.visibility = View.GONE

                        // Because every card was hidden just above, at most one card ends up
                        // visible.
                        when (clickTypeParam) {
                            "single_click" -> {
                                // 显示单击卡片
                                cardSingleClick?.visibility = View.VISIBLE
                                // 设置单击动画
                                lavSingleClick?.apply {
                                    // Each case picks between a "with button" animation and a
                                    // plain one, keyed by the same flag as the text.
                                    setAnimation(
                                        if (isNewStrings) RawResources.single_click_sub_setting_with_button
                                        else RawResources.single_click_sub_setting
                                    )
                                    // In Lottie, -1 means infinite repeat, so the preview loops
                                    // until the view is detached or stopped.
                                    repeatCount = -1
                                    playAnimation()
                                }
                                // 设置单击卡片滚动区域的触摸监听
                                it.findViewById<NestedScrollView>(ViewIds.nsv_single_click)?.setOnTouchListener(com.garberex.appcompat.poplist.e_2(2))
                            }
                            "double_click" -> {
                                // 显示双击卡片
                                cardDoubleClick?.visibility = View.VISIBLE
                                // 设置双击动画
                                lavDoubleClick?.apply {
                                    setAnimation(
                                        if (isNewStrings) RawResources.double_click_sub_setting_with_button
                                        else RawResources.double_click_sub_setting
                                    )
                                    repeatCount = -1
                                    playAnimation()
                                }
                                // 设置双击卡片滚动区域的触摸监听
                                it.findViewById<NestedScrollView>(ViewIds.nsv_double_click)?.setOnTouchListener(com.garberex.appcompat.poplist.e_2(2))
                            }
                            "long_click_v2" -> {
                                // 显示长按卡片
                                cardLongClick?.visibility = View.VISIBLE
                                // 设置长按动画
                                lavLongClick?.apply {
                                    setAnimation(
                                        if (isNewStrings) RawResources.long_click_sub_setting_with_button
                                        else RawResources.long_click_sub_setting
                                    )
                                    repeatCount = -1
                                    playAnimation()
                                }
                                // 设置长按卡片滚动区域的触摸监听
                                it.findViewById<NestedScrollView>(ViewIds.nsv_long_click)?.setOnTouchListener(com.garberex.appcompat.poplist.e_2(2))
                            }
                        }
                    }
                }
            }
            else -> {
                IpeLog.logDebug("PencilTactileFeedbackFragment", "initTrialAreaPreference onBindViewHolder")
                view?.let {
                    with(fragment as PencilTactileFeedbackFragment) {
                        // Either lookup may return null. The logging and fallback below cover the
                        // card, and the overlay is only reported.
                        trialAreaCardView = it.findViewById(ViewIds.card_trial_area)
                        trialAreaOverlay = it.findViewById(ViewIds.overlay_disabled)
                        // The fallback walks the whole tree from this root with findTrialAreaCard.
                        // The result replaces the field whether or not it is null.
                        if (trialAreaCardView == null) {
                            IpeLog.logError("PencilTactileFeedbackFragment", "initTrialAreaPreference: CardView not found with id card_trial_area")
                            IpeLog.logError("PencilTactileFeedbackFragment", "initTrialAreaPreference: contentView class = ${it.javaClass.simpleName}")
                            
                            // Try to find card_trial_area by traversing the view hierarchy
                            trialAreaCardView = findTrialAreaCard(it)
                            if (trialAreaCardView == null) {
                                IpeLog.logError("PencilTactileFeedbackFragment", "initTrialAreaPreference: CardView still not found after recursive search")
                            }
                        } else {
                            IpeLog.logDebug("PencilTactileFeedbackFragment", "initTrialAreaPreference: CardView found successfully")
                        }
                        if (trialAreaOverlay == null) {
                            IpeLog.logError("PencilTactileFeedbackFragment", "initTrialAreaPreference: Overlay not found with id overlay_disabled")
                        } else {
                            IpeLog.logDebug("PencilTactileFeedbackFragment", "initTrialAreaPreference: Overlay found successfully")
                        }
                        // The containers receive the dotted backgrounds in setupPaintViews. If
                        // either container is null, that side gets no background, but its paint
                        // view is still set up.
                        val leftPaintContainer = it.findViewById<FrameLayout>(ViewIds.left_paint_container)
                        val rightPaintContainer = it.findViewById<FrameLayout>(ViewIds.right_paint_container)
                        val tvLeftLabel = it.findViewById<TextView>(ViewIds.tv_left_label)
                        val tvRightLabel = it.findViewById<TextView>(ViewIds.tv_right_label)
                        
                        leftPaintView = it.findViewById<PaintView>(ViewIds.left_paint_view)
                        rightPaintView = it.findViewById<PaintView>(ViewIds.right_paint_view)
                        
                        fun PencilTactileFeedbackFragment.setupPaintViews() {
                            // A detached fragment has no context. The early return then skips all
                            // paint view setup, although the fields above are already assigned.
                            val ctx = context ?: return
                            if (leftPaintView != null) {
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView found in layout")
                                val leftBackground = SimpleDottedBackgroundView(ctx)
                                // Insert the dotted background at index 1 of the container
                                leftPaintContainer?.addView(leftBackground, 1, FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                ))
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Left DottedBackground added above PaintView")
                                leftPaintView?.setOnTouchListener(PaintTouchListener(this))
                                leftPaintListener = LeftPaintViewListener(this)
                                // The listener is kept in a field before registration, so the
                                // fragment keeps a reference to the exact instance it added.
                                leftPaintView?.addListener(leftPaintListener!!)
                                // Only the left view turns off writing feedback here; the right
                                // view keeps its default.
                                leftPaintView?.setWritingFeedbackDisabled(true)
                                leftPaintView?.setStylus(true)
                                leftPaintView?.enableFingerTouchEvent(false)
                                // The three lifecycle calls run back to back, so the view reaches
                                // its resumed state at once instead of following the fragment's
                                // callbacks.
                                leftPaintView?.onCreate()
                                leftPaintView?.onStart()
                                leftPaintView?.onResume()
                                // Saved strokes are reloaded only when the fragment is restoring
                                // state and has a files directory path. Each side reads its own
                                // temp file under that path.
                                if (restoringState && filesDirPath != null) {
                                    IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView restoring data")
                                    leftPaintView?.load("", "$filesDirPath/left_paint_tmp.bin")
                                }
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView initialized")
                            }
                            if (rightPaintView != null) {
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView found in layout")
                                val rightBackground = SimpleDottedBackgroundView(ctx)
                                // Insert the dotted background at index 1 of the container
                                rightPaintContainer?.addView(rightBackground, 1, FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                ))
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Right DottedBackground added above PaintView")
                                // Both sides share one listener class; each call builds a new
                                // instance bound to this fragment.
                                rightPaintView?.setOnTouchListener(PaintTouchListener(this))
                                rightPaintListener = RightPaintViewListener(this)
                                rightPaintView?.addListener(rightPaintListener!!)
                                rightPaintView?.setStylus(true)
                                rightPaintView?.enableFingerTouchEvent(false)
                                rightPaintView?.onCreate()
                                rightPaintView?.onStart()
                                rightPaintView?.onResume()
                                // Same restore rule as the left side, reading right_paint_tmp.bin.
                                if (restoringState && filesDirPath != null) {
                                    IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView restoring data")
                                    rightPaintView?.load("", "$filesDirPath/right_paint_tmp.bin")
                                }
                                IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView initialized")
                            }
                        }
                        setupPaintViews()
                        
                        // Initialize button views
                        val btnBallpointPen = it.findViewById<TextView>(ViewIds.btn_ballpoint_pen)
                        val btnFountainPen = it.findViewById<TextView>(ViewIds.btn_fountain_pen)
                        val btnPencil = it.findViewById<TextView>(ViewIds.btn_pencil)
                        val btnHighlighter = it.findViewById<TextView>(ViewIds.btn_highlighter)
                        
                        // The list order matches the indices 0–3 passed to each
                        // PaintTypeClickListener, so the two must stay in step. Entries may be
                        // null when a button is missing from the layout.
                        val paintTypeButtons = listOf(btnBallpointPen, btnFountainPen, btnPencil, btnHighlighter)
                        
                        // Setup button click listeners
                        fun PencilTactileFeedbackFragment.setupPaintTypeButtons() {
                            btnBallpointPen?.setOnClickListener(PaintTypeClickListener(this, paintTypeButtons, 0, btnBallpointPen))
                            btnFountainPen?.setOnClickListener(PaintTypeClickListener(this, paintTypeButtons, 1, btnFountainPen))
                            btnPencil?.setOnClickListener(PaintTypeClickListener(this, paintTypeButtons, 2, btnPencil))
                            btnHighlighter?.setOnClickListener(PaintTypeClickListener(this, paintTypeButtons, 3, btnHighlighter))
                            
                            // Initialize selected state based on paintType
                            val selectedButton = when (paintType) {
                                Paint.Type.PEN -> btnFountainPen
                                Paint.Type.PENCIL -> btnPencil
                                Paint.Type.MARK -> btnHighlighter
                                else -> btnBallpointPen
                            }
                            selectedButton?.isSelected = true
                        }
                        setupPaintTypeButtons()

                        // The runnable is queued on the view's UI-thread message queue, so it runs
                        // after this bind call returns rather than inline.
                        it.post(PencilTactileRunnable(this, 1))

                    }
                }
            }
        }
    }
}
