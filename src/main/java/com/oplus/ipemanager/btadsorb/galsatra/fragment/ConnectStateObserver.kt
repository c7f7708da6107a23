/*
 * Turns each connection-state value for a GalsaTraFragment into what the screen shows: failure,
 * connected, connecting or disconnected. The fragment's currentViewState is the shared record of
 * the screen. Each update is compared with it to drop repeats and to clear false failure reports.
 * The observer then switches the fragment's views, texts and Lottie animations, re-arms or cancels
 * handler message 1001, and sends tracking events. Once currentViewState is 6, every later update
 * is dropped before any branch runs.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.view.View
import app.ota.task.DebugLog
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.DrawableIds
import analytics.pencil.PencilEventTracker
import ipe.keyboard.IpeLog
import kotlin.jvm.internal.Lambda

/**
 * The Lambda base with arity 1, together with the function type, lets this object be passed as a
 * plain (Int?) -> Unit callback.
 */
internal class ConnectStateObserver(
    private val fragment: GalsaTraFragment,
) : Lambda<Unit>(1), (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        DebugLog.w("connectState:", integer, "GalsaTraFragment")
        // A null state throws NullPointerException here, before anything on screen changes.
        val state = integer!!
        IpeLog.logDebug("GalsaTraFragment", "updateConnectState START: state = $state currentViewState = ${fragment.currentViewState}")
        // isConnectFail is a var because the check below may clear it; isConstantFail is never
        // cleared, so a 6 always counts as a failure.
        var isConnectFail = fragment.viewModel.checkConnectFail(state)
        val isConstantFail = state == 6
        IpeLog.logDebug("GalsaTraFragment", "updateConnectState: isConnectFail=$isConnectFail, isConstantFail=$isConstantFail")
        // 只有在 currentViewState 处于 CONNECTING(1) 或 CONNECTED(2) 时才认为是误判
        if(isConnectFail){
            val currentState = fragment.currentViewState
            // 只有当 state 为 1 或 2 且 currentViewState 为 CONNECTING 或 CONNECTED 时才忽略误判
            if((currentState == 1||currentState == 2)&&(state == 1 || state == 2)){
                androidx.window.embedding.b_2.r("updateConnectState: ignore false positive connect fail, currentViewState=", currentState, "GalsaTraFragment")
                isConnectFail = false
            }
        }
        //如果当前已经是 连接失败(6) 则忽略不处理
        if(6 == fragment.currentViewState){
            IpeLog.logDebug("GalsaTraFragment","currentViewState is already failed" )
            return
        }
        val handler = fragment.handler
        // 这里只处理连接失败和常规连接失败的情况
        // 如果当前正在显示连接成功状态(2),不切换到失败状态
        if ((isConnectFail || isConstantFail) && fragment.currentViewState != 2) {
            IpeLog.logDebug("GalsaTraFragment", "updateConnectState: showing connect fail state")
                IpeLog.logDebug("GalsaTraFragment","showConnectFailState" )
                if (fragment.currentViewState != 6) {
                    // Setting 6 first makes the early return above swallow all later updates.
                    fragment.currentViewState = 6
                    fragment.stopLottieAnimation()
                    // Removing before posting keeps a single pending 1001 message and restarts its
                    // 30000 ms delay from now.
                    handler?.removeMessages(1001)
                    handler?.sendEmptyMessageDelayed(1001, 30000L)
                    // The failure layout shows the alias text, failed image and retry button, and
                    // hides the battery, success image, connecting text and all three animations.
                    fragment.batteryView?.visibility = View.INVISIBLE
                    fragment.aliasText?.visibility = View.VISIBLE
                    fragment.enlargeAnimation?.visibility = View.INVISIBLE
                    fragment.successImage?.visibility = View.INVISIBLE
                    fragment.connectButton?.visibility = View.VISIBLE
                    fragment.connectingText?.visibility = View.INVISIBLE
                    fragment.failedImage?.visibility = View.VISIBLE
                    fragment.enterAnimation?.visibility = View.INVISIBLE
                    fragment.connectingAnimation?.visibility = View.INVISIBLE
                    fragment.aliasText?.text = fragment.getString(StringResourceIds.ipe_connect_failed)
                    fragment.connectButton?.text = fragment.getString(StringResourceIds.pencil_update_try)
                    FadeAnimationUtil.fadeIn(fragment.failedImage, fragment.connectButton)

                    // 连接异常，埋点 展示发现连接页状态
                    PencilEventTracker.track("event_discovery_connect_show", linkedMapOf<String, String>().apply {
                        put("connect_status", "3")
                    })
                }

        } else {
            IpeLog.logDebug("GalsaTraFragment", "updateConnectState: continuing to normal state handling")
            // States other than 0, 1 and 2 reach no branch and leave the screen unchanged.
            when (state) {
                2 -> {
                    IpeLog.logDebug("GalsaTraFragment","showConnectedState" )
                    // Repeated 2 updates do nothing, so the timer, image and tracking event are
                    // set once each time the connected screen is entered.
                    if (fragment.currentViewState != 2) {
                        fragment.currentViewState = 2
                        fragment.viewModel.isAttached = true
                        handler?.removeMessages(1001)
                        // The connected screen restarts the same 30000 ms timer as the failure
                        // screen.
                        handler?.sendEmptyMessageDelayed(1001, 30000L)
                        // 停止Lottie动画
                        fragment.stopLottieAnimation()
                        fragment.enterAnimation?.visibility = View.INVISIBLE
                        fragment.enlargeAnimation?.visibility = View.INVISIBLE
                        fragment.connectingAnimation?.visibility = View.INVISIBLE
                        // The image is chosen by the project name derived from the MAC address.
                        // For example, Ivy gives the ivy drawable. An unlisted name falls back on
                        // pencil type: second generation gets the default image and any other type
                        // gets the lite image.
                        fragment.successImage?.let { successImage ->
                            val pencilProductName = PencilUtils.getPencilProjectName(
                                PencilUtils.getPencilNameByMacAddr(fragment.viewModel.macAddress)
                            )
                            successImage.setImageResource(
                                when (pencilProductName) {
                                    "GreenLand" -> DrawableIds.me_greenland_connected
                                    "IceLand" -> DrawableIds.my_device_iceland_pencil
                                    "Ivy" -> DrawableIds.my_device_ivy_pencil
                                    else -> {
                                        if (PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(fragment.viewModel.macAddress)) {
                                            DrawableIds.discovery_pencil_default_img
                                        } else {
                                            DrawableIds.discovery_pencil2_lite_img
                                        }
                                    }
                                }
                            )
                        }
                        fragment.successImage?.visibility = View.VISIBLE
                        fragment.connectingText?.visibility = View.INVISIBLE
                        fragment.connectButton?.visibility = View.VISIBLE
                        fragment.aliasText?.visibility = View.VISIBLE
                        fragment.aliasText?.text = String.format(fragment.getString(StringResourceIds.has_connected), fragment.viewModel.getAlias())
                        fragment.connectButton?.text = fragment.getString(StringResourceIds.function_show)
                        FadeAnimationUtil.fadeIn(fragment.batteryView, fragment.connectButton)
                        // 连接成功，埋点 展示发现连接页状态
                        PencilEventTracker.track("event_discovery_connect_show", linkedMapOf<String, String>().apply {
                            put("connect_status", "2")
                        })
                        // The connecting animation is also started on the connected screen if no
                        // animation is playing.
                        if (!fragment.isAnimationPlaying) {
                            IpeLog.logDebug("GalsaTraFragment","showConnectedState to show ConnectingAnimation" )
                            fragment.playConnectingAnimation()
                        }
                    }
                }
                1 -> {
                    IpeLog.logDebug("GalsaTraFragment","showConnectingState" )
                    // A 1 arriving after a 2 is ignored, so the screen never steps back from
                    // connected to connecting.
                    if (fragment.currentViewState == 1 ||
                        fragment.currentViewState == 2) {
                        return
                    }
                    fragment.currentViewState = 1
                    // Unlike the connected and failure screens, connecting only cancels the
                    // pending 1001 message and posts no new one.
                    handler?.removeMessages(1001)
                    // 显示连接动画视图
                    fragment.connectingAnimation?.visibility = View.VISIBLE
                    fragment.connectingText?.visibility = View.VISIBLE
                    fragment.connectButton?.visibility = View.INVISIBLE
                    fragment.failedImage?.visibility = View.INVISIBLE
                    fragment.successImage?.visibility = View.INVISIBLE
                    // pencilModel is used when it is non-null; otherwise the view model's alias
                    // fills the welcome text.
                    val alias = fragment.pencilModel ?: fragment.viewModel.getAlias()
                    fragment.aliasText?.let {
                        it.text = String.format(fragment.getString(StringResourceIds.discovery_connect_welcome_use), alias)
                    }
                    fragment.aliasText?.visibility = View.VISIBLE
                    fragment.connectingText?.text = fragment.getString(StringResourceIds.discovery_connecting)
                    FadeAnimationUtil.fadeIn(fragment.connectingText)
                    if (!fragment.isAnimationPlaying) {
                        IpeLog.logDebug("GalsaTraFragment","showConnectingState to show ConnectingAnimation" )
                        fragment.playConnectingAnimation()
                    }
                }
                0 -> {
                    // 检查是否是OAF，是的话就显示连接按钮，其他情况都走原来的流程
                    if(fragment.mode == "OAF" && !fragment.isActive){
                        IpeLog.logDebug("GalsaTraFragment","showDisConnectedState" )
                        // Unlike states 1 and 2, there is no guard on currentViewState here, so
                        // this branch runs whenever its condition holds.
                        fragment.currentViewState = 0
                        handler?.removeMessages(1001)
                        handler?.sendEmptyMessageDelayed(1001, 30000L)
                        fragment.connectingText?.visibility = View.INVISIBLE
                        fragment.connectButton?.visibility = View.VISIBLE//连接按钮
                        fragment.aliasText?.visibility = View.VISIBLE
                        fragment.aliasText?.let {
                            it.text = String.format(fragment.getString(StringResourceIds.ipe_setting_find), fragment.viewModel.getAlias())
                        }
                        fragment.connectButton?.text = fragment.getString(StringResourceIds.ipe_connect)
                        FadeAnimationUtil.fadeIn(fragment.connectButton)
                        if(!fragment.isAnimationPlaying){
                            IpeLog.logDebug("GalsaTraFragment","showDisConnectedState to show ConnectingAnimation" )
                            fragment.playConnectingAnimation()
                        }
                        fragment.isActive = true
                    }else{
                        // When Bluetooth is on, this path does nothing.
                        if(!PencilUtils.isBluetoothEnabled()){
                            IpeLog.logDebug("GalsaTraFragment","initPencilEnterAnimationForBlClose" )
                            // Composition caching is turned off before enterAnimationRes is
                            // loaded, and repeatCount 0 plays the animation once; its listener is
                            // built with the fragment and 3.
                            fragment.enterAnimation?.setCacheComposition(false)
                            fragment.enterAnimation?.setAnimation(fragment.enterAnimationRes)
                            fragment.enterAnimation?.repeatCount = 0
                            fragment.enterAnimation?.playAnimation()
                            fragment.enterAnimation?.addAnimatorListener(PencilAnimationListener(fragment, 3))
                        }
                    }
                }
            }
        }
    }
}
