/*
 * Finds the Activity behind a Context and reads its window size, refresh rate and multi-window
 * state, decides whether the window counts as small, and checks whether background blur can be
 * used. The size readers use the Activity's own WindowManager when one is found. Otherwise they
 * fall back to the WindowManager service of the given context.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import com.garberex.appcompat.uiutil.ShadowUtils
import com.garberex.appcompat.uiutil.UIUtil
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.logger.AppLogger
import kotlin.math.abs

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears. A chain that
 * reaches a non-wrapper context first, such as one coming from the Application, gives null.
 */
internal fun getActivityFromView(context: Context): Activity? {
    var tempContext = context
    // 遍历父类标识找到Activity
    while (tempContext is ContextWrapper) {
        if (tempContext is Activity) {
            return tempContext
        }
        tempContext = tempContext.baseContext
    }
    return null
}

internal fun getWindowWidthHeight(context: Context): Pair<Int, Int> {
    val activity = getActivityFromView(context)

    return if (activity != null) {
        Pair(
            activity.getCurrentWindowWidth(),
            activity.getCurrentWindowHeight()
        )
    } else {
        // currentWindowMetrics needs API level 30 or higher.
        val bounds = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .currentWindowMetrics.bounds
        Pair(
            bounds.width(),
            bounds.height()
        )
    }
}

internal fun getWindowWidth(context: Context): Int {
    val activity = getActivityFromView(context)

    return if (activity != null) {
        activity.getCurrentWindowWidth()
    } else {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.currentWindowMetrics.bounds.width()
    }
}

internal fun Activity.getCurrentWindowWidth(): Int {
    val bounds = windowManager.currentWindowMetrics.bounds
    // abs keeps the width non-negative even for an inverted rectangle, and the height reader below
    // does the same.
    return abs(bounds.right - bounds.left)
}


internal fun Activity.getCurrentWindowHeight(): Int {
    val bounds = windowManager.currentWindowMetrics.bounds
    return abs(bounds.bottom - bounds.top)
}

@Suppress("DEPRECATION")
internal fun Activity.getCurrentRefreshRate(context: Context): Float {
    // This reads this Activity's display through its own WindowManager, whatever context is passed.
    return windowManager.defaultDisplay.refreshRate
}


/**
 * 小屏判断工具方法。
 */
fun isSmallScreen(context: Context): Boolean {
    val level = context.resources.getDimension(R.dimen.de_toolkit_color_window_small_level)
    val windowWidthHeight = getWindowWidthHeight(context)
    val windowWidth = windowWidthHeight.first
    val windowHeight = windowWidthHeight.second
    // A window is small when either side is under the resource threshold. With a threshold of 600
    // px, a 1080 × 500 window is small because 500 < 600.
    return windowWidth < level || windowHeight < level
}

/**
 * 判断多窗口状态
 * @return true、false：是否处于多窗口模式； null：Activity对象获取为空
 */
fun isInMultiWindowMode(context: Context): Boolean? {
    val activity = getActivityFromView(context)
    // Null means no Activity was found, not that multi-window mode is off.
    return activity?.isInMultiWindowMode
}

/**
 * 功能: 判断背景糊底动画的可用性
 */
internal fun isBackGroundBlurAvailable(): Boolean {
    // 先看控件的糊底效果能力是否达到普通应用动画要求
    if (!ShadowUtils.checkOPlusViewElevationSDK()) {
        // Each failed check logs its own reason before returning false, so the log shows which of
        // the two checks failed.
        AppLogger.PAINT.i(
            "Toolkit",
            "isBackGroundBlurAvailable : checkOPlusViewElevationSDK false "
        )
        return false
    }
    // 再判断ColorUI层是否支持糊底动画
    val levelAnimEnable = UIUtil.confirmLevelAnim(UIUtil.ANIM_LEVEL_SUPPORT_BLUR_MIN)
    if (!levelAnimEnable) {
        AppLogger.PAINT.i(
            "Toolkit",
            "isBackGroundBlurAvailable : confirmLevelAnim false "
        )
        return false
    }
    return true
}
