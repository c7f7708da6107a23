/*
 * Hosts drawing output on a SurfaceView and hands its Surface to a PaintInstance only while the
 * view is activated. The surface callbacks record the surface, its size and the view's window
 * position. enableSurface decides whether a newly created surface is activated at once; otherwise
 * callers use activateSurface. Activation passes the surface to LatencyReduceUtils, shows it and
 * notifies the PaintInstance, while deactivation only reverses the mode and hides it. Hiding and
 * showing use a SurfaceControl transaction on API S and later and the view's left edge before
 * that, and onLayout reapplies whichever one matches mActivated.
 */
package com.valberen.vfxsdk.doodleengine.view

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Trace
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceControl
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.valberen.vfxsdk.doodleengine.util.LatencyReduceUtils
import com.valberen.vfxsdk.doodleengine.util.PaintInstance
import com.valberen.vfxsdk.logger.AppLogger

class PaintSurfaceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {
    companion object {
        private const val TAG = "PaintSurfaceView"
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Receives the surface lifecycle calls; while it is null, every notification is skipped.
     */
    private var mPaintInstance: PaintInstance? = null

    private var mSurface: Surface? = null

    /**
     * Window coordinates captured in surfaceCreated and surfaceChanged; showSurface puts the
     * surface back here and hideSurface offsets X from here.
     */
    private var mPositionX = 0f

    private var mPositionY = 0f

    /**
     * Last size seen; a surfaceChanged reporting the size that surfaceCreated already stored
     * returns early.
     */
    private var mSurfaceWidth = 0
    private var mSurfaceHeight = 0
    /**
     * Each flag is cleared after its first use, and PaintInstance receives its negation, so the
     * first call passes false and later calls pass true.
     */
    private var mFirstChanged = true
    private var mFirstCreated = true
    private var mActivated = false
    private var mEnabled = false

    init {
        holder.addCallback(this)
    }

    /**
     * Hides the surface without releasing it. Example: above TIRAMISU with mPositionX = 100, the
     * surface moves to X = 20100 with alpha 0. The transaction is applied with the root's next
     * draw, which invalidate() requests.
     */
    private fun hideSurface() {
        var version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.S) {
            if (surfaceControl != null) {
                val transaction = SurfaceControl.Transaction()
                transaction.setAlpha(surfaceControl, 0.0f)
                // Above API 33 the surface is hidden by alpha and by moving it outside of the screen
                // instead of calling setVisibility
                if (version > Build.VERSION_CODES.TIRAMISU) {
                    transaction.setPosition(surfaceControl, mPositionX + 20000, mPositionY)
                    alpha = 0.0f
                } else {
                    transaction.setVisibility(surfaceControl, false)
                }
                rootSurfaceControl?.applyTransactionOnDraw(transaction)
                invalidate()
                AppLogger.PAINT.d(TAG, "SurfaceView hide surface, and alpha = 0.0")
            }
        } else {
            // Before API S there is no SurfaceControl, so the view's left edge is pushed off
            // screen instead.
            left = 20000
        }
    }

    /**
     * Undoes hideSurface and puts the surface back at the last captured window position.
     */
    private fun showSurface() {
        var version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.S) {
            if (surfaceControl != null) {
                val transaction = SurfaceControl.Transaction()
                transaction.setAlpha(surfaceControl, 1.0f)
                if (version > Build.VERSION_CODES.TIRAMISU) {
                    alpha = 1.0f
                    transaction.setPosition(surfaceControl, mPositionX, mPositionY)
                } else {
                    transaction.setVisibility(surfaceControl, true)
                }
                rootSurfaceControl?.applyTransactionOnDraw(transaction)
                invalidate()
                AppLogger.PAINT.d(TAG, "SurfaceView show surface, and alpha = 1.0")
            }
        } else {
            left = 0
        }
    }

    fun setPaintInstance(paintInstance: PaintInstance?) {
        mPaintInstance = paintInstance
    }

    /**
     * The pixel format becomes transparent whatever the argument; only the z-order follows
     * isTransparent.
     */
    fun setTransparent(isTransparent: Boolean = true) {
        holder.setFormat(PixelFormat.TRANSPARENT)
        setZOrderOnTop(isTransparent)
    }

    /**
     * Because mFirstCreated is cleared only after activation, an activation from the first
     * creation passes false to the PaintInstance.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        Trace.beginSection("SurfaceView.surfaceCreated")
        AppLogger.PAINT.d(TAG, "Life Cycle, surfaceView surfaceCreated, mEnabled: $mEnabled")
        mSurface = holder.surface
        val location = IntArray(2)
        getLocationInWindow(location) // top-left coordinate of the view in its window
        mPositionX = location[0].toFloat()
        mPositionY = location[1].toFloat()
        if (mEnabled) {
            activateSurface()
        }
        mFirstCreated = false
        // Storing the size here makes a following surfaceChanged of the same size return early,
        // and mFirstChanged then stays true.
        mSurfaceWidth = width
        mSurfaceHeight = height
        Trace.endSection()
    }

    /**
     * Does nothing while already activated or before a surface exists. The order is fast
     * composition mode, then the activated flag, then showSurface, then the PaintInstance
     * notification.
     */
    fun activateSurface() {
        AppLogger.PAINT.d(TAG, "Life Cycle, activate surface of SurfaceView, mActivated: $mActivated, mSurface: ${mSurface != null}")
        Trace.beginSection("SurfaceView.activateSurface")
        if (!mActivated && mSurface != null) {
            LatencyReduceUtils.enableFastCompositionMode(mSurface!!)
            mActivated = true
            showSurface()

            if (mPaintInstance != null) {
                mPaintInstance!!.surfaceCreated(mSurface!!, !mFirstCreated)
            }
        }
        Trace.endSection()
    }


    /**
     * Hides the surface but leaves the PaintInstance attached; it is the holder's current surface
     * that leaves fast composition mode.
     */
    fun deactivateSurface() {
        Trace.beginSection("SurfaceView.deactivateSurface")
        AppLogger.PAINT.d(TAG, "Life Cycle, deactivate surface of SurfaceView, mActivated: $mActivated")
        if (mActivated) {
            LatencyReduceUtils.disableFastCompositionMode(holder.surface)
            mActivated = false
            hideSurface()
        }
        Trace.endSection()
    }

    /**
     * Notifies the PaintInstance whenever a surface is recorded, even if it was never activated,
     * and does not hide the view.
     */
    fun destroySurface() {
        Trace.beginSection("SurfaceView.destroySurface")
        if (mActivated) {
            AppLogger.PAINT.d(TAG, "Life Cycle, destroy surface of SurfaceView")
            LatencyReduceUtils.disableFastCompositionMode(holder.surface)
            mActivated = false
        }
        if (mSurface != null && mPaintInstance != null) {
            mPaintInstance!!.destroySurfaceWithSurface(mSurface!!)
        }
        Trace.endSection()
    }

    /**
     * Records the new size, position and surface. The PaintInstance is told only while enabled and
     * activated, yet mFirstChanged is cleared either way.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (mSurfaceWidth == width && mSurfaceHeight == height) {
            AppLogger.PAINT.d(TAG, "Life Cycle, SurfaceView surfaceChanged: size no change")
            return
        }
        mSurfaceWidth = width
        mSurfaceHeight = height
        Trace.beginSection("SurfaceView.surfaceChanged")
        AppLogger.PAINT.d(TAG, "Life Cycle, SurfaceView surfaceChanged: $width $height,mEnabled: $mEnabled, mActivated: $mActivated")

        val location = IntArray(2)
        getLocationInWindow(location) // top-left coordinate of the view in its window
        mPositionX = location[0].toFloat()
        mPositionY = location[1].toFloat()
        mSurface = holder.surface

        if (mEnabled && mActivated && mPaintInstance != null) {
            mPaintInstance!!.surfaceChanged(holder.surface, !mFirstChanged)
        }
        mFirstChanged = false
        Trace.endSection()
    }

    /**
     * destroySurface runs first because it reads mSurface; clearing it afterwards stops a later
     * activateSurface from reusing it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        AppLogger.PAINT.d(TAG, "Life Cycle, surfaceDestroyed")
        destroySurface()
        mSurface = null
    }

    /**
     * Only sets the flag and neither activates nor deactivates a surface that already exists.
     */
    fun enableSurface(enable: Boolean) {
        mEnabled = enable
        AppLogger.PAINT.d(TAG, "enableSurface;mEnabled: $mEnabled")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.PAINT.d(TAG, "Life Cycle, onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.PAINT.d(TAG, "Life Cycle, onDetachedFromWindow")
    }

    /**
     * Each layout reapplies show or hide; above TIRAMISU this also moves the surface to the
     * recorded position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mActivated) {
            showSurface()
        } else {
            hideSurface()
        }
    }
}
