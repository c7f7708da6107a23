/*
 * Shows and removes one floating view as a top-anchored, translucent, wrap-content window through
 * the platform WindowManager. The constructor fetches the window service and builds a single
 * LayoutParams, titled with the given name, that every add reuses. addWindowView and removeWindow
 * share the isShowing flag: an add while it is set is ignored, and a remove while it is clear does
 * nothing, so calls are expected to alternate add then remove. setShowing lets callers overwrite
 * that flag directly.
 */
package com.oplus.baselib.ui.capsule.impl.window

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import ipe.keyboard.IpeLog

/**
 * 胶囊窗口管理类
 */
class CapsuleWindowManager(context: Context, name: String?) {
    companion object {
        private const val LOG_TAG = "PAWindowManager"
        private const val PRIVATE_FLAG_NO_MOVE_ANIMATION = 0x40
        private const val WINDOW_FLAG = 10487168
        private const val WINDOW_GRAVITY = Gravity.TOP // 居于顶部
        private const val WINDOW_FORMAT = PixelFormat.TRANSLUCENT
        private const val WINDOW_TYPE = 2009
    }

    private var mView: View? = null
    private var mContext: Context? = null
    private var mWindowManager: WindowManager? = null
    /**
     * Assigned only in init; every addView call reuses this same instance.
     */
    private val mLayoutParams: WindowManager.LayoutParams
    private var isShowing = false

    init {
        initCommon(context)
        mLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WINDOW_TYPE,
            WINDOW_FLAG or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or PRIVATE_FLAG_NO_MOVE_ANIMATION,
            WINDOW_FORMAT
        )
        mLayoutParams.title = name
        mLayoutParams.gravity = WINDOW_GRAVITY
        // The window takes the orientation of whatever activity sits beneath it.
        mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
    }

    private fun initCommon(context: Context) {
        mContext = context
        mWindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun addWindowView(view: View) {
        IpeLog.logInfo("PAWindowManager", "showFloatingWindow mWindowIsShow = $isShowing  View = $view")
        // A second add while showing is dropped, so the earlier view stays attached and mView
        // keeps pointing at it.
        if (isShowing.not()) {
            mView = view
            try {
                mWindowManager?.addView(view, mLayoutParams)
            } catch (it: Throwable) {
                it.printStackTrace()
                IpeLog.logError("PAWindowManager", "addWindowView Exception e = $it")
            }
            isShowing = true
        }
    }

    fun removeWindow() {
        if (isShowing) {
            try {
                // Removes the view stored by addWindowView; removeViewImmediate detaches it before
                // returning rather than deferring the removal.
                mWindowManager?.removeViewImmediate(mView)
            } catch (e: Throwable) {
                IpeLog.logError("PAWindowManager", "removeWindowView e=$e")
            }
            // State is cleared even if removal threw, so the next addWindowView is not blocked.
            mView = null
            isShowing = false
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
    }
}
