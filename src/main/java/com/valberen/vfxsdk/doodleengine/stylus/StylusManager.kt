package com.valberen.vfxsdk.doodleengine.stylus

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import android.view.MotionEvent
import com.oplus.ipemanager.sdk.PencilManager
import com.valberen.vfxsdk.logger.AppLogger

/**
 * Writing feedback of a connected stylus for one canvas: the pencil vibrates while a stylus stroke
 * is drawn with a vibrating tool, and the pencil writing sound is on while the pencil tool is
 * used. Commands go to the app's pencil SDK through PencilManager, on a worker thread so binder
 * calls never block touch handling.
 */
class StylusManager(context: Context) {

    /** The vibration of each tool; code is the SDK's vibration type. */
    enum class VibrationType(val code: Int) {
        NONE(0),
        PENCIL(1),
        BALL(3),
        PEN(4),
        MARKER_PEN(5),
        ERASE(2)
    }

    private val mContext: Context = context.applicationContext ?: context
    private var mThread: HandlerThread? = null
    private var mHandler: Handler? = null

    private var mVibrationType = VibrationType.NONE
    private var mVibrationEnabled = false
    private var mWritingFeedbackDisabled = false
    private var mVibrationPaused = false
    private var mWindowFocused = true
    private var mVibrating = false

    private var mPencilSoundEnabled = false
    private var mPencilSize = 0f
    private var mSoundSwitchOn = true
    private var mSoundPlaying = false

    /** Starts the worker thread that sends the SDK commands. */
    fun start() {
        if (mThread != null) {
            return
        }
        val thread = HandlerThread("StylusManager")
        thread.start()
        mThread = thread
        mHandler = Handler(thread.looper)
    }

    fun initPencilManager(context: Context) {
        PencilManager.getInstance().init(context)
    }

    fun releasePencilManager() {
        PencilManager.getInstance().release()
    }

    /** Turns the writing vibration on; it follows the global writing-feedback switch afterwards. */
    fun enableVibration(context: Context) {
        mVibrationEnabled = true
        AppLogger.PAINT.d(TAG, "enableVibration")
        post { PencilManager.getInstance().setVibrationType(mVibrationType.code) }
    }

    fun setWritingFeedbackDisabled(disabled: Boolean) {
        mWritingFeedbackDisabled = disabled
        if (disabled) {
            stopVibration()
        }
    }

    fun setVibrationType(type: VibrationType) {
        if (mVibrationType == type) {
            return
        }
        mVibrationType = type
        AppLogger.PAINT.d(TAG, "setVibrationType: $type")
        if (mVibrationEnabled && !mWritingFeedbackDisabled) {
            post { PencilManager.getInstance().setVibrationType(type.code) }
        }
    }

    fun pauseVibration(pause: Boolean) {
        mVibrationPaused = pause
        if (pause) {
            stopVibration()
        }
    }

    /** A short function vibration (a tool switch or a menu action). */
    fun startFunctionVibration() {
        if (!mWritingFeedbackDisabled && isFunctionFeedbackOn()) {
            post {
                PencilManager.getInstance().startFeedBackVibration()
                PencilManager.getInstance().stopFeedBackVibration()
            }
        }
    }

    /** The pencil writing sound: on for the pencil tool of the given size, off otherwise. */
    fun setPencilEvent(enable: Boolean, size: Float) {
        mPencilSoundEnabled = enable
        mPencilSize = size
        if (!enable) {
            mSoundPlaying = false
        }
    }

    fun soundSwitchEvent(enable: Boolean) {
        mSoundSwitchOn = enable
        if (!enable) {
            mSoundPlaying = false
        }
    }

    fun startPlaySound() {
        if (mPencilSoundEnabled && mSoundSwitchOn && mWindowFocused) {
            mSoundPlaying = true
        }
    }

    fun windowFocusChange(hasFocus: Boolean) {
        mWindowFocused = hasFocus
        if (!hasFocus) {
            cancel()
        }
    }

    /** Stops whatever feedback is running for the current stroke. */
    fun cancel() {
        mSoundPlaying = false
        stopVibration()
    }

    /** Feedback follows the stylus: on while a stroke is down, off when it lifts or is cancelled. */
    fun addTouchEventEvent(event: MotionEvent) {
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startPlaySound()
                if (mVibrationEnabled && !mWritingFeedbackDisabled && !mVibrationPaused &&
                    mVibrationType != VibrationType.NONE && isWritingFeedbackOn()
                ) {
                    mVibrating = true
                    post { PencilManager.getInstance().startFeedBackVibration() }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> cancel()
        }
    }

    fun destroyEvent() {
        cancel()
        mThread?.quitSafely()
        mThread = null
        mHandler = null
    }

    private fun stopVibration() {
        if (mVibrating) {
            mVibrating = false
            post { PencilManager.getInstance().stopFeedBackVibration() }
        }
    }

    private fun isWritingFeedbackOn(): Boolean =
        Settings.Global.getInt(mContext.contentResolver, "ipe_pencil_connect_state", 0) == 2

    private fun isFunctionFeedbackOn(): Boolean =
        Settings.Global.getInt(mContext.contentResolver, "ipe_function_feedback_state", 1) == 1

    private fun post(block: () -> Unit) {
        val handler = mHandler
        if (handler != null) {
            handler.post(block)
        } else {
            block()
        }
    }

    companion object {
        private const val TAG = "StylusManager"
    }
}
