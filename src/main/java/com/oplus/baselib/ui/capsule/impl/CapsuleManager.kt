/*
 * Shows one capsule at a time in a floating window and passes its shown, clicked and dismissed
 * events to a single CapsuleEventCallback. addCapsule either builds a CapsuleView and
 * CapsuleWindow through showCapsule or, while a window is up, parks the request in queueCapsule
 * and retries it later. All timing runs through one main-looper Handler: one message removes the
 * view after the capsule's duration, and another re-enters addCapsule for the queued capsule.
 * Whether anything is showing is decided only by CapsuleWindowManager.isShowing, not by
 * currentCapsule.
 */
package com.oplus.baselib.ui.capsule.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.oplus.baselib.ui.capsule.impl.callback.CapsuleEventCallback
import com.oplus.baselib.ui.capsule.impl.model.Capsule
import com.oplus.baselib.ui.capsule.impl.view.CapsuleView
import com.oplus.baselib.ui.capsule.impl.view.CapsuleViewCallback
import com.oplus.baselib.ui.capsule.impl.window.CapsuleDismissCallBack
import com.oplus.baselib.ui.capsule.impl.window.CapsuleWindow
import com.oplus.baselib.ui.capsule.impl.window.CapsuleWindowManager
import logging.logDebug

/**
 * Manage capsule coming and disappearing.
 */
internal class CapsuleManager : CapsuleViewCallback {

    companion object {
        private const val TAG = "CapsuleManager"
        private const val CAPSULE_WINDOW = "CapsuleWindow"
        private const val DURATION_TEXT_CHANGE = 100
        private const val DURATION_ICON_CHANGE = 260
        private const val DURATION_LENGTH_CHANGE = 330

        /**
         * Retry interval for a queued capsule, in milliseconds; the two constants below are
         * Handler message codes, not times.
         */
        private const val DELAY_TO_SHOW_NEXT_CAPSULE_PERIOD = 500
        private const val CHECK_AUTO_DISAPPEAR_TIME_MSG = 1000
        private const val DELAY_TO_SHOW_NEXT_CAPSULE = 1001
    }

    private var currentCapsule: Capsule? = null
    /**
     * Holds only the latest capsule requested while another is showing, so a newer request
     * overwrites an older one.
     */
    private var queueCapsule: Capsule? = null
    private var capsuleView: CapsuleView? = null
    private var capsuleWindow: CapsuleWindow? = null
    private var windowManager: CapsuleWindowManager? = null
    private var hasPlayUpdateAnim = false
    private var capsuleEventCallback: CapsuleEventCallback? = null
    /**
     * Set by addCapsule before the first showCapsule and by removeCapsule; the retry path can read
     * it because a capsule is only queued once the window manager exists, which happens after a
     * first show.
     */
    private lateinit var mContext: Context

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                // Fires at the capsule's duration; removeCapsuleView still checks that the window
                // is showing, because currentCapsule is never cleared on dismissal.
                CHECK_AUTO_DISAPPEAR_TIME_MSG -> {
                    logDebug(TAG, "CHECK_AUTO_DISAPPEAR_TIME_MSG")
                    if (currentCapsule != null) {
                        removeCapsuleView()
                    }
                }

                // queueCapsule is not cleared here, so if the previous capsule is still showing,
                // addCapsule queues it again and posts another retry, repeating every 500 ms until
                // the window is gone.
                DELAY_TO_SHOW_NEXT_CAPSULE -> {
                    // wait for animation
                    logDebug(TAG, "DELAY_TO_SHOW_NEXT_CAPSULE")
                    queueCapsule?.let {
                        addCapsule(mContext, it)
                    }
                }
            }
        }
    }

    private fun removeAutoDisappearMsg() {
        if (mHandler.hasMessages(CHECK_AUTO_DISAPPEAR_TIME_MSG)) {
            mHandler.removeMessages(CHECK_AUTO_DISAPPEAR_TIME_MSG)
        }
    }

    /**
     * Cancels the pending auto-disappear only while a window is showing; removing the window and
     * reporting onDismissed happen in the dismiss callback set in showCapsule.
     */
    private fun removeCapsuleView() {
        if (isShowing()) {
            capsuleWindow?.removeCapsuleView()
            removeAutoDisappearMsg()
        }
    }

    /**
     * Restarts the timer for this capsule: a duration of 0 leaves it up until removed, while for
     * example 3000 posts the message at uptimeMillis() + 3000.
     */
    private fun sendAutoDisappearMsg(capsule: Capsule) {
        removeAutoDisappearMsg()
        val autoDisappearTime = capsule.duration
        logDebug(TAG, "sendAutoDisappearMsg autoDisappearTime = $autoDisappearTime")
        if (autoDisappearTime == 0) {
            return
        }
        mHandler.sendEmptyMessageAtTime(
            CHECK_AUTO_DISAPPEAR_TIME_MSG,
            SystemClock.uptimeMillis() + autoDisappearTime
        )
    }

    /**
     * A new view and window are built for every capsule, while the CapsuleWindowManager is created
     * once and reused; a null capsule leaves capsuleView null and starts no timer.
     */
    private fun showCapsule(newCapsule: Capsule?) {
        logDebug(TAG, "showCapsuleOrWaitAnim")
        currentCapsule = newCapsule
        capsuleView = newCapsule?.let { CapsuleView(mContext, it) }

        capsuleWindow = CapsuleWindow(mContext)
        // The callback reads currentCapsule when it fires, so it reports whichever capsule is
        // current at that moment.
        if (capsuleWindow?.mCapsuleDismissCallBack == null) {
            capsuleWindow?.setCapsuleDismissCallBack(object : CapsuleDismissCallBack {
                override fun onDismiss() {
                    windowManager?.removeWindow()
                    currentCapsule?.let {
                        capsuleEventCallback?.onDismissed(it)
                    }
                }
            })
        }
        if (windowManager == null) {
            windowManager = CapsuleWindowManager(mContext, CAPSULE_WINDOW)
        }

        capsuleView?.setCapsuleViewCallback(this)

        capsuleWindow?.addCapsuleView(capsuleView)
        capsuleWindow?.let {
            windowManager?.addWindowView(it)
        }

        currentCapsule?.let {
            sendAutoDisappearMsg(it)
        }
    }

    /**
     * This method is to announce the capsule should be drawed now.
     *
     * @param context which capsule is displayed
     * @param capsule a capsule object.
     */
    fun addCapsule(context: Context, capsule: Capsule) {
        logDebug(TAG, "addCapsule")
        // While showing, a request with the same id as the current capsule is dropped; any other
        // is queued and retried after DELAY_TO_SHOW_NEXT_CAPSULE_PERIOD.
        if (isShowing()) {
            // if a capsule is showing, wait animation done, then show next.
            logDebug(TAG, "wait animation done to show next capsule...")
            if (capsule.id == currentCapsule?.id) {
                return
            }
            queueCapsule = capsule
            mHandler.sendEmptyMessageDelayed(DELAY_TO_SHOW_NEXT_CAPSULE, DELAY_TO_SHOW_NEXT_CAPSULE_PERIOD.toLong())
        } else {
            // if no capsule is showing, show current capsule immediately.
            mContext = context
            showCapsule(capsule)
            // onShown is sent as soon as showCapsule returns.
            capsuleEventCallback?.onShown(capsule)
        }
    }

    /**
     * Returns null when nothing is showing, even though currentCapsule still holds the last
     * capsule.
     */
    fun getShowingCapsule(): String? {
        return if (isShowing()) {
            currentCapsule?.id
        } else {
            null
        }
    }

    /**
     * @return {@code true} if the {@link CapsuleWindow} is showing.
     */
    fun isShowing(): Boolean {
        // Null before the first capsule is shown, since windowManager is created lazily in
        // showCapsule; that case maps to false.
        val isShowing = windowManager?.isShowing()
        logDebug(TAG, "isShowing()  isShowing = $isShowing ")
        return isShowing ?: false
    }

    override fun onTriggerAction(capsuleView: CapsuleView, action: Int) {
        logDebug(TAG, "onTriggerAction $action")
        // Action 1 is a click reported to the callback and 0 removes the view; other values are
        // ignored.
        when (action) {
            1 -> if (currentCapsule != null) {
                currentCapsule?.let {
                    capsuleEventCallback?.onClicked(it)
                }
            }

            0 -> if (currentCapsule != null) {
                removeCapsuleView()
            }
        }
    }

    /**
     * This method is to remove the capsule which has been drawed.
     *
     * @param context which capsule is displayed
     * @param capsule a capsule object.
     */
    fun removeCapsule(context: Context, capsule: Capsule) {
        logDebug(TAG, "removeCapsule")
        this.mContext = context
        // Only the capsule currently held is removed; one waiting in queueCapsule is not cancelled
        // by this call.
        if (currentCapsule != null && capsule.id == currentCapsule?.id) {
            removeCapsuleView()
        }
    }

    fun setCapsuleEventCallback(callback: CapsuleEventCallback) {
        logDebug(TAG, "setCapsuleEventCallback")
        capsuleEventCallback = callback
    }
}
