package com.valberen.vfxsdk.doodleengine

import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.util.AttributeSet
import android.view.Display
import android.view.MotionEvent
import android.widget.FrameLayout
import com.valberen.vfxsdk.doodleengine.util.PaintInstance
import com.valberen.vfxsdk.doodleengine.view.PaintSurfaceView
import com.valberen.vfxsdk.logger.AppLogger

/**
 * The SDK's drawing canvas. It hosts a PaintSurfaceView, owns one PaintInstance (the engine) and
 * forwards touches, tool changes, clear, save and load to it. The host drives the engine's life
 * with onCreate/onStart/onResume/onPause/onStop/onDestroy. When the engine library cannot be
 * loaded the view stays an empty canvas and every call is a no-op.
 */
class PaintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mSurfaceView: PaintSurfaceView = PaintSurfaceView(context)
    private var mPaintInstance: PaintInstance? = null
    private var mFingerTouchEnabled = true
    private var mEmergencyTitle: String? = null
    private var mEmergencyPath: String? = null
    private var mCreated = false

    init {
        addView(mSurfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A see-through surface below the window, so views stacked above the canvas still show.
        mSurfaceView.setTransparent(false)
        if (isEngineAvailable()) {
            mPaintInstance = PaintInstance(displayContext(context))
        }
        mSurfaceView.setPaintInstance(mPaintInstance)
    }

    /** Starts the engine's render thread and lets the surface reach it once it exists. */
    fun onCreate() {
        val instance = mPaintInstance ?: return
        if (mCreated) {
            return
        }
        val metrics = resources.displayMetrics
        instance.setImageSize(
            if (width > 0) width else metrics.widthPixels,
            if (height > 0) height else metrics.heightPixels
        )
        instance.setDarkTheme(
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        )
        instance.initRenderThread()
        mSurfaceView.enableSurface(true)
        mCreated = true
        AppLogger.PAINT.d(TAG, "onCreate")
    }

    fun onStart() {
        AppLogger.PAINT.d(TAG, "onStart")
    }

    fun onResume() {
        if (!mCreated) {
            return
        }
        mSurfaceView.activateSurface()
        post { a(this) }
        AppLogger.PAINT.d(TAG, "onResume")
    }

    fun onPause() {
        if (!mCreated) {
            return
        }
        mSurfaceView.deactivateSurface()
        AppLogger.PAINT.d(TAG, "onPause")
    }

    fun onStop() {
        AppLogger.PAINT.d(TAG, "onStop")
    }

    /**
     * Writes the drawing to the emergency file when one was armed, then releases the surface and
     * the engine. The view cannot draw again afterwards.
     */
    fun onDestroy() {
        val instance = mPaintInstance ?: return
        if (!mCreated) {
            return
        }
        val path = mEmergencyPath
        if (path != null) {
            val code = instance.save(mEmergencyTitle, path, 0, 0L)
            AppLogger.PAINT.d(TAG, "emergency save: $code")
        }
        mSurfaceView.destroySurface()
        instance.destroyRenderThread()
        instance.exit()
        mCreated = false
        AppLogger.PAINT.d(TAG, "onDestroy")
    }

    /** Arms a save of the drawing to filePath when the view is destroyed. */
    fun enableEmergencySave(title: String?, filePath: String) {
        mEmergencyTitle = title
        mEmergencyPath = filePath
    }

    fun load(title: String?, filePath: String): FileCode {
        return mPaintInstance?.load(title, filePath) ?: FileCode.InvalidInstance
    }

    /** Switches the tool: erasers and the lasso have their own engine modes. */
    fun setPaint(paint: Paint) {
        val instance = mPaintInstance ?: return
        when (paint.mType) {
            Paint.Type.ERASER -> instance.setEraser(paint.mEraserType, paint.mSize)
            Paint.Type.LASSO, Paint.Type.AILASSO -> instance.setSelector()
            Paint.Type.NONE -> AppLogger.PAINT.d(TAG, "setPaint: no tool")
            else -> instance.setPaint(paint)
        }
    }

    fun clear() {
        mPaintInstance?.clear()
    }

    /** True while the canvas holds no stroke. */
    fun isStrokeEmpty(): Boolean = mPaintInstance?.isStrokeEmpty() ?: true

    fun addListener(listener: PaintViewListener) {
        mPaintInstance?.addListener(listener)
    }

    fun removeListener(listener: PaintViewListener) {
        mPaintInstance?.removeListener(listener)
    }

    fun setWritingFeedbackDisabled(disabled: Boolean) {
        mPaintInstance?.setWritingFeedbackDisabled(disabled)
    }

    /** With onlyStylus set, the engine draws stylus strokes only. */
    fun setStylus(onlyStylus: Boolean) {
        mPaintInstance?.setStylus(onlyStylus)
    }

    /** With fingers disabled, finger touches are left to the views below and the parents. */
    fun enableFingerTouchEvent(enable: Boolean) {
        mFingerTouchEnabled = enable
    }

    fun enableVibration() {
        mPaintInstance?.enableVibration()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val instance = mPaintInstance ?: return super.onTouchEvent(event)
        if (!mCreated) {
            return super.onTouchEvent(event)
        }
        if (!mFingerTouchEnabled && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            return false
        }
        instance.touchEventSound(event)
        instance.touchEvent(event)
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mCreated) {
            mPaintInstance?.setPaintViewSize(w, h)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        mPaintInstance?.windowFocusChanged(hasWindowFocus)
    }

    /** Lasso actions; the ordinal goes to the engine. */
    enum class LassoOperation {
        Cut,
        Copy,
        Save,
        Delete,
        Paste,
        SaveRealRect
    }

    /** The lasso menu the engine asks for; indexed by the engine's ordinal. */
    enum class MenuType {
        Delete_Copy_Cut,
        Paste,
        Scale_Value,
        Rotate_Value,
        Cancel
    }

    /** How the engine grew the canvas; indexed by the engine's ordinal. */
    enum class CanvasExtendType {
        Vertical,
        Horizontal
    }

    /** Result of a save or load; the engine answers with the ordinal. */
    enum class FileCode {
        Success,
        Failed,
        FileNotFound,
        InvalidFile,
        InvalidInstance;

        companion object {
            /** Out-of-range codes clamp to the ends. */
            @JvmStatic
            fun getValue(code: Int): FileCode = values()[code.coerceIn(0, InvalidInstance.ordinal)]
        }
    }

    /** Engine events of one canvas. */
    interface PaintViewListener {
        fun initialized() {}
        fun onLoaded() {}
        fun onRedone() {}
        fun onUndid() {}
        fun onGenerateImage() {}
        fun onGenerateRelativeImage() {}
        fun onLassoOperationBegin(lassoOperation: LassoOperation) {}
        fun onLassoOperationEnd(lassoOperation: LassoOperation, result: Int) {}
        fun onCanvasExtended(canvasExtendType: CanvasExtendType, height: Float) {}
        fun onAddedNode() {}
        fun onAdsorption() {}
        fun onMenuChanged(menuType: MenuType) {}
        fun onCreateBackGroundError(errorCode: Int) {}
    }

    interface LifeCycleListener {
        fun onSurfaceRendered()
    }

    interface SaveListener {
        fun onSaved()
        fun onDrawingsSaved(code: FileCode, fileNames: List<String>)
        fun onPreviewSaved(code: FileCode, path: String?)
        fun onDataTruncation()
    }

    interface ScrollListener {
        fun onScrollRestricted()
        fun onScrollStart()
        fun onScrollEnd()
        fun onScrollScale(x: Float, y: Float, preX: Float, preY: Float, scale: Float)
        fun onLeaped(x: Float, y: Float, distanceX: Float, distanceY: Float, scale: Float)
    }

    interface ZoomingListener {
        fun onZooming(x: Float, y: Float, factor: Float, percent: Int)
        fun onZoomStart()
        fun onZoomEnd()
    }

    companion object {
        private const val TAG = "PaintView"

        /** Posted after onResume: redraws the canvas once the surface is back. */
        @JvmStatic
        fun a(paintView: PaintView) {
            paintView.mPaintInstance?.refreshScreen()
        }

        /**
         * The engine reads the display's refresh rate from its context. A context that is tied to
         * no display (a test host, for one) is swapped for a display context of the default
         * display.
         */
        private fun displayContext(context: Context): Context = try {
            context.display
            context
        } catch (e: UnsupportedOperationException) {
            val displayManager = context.getSystemService(DisplayManager::class.java)!!
            context.createDisplayContext(displayManager.getDisplay(Display.DEFAULT_DISPLAY))
        }

        /** Loads the engine library once; false when it cannot be had. */
        private fun isEngineAvailable(): Boolean = try {
            Class.forName(
                "com.valberen.vfxsdk.doodleengine.util.NativePaint", true, PaintView::class.java.classLoader
            )
            true
        } catch (t: Throwable) {
            AppLogger.PAINT.e(TAG, "paint engine library unavailable: $t")
            false
        }
    }
}
