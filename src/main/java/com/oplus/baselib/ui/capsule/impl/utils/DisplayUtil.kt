/*
 * Static helpers for window and display state: converting dp, reading screen, status bar and text
 * sizes, detecting dark mode, gesture navigation and wide screens, and making the status bar
 * transparent with a matching icon color. Both setStatusBarTransparentAndBlackFont overloads
 * funnel into setStatusBarTransparent, which asks isBlackMode to pick between the light-status-bar
 * and layout-stable flags. The other helpers are independent and keep no state; most fall back to
 * 0, false or (0, 0) when given a null context.
 */
package com.oplus.baselib.ui.capsule.impl.utils

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog
import kotlin.Pair as NameDevicePair
import app.resources.BoolRes

class DisplayUtil {
    companion object {
        private const val GESTURE_OFF = 0
        private const val KEY_NAV_GESTURE = "navigation_gesture"
        private const val HALF = 0.5f
        private const val INVALID_SETTINGS_VALUE = -1

        /**
         * Threshold in dp shared by isDisplayAreaMiddleAndLarge, which compares the window width,
         * and isMiddleAndLargeScreen, which compares smallestScreenWidthDp.
         */
        const val MIDDLE_AND_LARGE_SCREEN_SW_VALUE = 480

        /**
         * 设置状态栏透明, 并且根据系统黑白主题设置状态栏字体颜色
         */
        fun setStatusBarTransparentAndBlackFont(activity: Activity?) {
            setStatusBarTransparentAndBlackFont(activity, true)
        }

        /**
         * 设置全屏Activity时的状态栏
         *
         * @see android.view.View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
         * @see android.view.View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
         */
        fun setStatusBarTransparentAndBlackFont(activity: Activity?, followSystemTheme: Boolean) {
            // followSystemTheme is passed as changeColor, so it controls only LAYOUT_FULLSCREEN;
            // followSystemDark and dark are fixed true, which gives dark status bar icons in light
            // mode and light icons in black mode.
            setStatusBarTransparent(
                activity, followSystemTheme, true, true
            )
        }

        // 按固定密度 3 换算
        @JvmStatic
        fun dp2px(dipValue: Float): Int {
            // Adding the half rounds before truncation: 10f gives 30.5 and so 30, 0.2f gives 1.1
            // and so 1; negative inputs truncate toward zero, so -1f gives -2.
            return (dipValue * 3 + HALF).toInt()
        }

        /**
         * 获取设备屏幕尺寸
         */
        @JvmStatic
        fun getScreenSize(context: Context?): NameDevicePair<Int, Int> {
            context?.let { c ->
                val wm = c.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                    ?: return NameDevicePair(0, 0)

                // maximumWindowMetrics is an API 30 call that reports the largest bounds a window
                // could take, in pixels, not the current window's size.
                val maximumWindowMetrics: WindowMetrics = wm.maximumWindowMetrics
                val bound = maximumWindowMetrics.bounds
                return NameDevicePair(bound.width(), bound.height())
            } ?: return NameDevicePair(0, 0)
        }

        /**
         * 获取状态栏高度
         */
        fun getStatusBarHeight(context: Context?): Int {
            var statusBarHeight = 0
            context?.let {
                // getIdentifier returns 0 when the platform has no such dimen, which leaves the
                // height at 0.
                val resourceId = context.resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
                if (resourceId > 0) {
                    statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
                }
            }

            return statusBarHeight
        }

        /**
         * 获取字符串宽度
         */
        @JvmStatic
        fun getStringWidth(string:String, paint: Paint): Int {
            val text = string
            return if (TextUtils.isEmpty(text)) {
                0
            } else {
                val bounds = Rect()
                // getTextBounds measures the tight bounds of the drawn glyphs, so the result can
                // differ from the advance width that measureText reports.
                paint.getTextBounds(text, 0, text.length, bounds)
                bounds.width()
            }
        }

        /**
         * 手势导航关闭时返回 true (显示虚拟导航栏)
         */
        fun hasVirtualNavigationBar(context: Context): Boolean {
            // A missing setting yields -1, which is not GESTURE_OFF, so the method then reports no
            // virtual bar.
            val currentGestureSetting = Settings.Secure.getInt(
                context.contentResolver, KEY_NAV_GESTURE, INVALID_SETTINGS_VALUE
            )

            return currentGestureSetting == GESTURE_OFF
        }

        /**
         * 判断是否为深色模式
         */
        fun isBlackMode(context: Context?): Boolean {
            // Reads a boolean resource, so the answer follows whichever resource qualifiers are
            // active for this context's configuration; a null context gives false.
            return context?.resources?.getBoolean(BoolRes.is_status_white) ?: false
        }

        /**
         * 当前窗口是否是中大屏宽度
         */
        fun isDisplayAreaMiddleAndLarge(context: Context): Boolean {
            val displayMetrics = context.resources?.displayMetrics
            val width = displayMetrics?.widthPixels
            val heigth = displayMetrics?.heightPixels
            val density = displayMetrics?.density
            IpeLog.logDebug("DisplayUtil", "getWidth  width=$width heigth=$heigth density=$density")
            // width / density converts pixels to dp with this window's metrics: 1440 px at density
            // 3.0 is 480 dp and passes, 1080 px at 3.0 is 360 dp and fails. Missing metrics give
            // false.
            if (width != null && density != null && width / density >= MIDDLE_AND_LARGE_SCREEN_SW_VALUE) {
                return true
            }
            return false
        }

        /**
         * 当前窗口是否处于 oplus magic window 模式
         */
        fun isInMagicWindow(context: Activity): Boolean {
            // Matches the marker text anywhere in the Configuration's toString output, logging the
            // result before returning it.
            return context.resources.configuration.toString()
                .contains("oplus-magic-windows").also {
                    DebugLog.logBoolean("isInMagicWindow = ", it, "DisplayUtil")
                }
        }

        /**
         * smallestWidth >= 480dp 表示中大屏、非中大屏
         */
        fun isMiddleAndLargeScreen(context: Context): Boolean {
            IpeLog.logDebug(
                "DisplayUtil",
                "isMiddleAndLargeScreen = " + context.resources.configuration.smallestScreenWidthDp
            )
            // smallestScreenWidthDp stays the same across rotation, unlike the width used in
            // isDisplayAreaMiddleAndLarge, so a 400 x 900 dp device is false in both orientations.
            return context.resources.configuration.smallestScreenWidthDp >= MIDDLE_AND_LARGE_SCREEN_SW_VALUE
        }

        /**
         * 检查是否是黑色模式
         *
         * @return 返回结果对应: false === light mode； true === dark mode
         */
        @JvmStatic
        fun isNightMode(context: Context?): Boolean {
            var isDarkMode = false
            context?.let { c ->
                val uiModeManager = c.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // Only MODE_NIGHT_YES counts as dark; MODE_NIGHT_AUTO and the other modes return
                // false here.
                isDarkMode = (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES).apply {
                    IpeLog.logDebug(
                        "DisplayUtil",
                        if (this) "setNightMode: the night mode from system is night"
                        else "UiModeManager is null return night mode is light"
                    )
                }
            }
            return isDarkMode
        }

        /**
         * 设置View的左右边距
         */
        @JvmStatic
        fun setMarginHorizontal(view: View, margin: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    margin,
                    layoutParams.topMargin,
                    margin,
                    layoutParams.bottomMargin
                )
            }
        }

        /**
         * 设置状态栏透明
         *
         * @see android.view.Window#setStatusBarColor
         *
         * @param activity         the activity
         * @param changeColor      if true then layout extends under the status bar (LAYOUT_FULLSCREEN)
         * @param followSystemDark if true then dark is inverted when the system is in black mode
         * @param dark             if true then light status bar (dark font), else layout stable only
         */
        fun setStatusBarTransparent(
            activity: Activity?, changeColor: Boolean, followSystemDark: Boolean, dark: Boolean
        ) {
            activity ?: return

            val window = activity.window ?: return

            val decorView = window.decorView ?: return

            window.statusBarColor = Color.TRANSPARENT

            // The transparent color takes effect only while the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Starting from the current visibility keeps unrelated flags, and the three status-bar
            // flags are cleared first so each call sets them afresh.
            var flag: Int = decorView.systemUiVisibility

            flag = flag and (
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()

            if (changeColor) {
                flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            // Without followSystemDark, dark chooses directly; with it, black mode inverts the
            // choice: dark = true gives LIGHT_STATUS_BAR in light mode and LAYOUT_STABLE in black
            // mode.
            flag = if (if (followSystemDark && isBlackMode(activity)) !dark else dark) {
                flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

            // Writing only on change avoids a redundant visibility update when the flags already
            // match.
            if (flag != decorView.systemUiVisibility) {
                decorView.systemUiVisibility = flag
            }

        }
    }
}
