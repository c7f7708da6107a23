/*
 * Hosts drawing output on a TextureView, wrapping each SurfaceTexture the listener receives in a
 * new Surface and releasing the previous one. The surface goes to a PaintInstance on activation,
 * and the view's visibility follows activation. mSurfaceHeld records, apart from mActivated, that
 * the PaintInstance was handed a surface, so a deactivated view still reports destruction. Size
 * changes reach the PaintInstance only while the view is enabled and activated.
 */
package com.valberen.vfxsdk.doodleengine.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Trace
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

import com.valberen.vfxsdk.doodleengine.util.PaintInstance
import com.valberen.vfxsdk.logger.AppLogger

class PaintTextureView : TextureView, TextureView.SurfaceTextureListener {
    companion object {
        private const val TAG = "PaintTextureView"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private var mPaintInstance: PaintInstance? = null

    private var mSurface: Surface? = null

    private var mActivated = false
    /**
     * Set on activation and cleared only by destroySurface, so it outlives deactivateSurface.
     */
    private var mSurfaceHeld = false
    private var mEnabled = false

    init {
        setSurfaceTextureListener(this)
    }

    fun setPaintInstance(paintInstance: PaintInstance?) {
        mPaintInstance = paintInstance
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        AppLogger.PAINT.d(TAG, "Life Cycle, onSurfaceTextureAvailable, mEnabled: $mEnabled")
        // A Surface left from an earlier texture is released before the new one replaces it.
        mSurface?.release()
        mSurface = Surface(surface)
        if (mEnabled) {
            activateSurface()
        }
    }

    /**
     * Needs a surface and no prior activation, and makes the view visible before notifying the
     * PaintInstance.
     */
    fun activateSurface() {
        Trace.beginSection("TextureView.activateSurface")
        AppLogger.PAINT.d(TAG, "Life Cycle, activate surface of TextureView: mActivated: $mActivated, mSurface: ${mSurface != null}")
        if (!mActivated && mSurface != null) {
            visibility = VISIBLE
            mActivated = true
            mSurfaceHeld = true
            if (mPaintInstance != null) {
                mPaintInstance!!.surfaceCreated(mSurface!!)
            }
        }
        Trace.endSection()
    }

    /**
     * Only hides the view; mSurfaceHeld stays set, so destroySurface will still notify the
     * PaintInstance.
     */
    fun deactivateSurface() {
        Trace.beginSection("TextureView.deactivateSurface")
        AppLogger.PAINT.d(TAG, "Life Cycle, deactivate surface of TextureView, mActivated: $mActivated")
        if (mActivated) {
            visibility = INVISIBLE
            mActivated = false
        }
        Trace.endSection()
    }

    fun destroySurface() {
        Trace.beginSection("TextureView.destroySurface")
        // PaintInstance is told only when it was handed the surface.
        if (mSurfaceHeld) {
            AppLogger.PAINT.d(TAG, "Life Cycle, destroy surface of TextureView")
            mActivated = false
            mSurfaceHeld = false
            if (mPaintInstance != null) {
                mPaintInstance!!.destroySurface()
            }
        }
        Trace.endSection()
    }

    /**
     * Each size change builds a new Surface, so the PaintInstance gets a different object from the
     * one it was given at activation.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        AppLogger.PAINT.d(TAG, "Life Cycle, onSurfaceTextureSizeChanged: $width $height, mEnabled: $mEnabled, mActivated: $mActivated")
        mSurface?.release()
        mSurface = Surface(surface)
        if (mEnabled && mActivated && mPaintInstance != null) {
            mPaintInstance!!.surfaceChanged(mSurface!!)
        }
    }

    /**
     * destroySurface runs while mSurface still exists. Returning true lets TextureView release the
     * SurfaceTexture, so the wrapper is released here too.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        AppLogger.PAINT.d(TAG, "Life Cycle, onSurfaceTextureDestroyed")
        destroySurface()
        mSurface?.release()
        mSurface = null
        return true
    }

    /**
     * No per-frame work is done.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * Only decides whether onSurfaceTextureAvailable activates the surface by itself.
     */
    fun enableTextureSurface(enable: Boolean) {
        mEnabled = enable
        AppLogger.PAINT.d(TAG, "enableSurface, mEnabled: $mEnabled")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.PAINT.d(TAG, "Life Cycle, onDetachedFromWindow")
    }

    fun setTransparent() {
        isOpaque = false
    }

    /**
     * Sets isOpaque to true and then back to false, so the view ends non-opaque, as after
     * setTransparent.
     */
    fun overlaySync() {
        Trace.beginSection("TextureView.overlaySync")
        isOpaque = true
        isOpaque = false
        Trace.endSection()
    }
}
