/*
 * Top-level helpers that convert between dp and px and read the screen, status bar, navigation bar
 * and action bar sizes. Each public metric has a View overload that forwards view.context to its
 * Context version. All values come from the application context's resources and theme, not from a
 * particular Activity or window.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Display
import android.view.View

/**
 * dp 转 px
 */
 fun dp2px(view: View, dpVal: Float): Int {
    return dp2px(view.context, dpVal)
}

/**
 * dp 转 px
 */
 fun dp2px(context: Context, dpVal: Float): Int {
    val scale = context.applicationContext.resources.displayMetrics.density
    // Adding 0.5 before toInt, which truncates, rounds up from one half for positive values: 10 dp
    // at density 2.75 gives 27.5 + 0.5, which becomes 28 px. Negative values are not mirrored: -1
    // dp at density 3 gives -2.5, which becomes -2.
    return (dpVal * scale + 0.5f).toInt()
}

/**
 * px 转 dp
 */
 fun px2dp(view: View, pxVal: Float): Int {
    return px2dp(view.context, pxVal)
}

/**
 * px 转 dp
 */
 fun px2dp(context: Context, pxVal: Float): Int {
    val scale = context.applicationContext.resources.displayMetrics.density
    // Same rounding as dp2px: 28 px at density 2.75 is about 10.18, plus 0.5 gives 10 dp.
    return (pxVal / scale + 0.5f).toInt()
}

/**
 * 获取屏幕宽度 (PX)
 */
 fun getScreenWidth(view: View): Int {
    return getScreenWidth(view.context)
}

/**
 * 获取屏幕宽度 (PX)
 */
 fun getScreenWidth(context: Context): Int {
    return context.applicationContext.resources.displayMetrics.widthPixels
}

/**
 * 获取默认显示屏的初始密度，失败时返回 -1
 */
@SuppressLint("PrivateApi")
private fun getDefaultDisplayDensity(): Int {
    try {
        // Reaches a hidden platform class through reflection. Any failure, including a missing
        // method or a result that is not an Int, is caught and ends in -1.
        val clazz = Class.forName("android.view.WindowManagerGlobal")
        val method = clazz.getMethod("getWindowManagerService")
        method.isAccessible = true
        val windowManagerService = method.invoke(clazz) as Any
        val getInitialDisplayDensityMethod =
            windowManagerService.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
        getInitialDisplayDensityMethod.isAccessible = true
        val dpi = getInitialDisplayDensityMethod.invoke(windowManagerService, Display.DEFAULT_DISPLAY) as Any
        return dpi as Int
    } catch (e: Exception) {
        // ignore
    }
    return -1
}

/**
 * 获取屏幕高度 去除了状态栏 (PX)
 */
 fun getScreenHeight(view: View): Int {
    return getScreenHeight(view.context)
}

/**
 * 获取屏幕高度 去除了状态栏 (PX)
 */
 fun getScreenHeight(context: Context): Int {
    // Subtracts the status bar resource height from heightPixels: 2400 minus 84 gives 2316.
    return (getScreenHeightWithStatusBar(context) - getStatusBarHeight(context))
}

/**
 * 获取包含状态栏高度的屏幕高度 (PX)
 */
 fun getScreenHeightWithStatusBar(view: View): Int {
    return getScreenHeightWithStatusBar(view.context)
}

/**
 * 获取包含状态栏高度的屏幕高度 (PX)
 */
 fun getScreenHeightWithStatusBar(context: Context): Int {
    return context.applicationContext.resources.displayMetrics.heightPixels
}

/**
 * 获取导航栏高度 (PX)
 */
 fun getNavigationBarHeight(view: View): Int {
    return getNavigationBarHeight(view.context)
}

/**
 * 获取导航栏高度 (PX)
 */
 fun getNavigationBarHeight(context: Context): Int {
    // getIdentifier returns 0 when the framework defines no such dimen, and the height then falls
    // back to 0. Otherwise the dimen's size is returned, whether or not a bar is shown.
    val id = context.applicationContext.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) {
        context.applicationContext.resources.getDimensionPixelSize(id)
    } else {
        0
    }
}

/**
 * 获取状态栏高度。
 *
 * @return 状态栏高度（单位：px）
 */
 fun getStatusBarHeight(view: View): Int {
    return getStatusBarHeight(view.context)
}

/**
 * 获取状态栏高度。
 *
 * @return 状态栏高度（单位：px）
 */
 fun getStatusBarHeight(context: Context): Int {
    var statusBarHeight = 0
    // Same lookup as the navigation bar height, and also 0 when the dimen is absent.
    val id = context.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (id > 0) {
        statusBarHeight = context.applicationContext.resources.getDimensionPixelSize(id)
    }
    return statusBarHeight
}

/**
 * 获取ActionBar高度
 */
 fun getActionBarHeight(view: View): Int {
    return getActionBarHeight(view.context)
}

/**
 * 获取ActionBar高度
 */
 fun getActionBarHeight(context: Context): Int {
    return android.R.attr.actionBarSize.let {
        val typedValue = TypedValue()
        // Resolves the attribute against the application theme, so an Activity-level theme
        // override is not seen. It returns 0 when the attribute does not resolve.
        if (context.applicationContext.theme.resolveAttribute(it, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.applicationContext.resources.displayMetrics)
        } else {
            0
        }
    }
}
