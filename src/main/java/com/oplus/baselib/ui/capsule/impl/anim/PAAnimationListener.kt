/*
 * Timeout-backed listener that works like CapsuleAnimationListener: onAnimationStart schedules a
 * fallback message at the animation's duration plus 100 ms, onAnimationEnd cancels it, and if it
 * fires the handler invokes onAnimationEnd on the stored animation. Overrides of onAnimationEnd
 * need to call super to cancel the fallback, or the end logic runs twice.
 */
package com.oplus.baselib.ui.capsule.impl.anim

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.animation.Animation
import logging.logDebug

open class PAAnimationListener(private val mAnimationName: String, animation: Animation) :
    Animation.AnimationListener {
    private val mAnimationDuration: Long

    companion object {
        private const val TAG = "PAAnimationListener"
        private const val CHECK_ANIMATION_COMPLETE_MSG = 100
        private const val CHECK_ANIMATION_COMPLETE_DELAY = 100
    }

    /**
     * The handler body reads mAnimation, which is declared and assigned further down; this works
     * because messages are handled only after the constructor has finished.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                CHECK_ANIMATION_COMPLETE_MSG -> {
                    // the animation's own end callback did not arrive in time, so finish it here.
                    onAnimationEnd(mAnimation)
                }
            }
        }
    }

    private val mAnimation: Animation

    init {
        mAnimationDuration = animation.duration
        mAnimation = animation
        logDebug(TAG, "PAAnimationListener $mAnimationName duration = $mAnimationDuration")
    }

    private fun removeCheckAnimationCompleteMsg() {
        logDebug(TAG, "$mAnimationName removeCheckAnimationCompleteMsg")
        if (mHandler.hasMessages(CHECK_ANIMATION_COMPLETE_MSG)) {
            mHandler.removeMessages(CHECK_ANIMATION_COMPLETE_MSG)
        }
    }

    private fun sendCheckAnimationCompleteMsg() {
        logDebug(TAG, "$mAnimationName sendCheckAnimationCompleteMsg")
        // Duration is captured once in init, so a zero-length animation still waits 100 ms before
        // the fallback fires.
        mHandler.sendEmptyMessageDelayed(
            CHECK_ANIMATION_COMPLETE_MSG,
            mAnimationDuration + CHECK_ANIMATION_COMPLETE_DELAY
        )
    }

    override fun onAnimationEnd(animation: Animation) {
        logDebug(TAG, "$mAnimationName onAnimationEnd")
        removeCheckAnimationCompleteMsg()
    }

    override fun onAnimationRepeat(animation: Animation) {
        logDebug(TAG, "$mAnimationName onAnimationRepeat")
    }

    override fun onAnimationStart(animation: Animation) {
        logDebug(TAG, "$mAnimationName onAnimationStart")
        sendCheckAnimationCompleteMsg()
    }
}
