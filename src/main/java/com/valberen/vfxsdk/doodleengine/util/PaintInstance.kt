package com.valberen.vfxsdk.doodleengine.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import androidx.annotation.RequiresApi
import com.oplus.ipemanager.sdk.PencilManager
import com.oplus.orms.OplusResourceManager
import com.oplus.orms.info.OrmsSaParam
import com.oplus.osense.OsenseResClient
import com.oplus.osense.info.OsenseSaRequest
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.PaintView.LassoOperation
import com.valberen.vfxsdk.doodleengine.PaintView.LifeCycleListener
import com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
import com.valberen.vfxsdk.doodleengine.PaintView.SaveListener
import com.valberen.vfxsdk.doodleengine.PaintView.ScrollListener
import com.valberen.vfxsdk.doodleengine.PaintView.ZoomingListener
import com.valberen.vfxsdk.doodleengine.stylus.StylusManager
import com.valberen.vfxsdk.doodleengine.toolkit.internal.EraserType
import com.valberen.vfxsdk.doodleengine.toolkit.internal.IPESettingManager
import com.valberen.vfxsdk.doodleengine.track.TrackEngine
import com.valberen.vfxsdk.logger.AppLogger
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The context may be null; then no StylusManager is created, and touchEvent, initRenderThread and
 * the selector save callbacks return early without doing anything.
 */
class PaintInstance(mContext: Context?) {
    /**
     * Becomes true on a one-pointer ACTION_DOWN and false on ACTION_UP, ACTION_CANCEL,
     * ACTION_POINTER_UP or any event with two or more pointers; undo, redo, reset, clear,
     * updateContent and moveBy check it, and the tool setters use it to decide whether a vibration
     * change must wait.
     */
    private var mTouching: Boolean = false

    /**
     * Holds the result callback given to saveSelectObjToBitmap until onSelectorRectSaved answers
     * it with a bitmap, or until a failure code, another lasso operation or a non-selection state
     * answers it with null; each of these paths clears the field after invoking it.
     */
    private var saveSelect2BitmapCall: ((Bitmap?) -> Unit)? = null

    /**
     * Stays 0 until initRenderThread gets a non-zero value back, and exit sets it to 0 again; most
     * methods pass it straight to NativePaint without checking it, and only a few test it for zero
     * first.
     */
    private var mNativeHandle: Long = 0

    private var mDarkTheme: Boolean = false // dark theme flag
    /**
     * Set by initRenderThread when it gets a non-zero handle and cleared by the next
     * surfaceCreated, which is the only place that calls initialized() on listeners, so that
     * notice comes once per successful init.
     */
    private var mInitialized: Boolean = false

    /**
     * The current tool state that is mirrored to native code: setPaint copies a whole Paint into
     * it, the colour, alpha and size setters change single fields before pushing them, and
     * currentPaint hands out copies of it.
     */
    private val mPaint: Paint = Paint(
        Paint.Type.PENCIL,
        Paint.Stroke.TYPE3.ordinal,
        0.0f,
        0.0f,
        0.0f,
        1.0f
    )

    /**
     * Taken from the context in initRenderThread and cleared again by exit.
     */
    private var mAssetManager: AssetManager? = null

    /**
     * Clamps the size to 0..1 (1.4 becomes 1.0, -0.2 becomes 0.0) and sends the eraser ordinal to
     * native code; type must be non-null, because the !! throws otherwise. Pencil sound is turned
     * off and the vibration switches to ERASE, but that switch waits for the stroke to end if a
     * touch is in progress.
     */
    fun setEraser(type: Paint.EraserType?, size: Float) {
        val nSize = size.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        // Every eraser type sets the PointErase status, which falls inside the
        // PointErase..PixelErase range that setEraserRadius accepts and lies above GEOMETRY, so
        // the colour, alpha and size setters ignore their input from here on.
        mCurrentStatus =
            Operation.PointErase
        mEraserSize = nSize
        NativePaint.setEraser(mNativeHandle, type!!.ordinal, mEraserSize)
        mStyleManager?.setPencilEvent(false, 0.0f)
        mVibrationType = StylusManager.VibrationType.ERASE
        // StylusManager is not reconfigured during a stroke; touchEvent applies mVibrationType on
        // ACTION_UP or ACTION_CANCEL when this flag is set.
        if (mTouching) {
            mVibrationTypeChanged = true
        } else {
            mStyleManager?.setVibrationType(mVibrationType)
        }
        // Only POINT is recorded as a point eraser; every other eraser type is recorded as a line
        // eraser.
        if (type == Paint.EraserType.POINT) {
            mTrackEngine?.trackEraserInfo(EraserType.PointEraser)
        } else {
            mTrackEngine?.trackEraserInfo(EraserType.LineEraser)
        }
        AppLogger.PAINT.d(TAG, "setEraser, type: $type, mEraserSize: $mEraserSize")
    }

    /**
     * Has an effect only while the status is Selection, which setSelector sets. Save needs a
     * positive capture size from setCaptureSize; without one it logs an error and returns before
     * native code or any listener is called. Outside selection, the only effect is that a pending
     * saveSelectObjToBitmap callback gets null.
     */
    fun setSelectorOperation(operation: LassoOperation?) {
        if (mCurrentStatus == Operation.Selection) {
            if (operation == LassoOperation.Save) {
                if (mCaptureWidth <= 0 || mCaptureHeight <= 0) {
                    AppLogger.PAINT.e(TAG, "Fail to get the display size")
                    return
                }
                AppLogger.PAINT.d(
                    TAG,
                    "start to capture, captureSize: width: $mCaptureWidth, height: $mCaptureHeight"
                )
                NativePaint.setCaptureSize(mNativeHandle, mCaptureWidth, mCaptureHeight)
            }
            // SaveRealRect is the operation that saveSelectObjToBitmap starts, so it keeps the
            // callback for onSelectorRectSaved; any other operation resolves the pending callback
            // with null first, so its caller is not left waiting.
            if (operation != LassoOperation.SaveRealRect) {
                saveSelect2BitmapCall?.invoke(null)
                saveSelect2BitmapCall = null
            }

            NativePaint.setSelectorOperation(mNativeHandle, operation!!.ordinal)
            mTrackEngine?.trackLassoInfo(operation)
            // Uses the same monitor as addListener and removeListener, so the list cannot be
            // changed by another thread while the index loop runs.
            synchronized(this) {
                for (index in mPaintViewListener.indices) {
                    mPaintViewListener[index].onLassoOperationBegin(operation)
                }
            }
        } else {
            saveSelect2BitmapCall?.invoke(null)
            saveSelect2BitmapCall = null
        }

        AppLogger.PAINT.d(
            TAG,
            "setSelectorOperation, op: $operation, mCurrentStatus: $mCurrentStatus"
        )
    }

    fun getContentScale(): Float {
        val scale = NativePaint.getContentScale(mNativeHandle)
        return scale
    }

    /**
     * Stores the callback before starting SaveRealRect. The callback gets a bitmap later from
     * onSelectorRectSaved when native code reports code 0, gets null when the save fails, and gets
     * null at once if the status is not Selection.
     */
    fun saveSelectObjToBitmap(call: (Bitmap?) -> Unit) {
        AppLogger.PAINT.d(TAG, "call saveSelectObjToBitmap")
        saveSelect2BitmapCall = call
        setSelectorOperation(LassoOperation.SaveRealRect)
    }

    /**
     * Clamps each channel to 0..1 and applies it only in Selection status. It writes into the same
     * mPaint colour fields that setPaintColor uses, so the selector colour and the pen colour
     * share storage until the next setPaint overwrites them.
     */
    fun setSelectorColor(redInput: Float, greenInput: Float, blueInput: Float) {
        val red = redInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val green = greenInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val blue = blueInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val index = mCurrentStatus.ordinal
        if (index == Operation.Selection.ordinal) {
            mPaint.mRed = red
            mPaint.mGreen = green
            mPaint.mBlue = blue
            NativePaint.setColor(mNativeHandle, mPaint.mRed, mPaint.mGreen, mPaint.mBlue)
        }
        AppLogger.PAINT.d(
            TAG,
            "setSelectorColor, red: $red, green: $green, blue: $blue, index: $index"
        )
    }


    /**
     * The relative canvas size is stored by saveRelativeCanvasInfo and sizes the bitmap that
     * getRelativeCanvasBitmap creates.
     */
    private var mRelativeCanvasWidth: Int = 0
    private var mRelativeCanvasHeight: Int = 0
    /**
     * The image size comes from setImageSize and is read by initRenderThread, initCanvas,
     * readCanvasData and getCanvasBitmap, so it has to be set before any of them.
     */
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0

    private var mDrawingBackground: Long = 0
    private var mPreviewBackground: Long = 0

    /**
     * Set by setCaptureSize; a lasso Save is refused unless both values are positive, and
     * onSelectorSaved allocates its capture bitmap at exactly this size.
     */
    private var mCaptureWidth: Int = 0
    private var mCaptureHeight: Int = 0

    /**
     * Operation ordinals group the states: at most GEOMETRY means a drawing tool, PointErase to
     * PixelErase means an eraser, and Selection is the lasso. Several setters compare ordinals, so
     * the enum order matters.
     */
    private var mCurrentStatus: Operation = Operation.PENCIL

    private var mEraserSize: Float = 0.0f

    /**
     * The last display refresh rate sent to native code; touchEvent sends a new value only when
     * the display reports a different one.
     */
    private var mRefreshRate = 0.0f
    private var mCanvasBitmap: Bitmap? = null
    private var mRelativeCanvasBitmap: Bitmap? = null
    private var mSelectRectBitmap: Bitmap? = null
    /**
     * Milliseconds from System.nanoTime at ACTION_DOWN; every packed sample stores its event time
     * minus this value, and mStartTime keeps the same moment for the long-touch check on
     * ACTION_UP.
     */
    private var mPreviousTime: Long = 0
    private var mStartTime: Long = 0
    /**
     * A reused buffer of 120 floats that is passed to every NativePaint.touchEvent call; each
     * pointer takes 6 slots, so one event fills 0..5 and a two-finger event fills 0..11.
     */
    private val mPoints: FloatArray = FloatArray(POINT_COUNT)
    /**
     * Reset to 0 on ACTION_DOWN and used only in log lines.
     */
    private var mPointIdx: Int = 0
    /**
     * Taken from pointer 0 on one-pointer events; it decides whether getTouchEvent stores real
     * pressure and tilt or fixed finger values.
     */
    private var mIsStylus = false
    private var mTouchPointerDown = false
    private var mCaptureBitmap: Bitmap? = null
    private var mDrawingsPath: String? = null
    private var mPreviewImagePath: String? = null
    /**
     * Sent to native code by setStylus and sent again at the end of initRenderThread, so a value
     * set before the render thread exists still takes effect.
     */
    private var mOnlyStylus: Boolean = false
    private var mZoomListener: ZoomingListener? = null
    private var mScrollListener: ScrollListener? = null
    /**
     * 1 after setVectorDraw(true), 0 otherwise; it is read only when initRenderThread creates the
     * native engine.
     */
    private var mCanvasType: Int = 0

    /**
     * Every read of this list that iterates it, and every change to it, is wrapped in
     * synchronized(this).
     */
    private val mPaintViewListener: MutableList<PaintViewListener> = ArrayList()

    private var mContext: Context? = null
    private var mLifeCycleListener: LifeCycleListener? = null
    private var mSaveListener: SaveListener? = null
    private var mOrmHandle: Long? = 0L
    private var mOsenseHandle: Long? = 0L
    /**
     * Scale and translation copied out of the float array by setImageViewTrans and then sent
     * through initImageViewTrans or setImageViewTrans.
     */
    private var mCurScale = 1.0f
    private var mTx = 0.0f
    private var mTy = 0.0f
    /**
     * Zoom bounds with defaults 1 and 6; initCanvas sends both, and setMinScale and setMaxScale
     * send a new value only when it differs from the stored one.
     */
    private var mMinScale: Float = 1f
    private var mMaxScale: Float = 6f

    private var mOrmsManager: OplusResourceManager? = null
    private var mOsenseClient: OsenseResClient? = null

    private var mStyleManager: StylusManager? = null
    private var mVibrationType: StylusManager.VibrationType =
        StylusManager.VibrationType.NONE //Current stylus vibration type
    private var mVibrationTypeChanged: Boolean = false //Vibration type changed during a touch
    private var mTrackEngine: TrackEngine? = null
    /**
     * A new Timer is created on each one-pointer ACTION_DOWN while shape regularising is on, and
     * it is cancelled on ACTION_POINTER_DOWN, ACTION_UP and ACTION_CANCEL.
     */
    private var mShapeRegularTimer: Timer? = null
    private var mEnableShapeRegular: Boolean = true

    private var mDisplayUtils: DisplayUtils? = null

    private var mLatencyReduceUtils: LatencyReduceUtils? = null

    private var mUploadDataRealTime = false

    /**
     * Registered in init only when the stylus settings activity resolves and unregistered in exit;
     * whenever the pencil features are refreshed, it applies the sound policy again for the
     * current pen.
     */
    private val pencilFeatureListener = object : IPESettingManager.PencilFeatureListener {
        override fun onPencilFeaturesRefreshed(isStylusSoundEnabled: Boolean) {
            applyPencilSoundPolicy(isStylusSoundEnabled)
        }
    }

    companion object {
        private const val TAG = "PaintInstance"

        /**
         * A version label that the constructor logs; TrackEngine is given the same literal.
         */
        private const val VERSION_23 = "VERSION_6.0.12"

        /**
         * The size of mPoints: 20 pointers of 6 floats each.
         */
        private const val POINT_COUNT = 120

        //navigate to the stylus setting page in Notes
        private const val ACTION_TURN_TO_STYLUS_SETTINGS =
            "com.oplus.ipemanager.action.pencil_setting_from_notes"
    }

    /**
     * The stylus branch runs only when checkActionIsSupport returns true, which already rules out
     * a null context, so mContext!! cannot throw there. TrackEngine, DisplayUtils and
     * LatencyReduceUtils are created in all cases.
     */
    init {
        AppLogger.PAINT.d(TAG, "PaintInstance constructor: $VERSION_23")
        this.mContext = mContext
        if (checkActionIsSupport(mContext)) {
            mStyleManager = StylusManager(mContext!!)
            mStyleManager?.start()
            mStyleManager?.initPencilManager(mContext.applicationContext)
            IPESettingManager.registerPencilFeatureListener(pencilFeatureListener)
        }
        mTrackEngine = TrackEngine("VERSION_6.0.12")
        mDisplayUtils = DisplayUtils(this.mContext)
        mLatencyReduceUtils = LatencyReduceUtils(this.mContext)
    }

    fun setLifeCycleListener(listener: LifeCycleListener?) {
        mLifeCycleListener = listener
    }

    /**
     * The scale is reported as a whole percentage, truncated by toInt: 1.25 gives 125 and 0.333
     * gives 33.
     */
    fun onZooming(x: Float, y: Float, factor: Float, scale: Float) {
        val listener = mZoomListener
        if (listener != null) {
            listener.onZooming(x, y, factor, (scale * 100).toInt())
        } else {
            AppLogger.PAINT.d(TAG, "onZooming,mZoomListener == null")
        }
    }

    /**
     * This overload reports the zoom with a focus point of 0,0 and a factor of 1.0, so only the
     * percentage carries information.
     */
    fun onZooming(scale: Float) {
        val listener = mZoomListener
        if (listener != null) {
            listener.onZooming(0f, 0f, 1.0f, (scale * 100).toInt())
            AppLogger.PAINT.d(TAG, "onZooming")
        } else {
            AppLogger.PAINT.d(TAG, "onZooming, mZoomListener == null")
        }
    }

    fun onZoomStart() {
        val listener = mZoomListener
        if (listener != null) {
            listener.onZoomStart()
            AppLogger.PAINT.d(TAG, "onZoomStart")
        } else {
            AppLogger.PAINT.d(TAG, "onZoomStart, mZoomListener == null")
        }
    }

    fun onZoomEnd() {
        val listener = mZoomListener
        if (listener != null) {
            listener.onZoomEnd()
            AppLogger.PAINT.d(TAG, "onZoomEnd")
        } else {
            AppLogger.PAINT.d(TAG, "onZoomEnd, mZoomListener == null")
        }
    }

    /**
     * The scroll callbacks below forward to the single mScrollListener; when it is missing the
     * event is only logged, and onScrollScale does not even log.
     */
    fun onScrollRestricted() {
        val listener = mScrollListener
        if (listener != null) {
            listener.onScrollRestricted()
            AppLogger.PAINT.d(TAG, "onScrollRestricted")
        } else {
            AppLogger.PAINT.d(TAG, "onScrollRestricted, mScrollListener == null")
        }
    }

    fun onScrollStart() {
        val listener = mScrollListener
        if (listener != null) {
            listener.onScrollStart()
            AppLogger.PAINT.d(TAG, "onScrollStart")
        } else {
            AppLogger.PAINT.d(TAG, "onScrollStart, mScrollListener == null")
        }
    }

    fun onScrollEnd() {
        val listener = mScrollListener
        if (listener != null) {
            listener.onScrollEnd()
            AppLogger.PAINT.d(TAG, "onScrollEnd")
        } else {
            AppLogger.PAINT.d(TAG, "onScrollEnd, mScrollListener == null")
        }
    }

    fun onScrollScale(x: Float, y: Float, preX: Float, preY: Float, scale: Float) {
        val listener = mScrollListener
        if (listener != null) {
            listener.onScrollScale(x, y, preX, preY, scale)
        }
    }

    fun onLeaped(x: Float, y: Float, distanceX: Float, distanceY: Float, scale: Float) {
        val listener = mScrollListener
        if (listener != null) {
            listener.onLeaped(x, y, distanceX, distanceY, scale)
            AppLogger.PAINT.d(TAG, "scroll onLeaped x: $x, y: $y, dx: $distanceX, dy: $distanceY, scale: $scale")
        } else {
            AppLogger.PAINT.d(TAG, "onLeaped, mScrollListener == null")
        }
    }
    /**
     * These status queries read native state directly and do not check the handle first.
     */
    fun isChanged(): Boolean {
        return NativePaint.isChanged(mNativeHandle)
    }
    fun getUndoStatus(): Boolean {
        return NativePaint.getUndoStatus(mNativeHandle)
    }

    fun getRedoStatus(): Boolean {
        return NativePaint.getRedoStatus(mNativeHandle)
    }

    fun isStrokeEmpty(): Boolean {
        return NativePaint.isStrokeEmpty(mNativeHandle)
    }

    /**
     * Ignored while a stroke is in progress, but the log line is written either way, so "Undo" in
     * the log does not prove the undo ran; redo, reset and clear follow the same rule.
     */
    fun undo() {
        if (!mTouching) {
            NativePaint.undo(mNativeHandle)
        }
        AppLogger.PAINT.d(TAG, "Undo")
    }

    fun getLoadedStatus(): PaintView.FileCode {
        return PaintView.FileCode.getValue(NativePaint.getLoadedStatus(mNativeHandle))
    }

    fun getSavedStatus(): PaintView.FileCode {
        return PaintView.FileCode.getValue(NativePaint.getSavedStatus(mNativeHandle))
    }

    fun redo() {
        if (!mTouching) {
            NativePaint.redo(mNativeHandle)
        }
        AppLogger.PAINT.d(TAG, "Redo")
    }

    fun reset() {
        if (!mTouching) {
            NativePaint.reset(mNativeHandle)
        }
        AppLogger.PAINT.d(TAG, "reset")
    }

    /**
     * The clear is recorded in tracking only when it was actually sent to native code.
     */
    fun clear() {
        if (!mTouching) {
            NativePaint.clear(mNativeHandle)
            mTrackEngine?.trackEraserInfo(EraserType.ClearEraser)
        }
        AppLogger.PAINT.d(TAG, "Clear")
    }

    /**
     * Unregisters the pencil listener, stops the stylus manager and commits tracking before the
     * native instance is released. Afterwards the handle is 0 and the context is null, so
     * touchEvent, initRenderThread and the selector callbacks return early.
     */
    fun exit() {
        AppLogger.PAINT.d(TAG, "destroy instance mNativeHandle: $mNativeHandle")
        IPESettingManager.unregisterPencilFeatureListener(pencilFeatureListener)
        mStyleManager?.destroyEvent()
        mTrackEngine?.commit()
        NativePaint.exit(mNativeHandle)
        mNativeHandle = 0L
        mContext = null
        mAssetManager = null
    }

    fun destroyRenderThread() {
        NativePaint.destroyRenderThread(mNativeHandle)
    }

    /**
     * Returns an empty outer array when no native instance exists, for example before
     * initRenderThread or after exit.
     */
    fun getDisplayStrokes(): Array<Array<FloatArray>> {
        if (mNativeHandle != 0L) {
            return NativePaint.getDisplayStrokes(mNativeHandle)
        }
        return arrayOf()
    }

    fun getMaxScale(): Float {
        val scale = NativePaint.getMaxScaleFactor(mNativeHandle)
        return scale
    }

    /**
     * The log cuts each path after its first separator ("/data/a.png" is logged as "data/a.png");
     * a path without a separator has indexOf -1, so +1 gives 0 and the whole string is kept. When
     * native code returns InvalidInstance, onSaved runs here so that saveEnd and the save listener
     * still fire; for other results onSaved is not called here.
     */
    fun save(title: String?, filePath: String, type: Int, bgColor: Long, isBitmap : Boolean = false): PaintView.FileCode {
        AppLogger.PAINT.d(
            TAG,
            "Request Save, imagePath: ${title?.substring(title.indexOf(File.separatorChar) + 1)}, dataPath: ${
                filePath.substring(
                    filePath.indexOf(File.separatorChar) + 1
                )
            }type: $type"
        )
        mTrackEngine?.saveBegin()
        val result =
            PaintView.FileCode.getValue(
                NativePaint.save(
                    mNativeHandle,
                    title,
                    filePath,
                    type,
                    bgColor,
                    isBitmap
                )
            )
        if (result == PaintView.FileCode.InvalidInstance) {
            onSaved()
        }
        return result
    }

    /**
     * Starts the load timing in TrackEngine; onLoaded ends it.
     */
    fun load(title: String?, filePath: String): PaintView.FileCode {
        AppLogger.PAINT.d(TAG, "load, Request Load, imagePath: $title, dataPath: $filePath")
        mTrackEngine?.loadBegin()
        return PaintView.FileCode.getValue(NativePaint.load(mNativeHandle, title, filePath))
    }

    fun rollStart(isLargePic: Boolean = false) {
        NativePaint.rollStart(mNativeHandle, isLargePic)
    }

    fun rolling(rollDistance: Float, isFocus: Boolean, isLast: Boolean = false) {
        NativePaint.rolling(mNativeHandle, rollDistance, isFocus, isLast)
    }

    fun rollEnd() {
        NativePaint.rollEnd(mNativeHandle)
    }

    /**
     * Only stores the size; it is checked and sent to native code when a lasso Save starts.
     */
    fun setCaptureSize(width: Int, height: Int) {
        AppLogger.PAINT.d(
            TAG,
            "Capture Size, width: $width, height: $height"
        )
        mCaptureWidth = width
        mCaptureHeight = height
    }
    /**
     * The flag is passed on to StylusManager unchanged.
     */
    fun setWritingFeedbackDisabled(enable: Boolean) {
        mStyleManager?.setWritingFeedbackDisabled(enable)
    }

    /**
     * Any count outside 2..75 is replaced by 8: 1 and 100 both send 8, while 75 is sent as 75.
     */
    fun setDrawablePages(count: Int, refresh: Boolean) {
        if (count in 2..75) {
            NativePaint.setDrawablePages(mNativeHandle, count, refresh)
        } else {
            NativePaint.setDrawablePages(mNativeHandle, 8, refresh)
        }
    }

    /**
     * Only stores the size; initRenderThread, initCanvas, readCanvasData and getCanvasBitmap read
     * these values later.
     */
    fun setImageSize(imageWidth: Int, imageHeight: Int) {
        mImageWidth = imageWidth
        mImageHeight = imageHeight

        AppLogger.PAINT.d(TAG, "setImageSize: ($imageWidth," + "$imageHeight)")
    }

    fun refreshScreen() {
        NativePaint.refreshScreen(mNativeHandle)
    }

    internal fun invalidate() {
        NativePaint.invalidate(mNativeHandle)
    }

    fun enableOverlay() {
        NativePaint.enableOverlay(mNativeHandle)
    }

    fun setSaveListener(l: SaveListener?) {
        mSaveListener = l
    }

    fun setZoomListener(l: ZoomingListener?) {
        mZoomListener = l
    }

    fun setScrollListener(l: ScrollListener?) {
        mScrollListener = l
    }

    /**
     * Null is ignored, but duplicates are not: a listener added twice is called twice for each
     * event, and removeListener removes one entry at a time.
     */
    fun addListener(l: PaintViewListener?) {
        if (l != null) {
            synchronized(this) {
                mPaintViewListener.add(l)
            }
        }
    }

    fun removeListener(l: PaintViewListener?) {
        synchronized(this) {
            mPaintViewListener.remove(l)
        }
    }

    /**
     * The path is remembered so that onPreviewSaved can return it to the save listener; a null
     * imagePath throws at the !!.
     */
    fun savePreview(
        imagePath: String?,
        bgColor: Long
    ) {
        AppLogger.PAINT.d(TAG, "savePreview")
        mPreviewImagePath = imagePath
        mPreviewBackground = bgColor
        NativePaint.savePreview(mNativeHandle, imagePath!!, bgColor)
    }

    /**
     * The path is used as a prefix; onDrawingsSaved later builds one file name per page from it.
     */
    fun saveDrawings(imagePath: String?, bgColor: Long) {
        AppLogger.PAINT.d(TAG, "saveDrawings")
        mDrawingsPath = imagePath
        NativePaint.saveDrawings(
            mNativeHandle,
            imagePath!!,
            bgColor
        )
    }

    /**
     * The size is kept for getRelativeCanvasBitmap. The rectangle is sent as left, bottom, right,
     * top, and that argument order has to stay as it is for NativePaint.saveRelativeCanvasInfo.
     */
    fun saveRelativeCanvasInfo(width: Int, height: Int, initRect: Rect, bgColor: Long) {
        AppLogger.PAINT.d(TAG, "saveRelativeCanvasBitmap $width, $height")
        mRelativeCanvasWidth = width
        mRelativeCanvasHeight = height
        NativePaint.saveRelativeCanvasInfo(
            mNativeHandle,
            width,
            height,
            initRect.left,
            initRect.bottom,
            initRect.right,
            initRect.top,
            bgColor
        )
    }

    fun setFingerZoom(isFingerZoom: Boolean) {
        NativePaint.setFingerZoomEnabled(mNativeHandle, isFingerZoom)
    }

    fun getPaintFileSize(): Long {
        return NativePaint.getPaintFileSize(mNativeHandle)
    }

    /**
     * Clamps each channel to 0..1 (1.3 becomes 1.0) and applies it only while a drawing tool is
     * active (ordinal at most GEOMETRY); in eraser or Selection status the value is logged but not
     * stored.
     */
    fun setPaintColor(redInput: Float, greenInput: Float, blueInput: Float) {
        val red = redInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val green = greenInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val blue = blueInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val index = mCurrentStatus.ordinal
        if (index <= Operation.GEOMETRY.ordinal) {
            mPaint.mRed = red
            mPaint.mGreen = green
            mPaint.mBlue = blue
            NativePaint.setColor(mNativeHandle, mPaint.mRed, mPaint.mGreen, mPaint.mBlue)
        }
        AppLogger.PAINT.d(
            TAG,
            "setPaintColor, red: $red, green: $green, blue: $blue, index: $index"
        )
    }

    /**
     * Uses the same clamp and the same drawing-tool-only rule as setPaintColor.
     */
    fun setPaintAlpha(alphaInput: Float) {
        val alpha = alphaInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val index = mCurrentStatus.ordinal
        if (index <= Operation.GEOMETRY.ordinal) {
            mPaint.mAlpha = alpha
            NativePaint.setAlpha(mNativeHandle, mPaint.mAlpha)
        }
        AppLogger.PAINT.d(TAG, "setPaintAlpha, alpha: $alpha, index: $index")
    }

    /**
     * Read only on the next ACTION_DOWN; a timer already running for the current stroke keeps
     * running until that stroke ends.
     */
    fun enableShapeRegular(enable: Boolean) {
        mEnableShapeRegular = enable
    }

    fun setStylus(onlyStylus: Boolean) {
        mOnlyStylus = onlyStylus
        NativePaint.setOnlyStylusDrawing(mNativeHandle, mOnlyStylus)
        AppLogger.PAINT.d(TAG, "mOnlyStylus: $mOnlyStylus")
    }

    /**
     * The value is always stored so that initRenderThread can send it later; it is sent now only
     * when a native instance already exists.
     */
    fun setDarkTheme(darkTheme: Boolean) {
        mDarkTheme = darkTheme
        AppLogger.PAINT.d(TAG, "set dark theme: $darkTheme")
        if (mNativeHandle != 0L) {
            NativePaint.setDarkTheme(mNativeHandle, mDarkTheme)
        }
    }

    /**
     * Does nothing unless both a context and a StylusManager exist.
     */
    fun enableVibration() {
        mContext?.let { context ->
            mStyleManager?.enableVibration(context)
        }
    }

    fun startFunctionVibration() {
        mStyleManager?.startFunctionVibration()
    }

    fun soundSwitch(enable: Boolean) {
        mStyleManager?.soundSwitchEvent(enable)
        mTrackEngine?.soundSwitch(enable)
    }

    fun releasePencilManager() {
        mStyleManager?.releasePencilManager()
    }

    fun trackColorPickerUseTime(useTime: Int) {
        mTrackEngine?.trackColorPickerInfo(useTime)
    }

    fun trackOverlay() {
        mTrackEngine?.trackOverlayInfo()
    }

    fun upLoadDataInRealTime() {
        mTrackEngine?.uploadDataInRealTime()
    }

    fun setPostFrameCallbackEnabled(enable: Boolean) {
        NativePaint.setPostFrameCallbackEnabled(mNativeHandle, enable)
    }

    fun setTopBlank(topBlank: Float) {
        NativePaint.setTopBlank(mNativeHandle, topBlank)
    }

    fun getTopBlank(): Float {
        return NativePaint.getTopBlank(mNativeHandle)
    }

    fun onSurfaceRendered() {
        AppLogger.PAINT.d(TAG, "onSurfaceRendered")
        mLifeCycleListener?.onSurfaceRendered()
    }

    fun getDiaplayHeight(): Int{
        return NativePaint.getDisplayHeight(mNativeHandle)
    }

    /**
     * Maps the paint type ordinal onto Operation, clamped to 0..Selection, so Paint.Type has to
     * keep the same order as the leading Operation entries. Then it copies the paint, sends every
     * field including the geometry type, records the tool, applies the sound policy and picks a
     * vibration type.
     */
    fun setPaint(paint: Paint) {
        mCurrentStatus = Operation.getValue(paint.mType.ordinal)
        mPaint.setValue(paint)
        NativePaint.setPaintType(
            mNativeHandle,
            mPaint.mType.ordinal,
            mPaint.mSize,
            mPaint.mRed,
            mPaint.mGreen,
            mPaint.mBlue,
            mPaint.mAlpha,
            mPaint.mGeometryType.ordinal
        )
        mTrackEngine?.trackPaintInfo(mPaint.mType)
        AppLogger.PAINT.d(
            TAG, "setPaint info, type: ${mPaint.mType}, size: ${mPaint.mSize}, red: ${mPaint.mRed}, green: ${mPaint.mGreen}, blue: ${mPaint.mBlue}, alpha: ${mPaint.mAlpha}"
        )

        val isStylusSoundEnabled = IPESettingManager.isSupportStylusPlaysWritingSound
        applyPencilSoundPolicy(isStylusSoundEnabled)


        // Pencil, ball pen and pen each have their own vibration; the marker gets one only when
        // PencilManager reports the marker feature, and every other type gets NONE.
        mVibrationType = when (mPaint.mType) {
            Paint.Type.PENCIL -> StylusManager.VibrationType.PENCIL
            Paint.Type.BALLPEN -> StylusManager.VibrationType.BALL
            Paint.Type.PEN -> StylusManager.VibrationType.PEN
            Paint.Type.MARK -> {
                if (PencilManager.getInstance().isNewFeatureSupported("marker_pen_vibration")) {
                    StylusManager.VibrationType.MARKER_PEN
                } else {
                    StylusManager.VibrationType.NONE
                }
            }
            else -> StylusManager.VibrationType.NONE
        }
        Log.d("PaintInstance", "setPaint: vibrationType=$mVibrationType")
        // As in setEraser, the new vibration type is stored now but sent to StylusManager only at
        // ACTION_UP or ACTION_CANCEL.
        if (mTouching) {
            mVibrationTypeChanged = true
            AppLogger.PAINT.d(TAG, "setPaint during touch action")
        } else {
            mStyleManager?.setVibrationType(mVibrationType)
        }
    }

    /**
     * When the flag is true, SDK pencil sound is always turned off; when it is false, sound is
     * turned on only for PENCIL. The current pen size is passed in both cases.
     */
    private fun applyPencilSoundPolicy(isIcelandPen: Boolean) {
        val penType = mPaint.mType
        Log.d("PaintInstance", "setPaint: penType=$penType, isStylusPlaysWritingSound=$isIcelandPen")
        if (!isIcelandPen) {
            val enableSdkSound = penType == Paint.Type.PENCIL
            mStyleManager?.setPencilEvent(enableSdkSound, mPaint.mSize)
            Log.d("PaintInstance", "setPaint: SDK sound enabled=$enableSdkSound (non-iceland pen)")
        } else {
            mStyleManager?.setPencilEvent(false, mPaint.mSize)
            Log.d("PaintInstance", "setPaint: SDK sound disabled (iceland pen, ipe_sdk handles sound)")
        }

    }

    /**
     * Returns true only when the stylus settings intent resolves to an activity; a null context or
     * any exception gives false.
     */
    private fun checkActionIsSupport(context: Context?): Boolean {
        if (context == null) {
            AppLogger.PAINT.e("Toolkit", "checkActionIsSupport input param error!")
            return false
        }
        var isSupport = false
        try {
            val intent = Intent(ACTION_TURN_TO_STYLUS_SETTINGS)
            val packageManager =
                context.applicationContext.packageManager
            isSupport = intent.resolveActivity(packageManager) != null
        } catch (e: Exception) {
            AppLogger.PAINT.e("Toolkit", "checkActionIsSupport failed: " + e.message)
        }
        return isSupport
    }

    /**
     * Writes six floats for the pointer at index, starting at pos, and returns the next free slot:
     * pos 0 fills 0..5 and returns 6. A stylus stores pressure, tilt and 10.0; a finger stores
     * 1.0, 0.0 and 10.0. The last slot is the event time minus mPreviousTime, both in
     * milliseconds.
     */
    private fun getTouchEvent(event: MotionEvent, index: Int, pos: Int): Int {
        var pos = pos
        // If pos has already reached the buffer size, nothing is written and pos is returned
        // unchanged.
        if (pos >= POINT_COUNT) {
            return pos
        }
        mPoints[pos++] = event.getX(index)
        mPoints[pos++] = event.getY(index)
        if (mIsStylus) {
            mPoints[pos++] = event.getPressure(index)
            // Get the pen's tilt angle
            mPoints[pos++] = event.getAxisValue(MotionEvent.AXIS_TILT, index)
            mPoints[pos++] = 10.0f
        } else {
            mPoints[pos++] = 1.0f
            mPoints[pos++] = 0.0f
            mPoints[pos++] = 10.0f
        }
        mPoints[pos++] = (event.eventTime - mPreviousTime).toFloat()
        return pos
    }

    /**
     * Uses the same six-float layout as getTouchEvent, but index here is a history position of
     * pointer 0, and a stylus stores its historical orientation in the fifth slot instead of the
     * fixed 10.0.
     */
    private fun getTouchHistoryEvent(event: MotionEvent, index: Int, pos: Int): Int {
        var pos = pos
        if (pos >= POINT_COUNT) {
            return pos
        }
        mPoints[pos++] = event.getHistoricalX(index)
        mPoints[pos++] = event.getHistoricalY(index)
        if (mIsStylus) {
            mPoints[pos++] = event.getHistoricalPressure(index)
            // Get the pen's tilt angle and orientation
            mPoints[pos++] = event.getHistoricalAxisValue(MotionEvent.AXIS_TILT, index)
            mPoints[pos++] = event.getHistoricalOrientation(index)
        } else {
            mPoints[pos++] = 1.0f
            mPoints[pos++] = 0.0f
            mPoints[pos++] = 10.0f
        }
        mPoints[pos++] = (event.getHistoricalEventTime(index) - mPreviousTime).toFloat()
        return pos
    }

    /**
     * Looks up the named binder service through the hidden ServiceManager.getService by
     * reflection; the four listed reflection failures are logged and give null.
     */
    @SuppressLint("PrivateApi")
    private fun getVrrService(): IBinder? {
        var binder: IBinder? = null
        try {
            binder = Class.forName("android.os.ServiceManager")
                .getMethod("getService", String::class.java)
                .invoke(null, "oplus_vrr_service") as IBinder?
            if (binder != null) {
                AppLogger.PAINT.i(TAG, "reflect ServiceManager method success.")
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            AppLogger.PAINT.w(TAG, "reflect ServiceManager method error: $e")
        }
        return binder
    }

    /**
     * Writes the interface token, type, offset range and package name, then calls transact with
     * flag 1, which is IBinder.FLAG_ONEWAY, so the call does not wait and reply stays empty. Both
     * parcels are recycled in finally whether the call succeeds or not.
     */
    @RequiresApi(29)
    fun requestVrrVsyncOffset(type: Int, minOffset: Float, maxOffset: Float) {
        val vrrService = getVrrService()
        if (vrrService != null) {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            data.writeInterfaceToken("com.oplus.vrr.IOPlusRefreshRate")
            data.writeInt(type)
            data.writeFloat(minOffset)
            data.writeFloat(maxOffset)
            data.writeString(mContext?.opPackageName)
            try {
                vrrService.transact(9, data, reply, 1)
                AppLogger.PAINT.w(TAG, "transact oplus_vrr_service service success.")
            } catch (e: RemoteException) {
                e.printStackTrace()
                AppLogger.PAINT.w(TAG, "transact oplus_vrr_service service error: $e")
            } finally {
                data.recycle()
                reply.recycle()
            }
        } else {
            AppLogger.PAINT.w(TAG, "can not get oplus_vrr_service service!")
        }
    }

    /**
     * On ACTION_DOWN it asks OsenseResClient for a stylus scene action and falls back to
     * OplusResourceManager only when the OSense classes are missing. NoClassDefFoundError is an
     * Error, not an Exception, so it needs its own catch. On ACTION_UP or ACTION_CANCEL the action
     * is cleared through whichever client is present.
     */
    private fun startORMS(action: Int) {
        if (action == MotionEvent.ACTION_DOWN) {
            try {
                if (mOsenseClient == null) {
                    mOsenseClient = OsenseResClient.get(PaintInstance::class.java)
                }
                mOsenseClient?.osenseSetSceneAction(
                    OsenseSaRequest("", "OSENSE_ACTION_STYLUS_OPERATE", 10000)
                )
                AppLogger.PAINT.i(TAG, "OSense SetSceneAction OSENSE_ACTION_STYLUS_OPERATE")
            } catch (e: NoClassDefFoundError) {
                // Fall back to ORMS when OSense is not available
                try {
                    val manager = OplusResourceManager.getInstance(PaintInstance::class.java)
                    mOrmsManager = manager
                    mOrmHandle = manager?.ormsSetSceneAction(
                        OrmsSaParam("", "ORMS_ACTION_STYLUS_OPERATE", 10000)
                    )
                    AppLogger.PAINT.i(TAG, "Orms SetSceneAction ORMS_ACTION_STYLUS_OPERATE")
                } catch (error: NoClassDefFoundError) {
                    AppLogger.PAINT.e(TAG, "ORMS NoClassDefFoundError Exception")
                } catch (error: Exception) {
                    AppLogger.PAINT.e(TAG, "ORMS Exception")
                }
            } catch (e: Exception) {
                AppLogger.PAINT.e(TAG, "Osense Exception")
            }
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            if (mOsenseClient != null) {
                mOsenseClient?.osenseClrSceneAction(mOsenseHandle!!)
                AppLogger.PAINT.i(TAG, "OSense clsSceneAction OSENSE_ACTION_STYLUS_OPERATE")
            } else {
                if (mOrmsManager != null) {
                    mOrmsManager?.ormsClrSceneAction(mOrmHandle!!)
                }
            }
        }
    }

    fun getOnlyStylus(): Boolean {
        return mOnlyStylus
    }

    fun getMaxPaintHeight(): Int {
        return NativePaint.getMaxPaintHeight(mNativeHandle)
    }

    fun getPaintHeight(): Int {
        return NativePaint.getPaintHeight(mNativeHandle)
    }

    fun readCanvasData() {
        NativePaint.readCanvasData(mNativeHandle, mImageWidth, mImageHeight)
    }

    /**
     * The order matters: the transform is read from the array first, the scale bounds are sent
     * next, then the canvas rectangle from setImageSize, and only then the initial transform that
     * native code applies within those bounds.
     */
    fun initCanvas(floatArray: FloatArray) {
        setImageViewTrans(floatArray)
        NativePaint.setMinScaleFactor(mNativeHandle, mMinScale)
        NativePaint.setMaxScaleFactor(mNativeHandle, mMaxScale)
        NativePaint.setCanvasRect(mNativeHandle, mImageWidth, mImageHeight)
        NativePaint.initImageViewTrans(mNativeHandle, mTx, mTy, mCurScale)
    }

    fun initContent(contentOffX: Float, contentOffY: Float, contentScale: Float) {
        NativePaint.initContentTrans(mNativeHandle, contentOffX, contentOffY, contentScale)
    }

    /**
     * A null image throws at the !! before native code is called.
     */
    fun setBackground(image: Bitmap?) {
        NativePaint.setBackground(mNativeHandle, image!!)
    }

    @Volatile
    var maxTextureSize: Int? = null
        private set

    /**
     * This and the similar on* methods below run each registered PaintViewListener in order while
     * holding the list lock.
     */
    fun onImageGenerate() {
        AppLogger.PAINT.d(TAG, "onImageGenerate")
        synchronized(this) {
            for (i in mPaintViewListener.indices) {
                mPaintViewListener[i].onGenerateImage()
            }
        }
    }

    fun onGenerateRelativeImage() {
        AppLogger.PAINT.d(TAG, "onGenerateRelativeImage")
        synchronized(this) {
            for (i in mPaintViewListener.indices) {
                mPaintViewListener[i].onGenerateRelativeImage()
            }
        }
    }

    /**
     * Ends the save timing that save started and notifies the save listener; save also calls it
     * directly when the native result is InvalidInstance.
     */
    fun onSaved() {
        mTrackEngine?.saveEnd()
        mSaveListener?.onSaved()
        AppLogger.PAINT.d(TAG, "onSaved")
    }

    /**
     * Builds one name per page from the prefix stored by saveDrawings: prefix "/n/d" with size 3
     * gives "/n/d_0.png", "/n/d_1.png" and "/n/d_2.png"; a size of 0 gives an empty list.
     */
    fun onDrawingsSaved(code: Int, size: Int) {
        AppLogger.PAINT.d(TAG, "onDrawingsSaved, code: $code, page count: $size")
        val fileNames = ArrayList<String>(size)
        for (index in 0 until size) {
            val filePath: String = "${mDrawingsPath}_${index}.png";
            fileNames.add(filePath)
        }
        mSaveListener?.onDrawingsSaved(
            PaintView.FileCode.getValue(code),
            fileNames
        )
    }

    fun onPreviewSaved(code: Int) {
        AppLogger.PAINT.d(TAG, "onPreviewSaved, code: $code")
        mSaveListener?.onPreviewSaved(PaintView.FileCode.getValue(code), mPreviewImagePath)
    }

    /**
     * Ends the load timing that load started, then notifies listeners.
     */
    fun onLoaded() {
        mTrackEngine?.loadEnd()
        AppLogger.PAINT.d(TAG, "onLoaded, mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLoaded()
            }
        }
    }

    fun onRedone() {
        AppLogger.PAINT.d(TAG, "onRedone, mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onRedone()
            }
        }
    }

    fun onUndid() {
        AppLogger.PAINT.d(TAG, "onUndid, mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onUndid()
            }
        }
    }

    fun onInitMaxTextureSize(size: Int) {
        maxTextureSize = size
    }

    /**
     * The code is used as an index into CanvasExtendType.values(), so it must be a valid ordinal;
     * any other value throws ArrayIndexOutOfBoundsException, both in the log line and in the
     * listener loop.
     */
    fun onCanvasExtended(code: Int, height: Float) {
        AppLogger.PAINT.d(
            TAG,
            "onCanvasExtended, mPaintViewListener.size(): ${mPaintViewListener.size}, code: ${PaintView.CanvasExtendType.values()[code]}" + ", + dy: $height"
        )
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onCanvasExtended(
                    PaintView.CanvasExtendType.values()[code],
                    height
                )
            }
        }
    }

    fun onDataTruncation() {
        AppLogger.PAINT.d(TAG, "onDataTruncation")
        mSaveListener?.onDataTruncation()
    }

    /**
     * Code 0 means success: the capture bitmap is reused if it has the capture size and is not
     * recycled, otherwise a new ARGB_8888 bitmap is made. Native code fills it, it is saved to
     * media and then recycled. Listeners get a Save end with the code whether it succeeded or not,
     * but nothing at all happens when the context is null.
     */
    fun onSelectorSaved(code: Int) {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "selector saved: context is null, do nothing")
            return
        }
        if (code == 0) {
            if (mCaptureBitmap == null || mCaptureBitmap!!.isRecycled) {
                AppLogger.PAINT.d(
                    TAG,
                    "onSelectorSaved, displayWidth: $mCaptureWidth, displayHeight: $mCaptureHeight"
                )
                mCaptureBitmap =
                    Bitmap.createBitmap(mCaptureWidth, mCaptureHeight, Bitmap.Config.ARGB_8888)
            } else {
                // A bitmap of a different size is recycled and replaced, because native code fills
                // a bitmap of exactly the capture size.
                if (mCaptureBitmap!!.width != mCaptureWidth || mCaptureBitmap!!.height != mCaptureHeight) {
                    mCaptureBitmap!!.recycle()
                    mCaptureBitmap = null
                    mCaptureBitmap =
                        Bitmap.createBitmap(mCaptureWidth, mCaptureHeight, Bitmap.Config.ARGB_8888)
                }
            }
            NativePaint.getCaptureBitmap(mNativeHandle, mCaptureBitmap!!)
            MediaUtils.saveImage(mContext!!, mCaptureBitmap!!)
            mCaptureBitmap!!.recycle()
            mCaptureBitmap = null
        }
        AppLogger.PAINT.d(
            TAG,
            "onSelectorSaved, code: $code,  mPaintViewListener.size(): ${mPaintViewListener.size}"
        )
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Save, code)
            }
        }
    }

    /**
     * The selected area's size comes from native code. On success with a pending callback,
     * listeners get a SaveRealRect end, the callback gets a bitmap built from mSelectRectBitmap,
     * and the method returns before the Save notice. Without a callback, the bitmap is saved to
     * media. On failure, the pending callback gets null. Both of these last two paths end with a
     * Save notice.
     */
    fun onSelectorRectSaved(code: Int, width: Int, height: Int) {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "selector saved: context is null, do nothing")
            return
        }
        if (code == 0) {
            if (mSelectRectBitmap == null || mSelectRectBitmap!!.isRecycled) {
                AppLogger.PAINT.d(
                    TAG,
                    "onSelectorRectSaved, displayWidth: $mCaptureWidth, displayHeight: $mCaptureHeight"
                )
                mSelectRectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } else {
                if (mSelectRectBitmap!!.width != width || mSelectRectBitmap!!.height != height) {
                    mSelectRectBitmap!!.recycle()
                    mSelectRectBitmap = null
                    mSelectRectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                }
            }
            NativePaint.getSelectedBitmap(mNativeHandle, mSelectRectBitmap!!)
            if (saveSelect2BitmapCall != null) {
                synchronized(this) {
                    for (index in mPaintViewListener.indices) {
                        mPaintViewListener[index].onLassoOperationEnd(
                            LassoOperation.SaveRealRect,
                            code
                        )
                    }
                }

                // Any exception thrown by the callback is absorbed here, so the field is still
                // cleared and mSelectRectBitmap is still recycled below.
                runCatching {
                    saveSelect2BitmapCall?.invoke(if (mSelectRectBitmap == null) null else Bitmap.createBitmap(mSelectRectBitmap!!))
                }
                saveSelect2BitmapCall = null
                mSelectRectBitmap!!.recycle()
                mSelectRectBitmap = null
                return
            } else {
                MediaUtils.saveImage(mContext!!, mSelectRectBitmap!!)
                mSelectRectBitmap!!.recycle()
                mSelectRectBitmap = null
            }
        }
        AppLogger.PAINT.d(
            TAG,
            "onSelectorRectSaved, code: $code,  mPaintViewListener.size(): ${mPaintViewListener.size}"
        )
        // A failure code answers the pending callback with null; the field is cleared before the
        // call, so nothing the callback does can change which callback was answered.
        if (code != 0) {
            val call = saveSelect2BitmapCall
            saveSelect2BitmapCall = null
            call?.invoke(null)
        }
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Save, code)
            }
        }
    }

    fun onSelectorCut() {
        AppLogger.PAINT.d(TAG, "onSelectorCut,  mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Cut, 0)
            }
        }
    }

    fun onSelectorCopied() {
        AppLogger.PAINT.d(TAG, "onSelectorCopied,  mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Copy, 0)
            }
        }
    }

    fun onSelectorPaste() {
        AppLogger.PAINT.d(TAG, "onSelectorPaste,  mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Paste, 0)
            }
        }
    }

    fun onSelectorDeleted() {
        AppLogger.PAINT.d(
            TAG,
            "onSelectorDeleted,  mPaintViewListener.size(): ${mPaintViewListener.size}"
        )
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onLassoOperationEnd(LassoOperation.Delete, 0)
            }
        }
    }

    fun onAddedNode() {
        AppLogger.PAINT.d(TAG, "onAddedNode, mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onAddedNode()
            }
        }
    }

    fun onAdsorption() {
        AppLogger.PAINT.d(TAG, "onAdsorption, mPaintViewListener.size(): ${mPaintViewListener.size}")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onAdsorption()
            }
        }
    }

    /**
     * Asks native code for the menu type twice, once for the log and once per listener, and uses
     * it as an index into MenuType.values(); a value out of range throws.
     */
    fun onMenuChanged() {
        AppLogger.PAINT.d(
            TAG,
            "onMenuChanged, mPaintViewListener.size(): ${mPaintViewListener.size}" + ", menu type: ${PaintView.MenuType.values()[getMenuType()]}"
        )
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onMenuChanged(PaintView.MenuType.values()[getMenuType()])
            }
        }

    }

    fun getMenuType(): Int {
        return NativePaint.menuType(mNativeHandle)
    }

    /**
     * Undoes onGeometryStrokeChecked: for the pencil it turns sound back on with the current size
     * and resumes vibration; for ball pen and pen it only resumes vibration. Other statuses are
     * left alone.
     */
    fun onUncheckGeometryStroke() {
        AppLogger.PAINT.d(TAG, "onUncheckGeometryStroke")
        if (mCurrentStatus == Operation.PENCIL) {
            mStyleManager?.setPencilEvent(true, mPaint.mSize)
            mStyleManager?.startPlaySound()
            mStyleManager?.pauseVibration(false)
        } else if (mCurrentStatus == Operation.BALLPEN || mCurrentStatus == Operation.PEN) {
            mStyleManager?.pauseVibration(false)
        }
    }

    /**
     * While a geometry stroke is checked, pencil sound is turned off and vibration is paused for
     * pencil, ball pen and pen.
     */
    fun onGeometryStrokeChecked() {
        AppLogger.PAINT.d(TAG, "onGeometryStrokeChecked")
        if (mCurrentStatus == Operation.PENCIL) {
            mStyleManager?.setPencilEvent(false, 0f)
            mStyleManager?.pauseVibration(true)
        } else if (mCurrentStatus == Operation.BALLPEN || mCurrentStatus == Operation.PEN) {
            mStyleManager?.pauseVibration(true)
        }
    }

    /**
     * The shape code is clamped by ShapeType.getValue before it is recorded, so an unknown code
     * becomes NONE_SHAPE or SHAPE_NUMBER.
     */
    fun onShapeRegulared(shape: Int) {
        mTrackEngine?.trackShapeInfo(ShapeType.getValue(shape))
    }

    /**
     * Creates a new bitmap on every call at the size stored by saveRelativeCanvasInfo, so that
     * method has to run first: a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException. The returned bitmap is also kept in the field.
     */
    fun getRelativeCanvasBitmap(): Bitmap? {
        mRelativeCanvasBitmap =
            Bitmap.createBitmap(
                mRelativeCanvasWidth,
                mRelativeCanvasHeight,
                Bitmap.Config.ARGB_8888
            )
        NativePaint.getRelativeCanvasBitmap(mNativeHandle, mRelativeCanvasBitmap!!)
        if (mRelativeCanvasBitmap == null) {
            AppLogger.PAINT.e(
                TAG,
                "mRelativeCanvasBitmap is Empty"
            )
        }
        return mRelativeCanvasBitmap
    }

    /**
     * Same as getRelativeCanvasBitmap, but sized by setImageSize.
     */
    fun getCanvasBitmap(): Bitmap? {
        mCanvasBitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888)
        NativePaint.getCanvasBitmap(mNativeHandle, mCanvasBitmap!!)
        if (mCanvasBitmap == null) {
            AppLogger.PAINT.e(
                TAG,
                "mCanvasBitmap is Empty"
            )
        }
        return mCanvasBitmap
    }

    /**
     * The value is always kept for the next initCanvas, and it is sent to native code at once only
     * when it changed.
     */
    fun setMinScale(scale: Float) {
        AppLogger.PAINT.d(TAG, "set scale: $scale, mMinScale = $mMinScale")
        if (mMinScale != scale) {
            mMinScale = scale
            NativePaint.setMinScaleFactor(mNativeHandle, mMinScale)
        }
    }

    fun setMaxScale(scale: Float) {
        AppLogger.PAINT.d(TAG, "set scale: $scale, mMaxScale = $mMaxScale")
        if (mMaxScale != scale) {
            mMaxScale = scale
            NativePaint.setMaxScaleFactor(mNativeHandle, mMaxScale)
        }
    }

    /**
     * Refuses to run without a native instance and only logs an error in that case.
     */
    fun setSmoothFilterInfo_qim9Vi0(type: Int, value: Float) {
        if (mNativeHandle == 0L) {
            AppLogger.PAINT.e(TAG, "setSmoothFilterInfo failed, native-pointer is null!")
            return
        }
        NativePaint.setSmoothFilterInfo(mNativeHandle, type, value)
    }

    fun getRotateIconPositionX(): Float {
        return NativePaint.rotateIconPositionX(mNativeHandle)
    }

    fun getRotateIconPositionY(): Float {
        return NativePaint.rotateIconPositionY(mNativeHandle)
    }

    /**
     * The native values are truncated toward zero by toInt, so 12.9 becomes 12.
     */
    fun getMenuWidthValue(): Int {
        return NativePaint.menuWidthValue(mNativeHandle).toInt()
    }

    fun getMenuHeightValue(): Int {
        return NativePaint.menuHeightValue(mNativeHandle).toInt()
    }

    fun getMenuRotateValue(): Int {
        return NativePaint.menuRotateValue(mNativeHandle).toInt()
    }

    fun getMenuPositionX(): Float {
        return NativePaint.menuPositionX(mNativeHandle)
    }

    fun getMenuPositionY(): Float {
        return NativePaint.menuPositionY(mNativeHandle)
    }

    fun setNeedCorrectRect(needCorrect: Boolean) {
        NativePaint.setNeedCorrectRect(mNativeHandle, needCorrect)
    }

    fun setUnlimitedScale(unlimited: Boolean) {
        NativePaint.setUnlimitedScale(mNativeHandle, unlimited)
    }

    fun getContentOffsetX(): Float {
        val offsetX = NativePaint.getContentOffsetX(mNativeHandle)
        return offsetX
    }

    fun getContentOffsetY(): Float {
        val offsetY = NativePaint.getContentOffsetY(mNativeHandle)
        return offsetY
    }

    /**
     * A new transform is refused while a stroke is in progress; the call is only logged, not
     * queued for later.
     */
    fun updateContent(offsetX: Float, offsetY: Float, scale: Float) {
        if (!mTouching) {
            NativePaint.setContentTrans(mNativeHandle, offsetX, offsetY, scale)
        } else {
            AppLogger.PAINT.e(TAG, "Cannot updateContent while touching")
        }
    }

    fun moveBy(dx: Float, dy: Float) {
        if (!mTouching) {
            NativePaint.moveBy(mNativeHandle, dx, dy)
        } else {
            AppLogger.PAINT.e(TAG, "error moveby, is touching or not intialized")
        }
    }

    /**
     * Updates the stored transform first, so mTx, mTy and mCurScale always match what was last
     * sent to native code.
     */
    fun updateDisplayRect(floatArray: FloatArray) {
        setImageViewTrans(floatArray)
        NativePaint.setImageViewTrans(mNativeHandle, mTx, mTy, mCurScale)
    }

    /**
     * Indices 0, 2 and 5 are MSCALE_X, MTRANS_X and MTRANS_Y in the order of
     * android.graphics.Matrix.getValues; the x scale is used as the only scale, and the array must
     * hold at least 6 values.
     */
    private fun setImageViewTrans(floatArray: FloatArray) {
        mCurScale = floatArray[0]
        mTx = floatArray[2]
        mTy = floatArray[5]
    }

    fun onCreateBackGroundError(error: Int) {
        AppLogger.PAINT.d(TAG, "onCreateBackGroundError, code: $error")
        synchronized(this) {
            for (index in mPaintViewListener.indices) {
                mPaintViewListener[index].onCreateBackGroundError(error)
            }
        }
    }

    fun releaseGlobalRef() {
        NativePaint.releaseBackGroundGlobalRef(mNativeHandle)
    }

    /**
     * Only stores the flag; it matters only when initRenderThread runs after it.
     */
    fun setVectorDraw(vectorDraw: Boolean) {
        mCanvasType = if (vectorDraw) 1 else 0
    }

    fun extendCanvas(height: Float) {
        NativePaint.extendCanvas(mNativeHandle, height)
    }

    fun getCanvaHeight(): Int {
        return NativePaint.getCanvasHeight(mNativeHandle)
    }


    /**
     * The Selection status allows setSelectorOperation and setSelectorColor and makes the pen
     * setters ignore their input; pencil sound is turned off and the vibration change to NONE
     * waits if a stroke is in progress.
     */
    fun setSelector() {
        mCurrentStatus =
            Operation.Selection
        NativePaint.setSelector(mNativeHandle)
        mStyleManager?.setPencilEvent(false, 0.0f)
        mVibrationType = StylusManager.VibrationType.NONE
        if (mTouching) {
            mVibrationTypeChanged = true
        } else {
            mStyleManager?.setVibrationType(mVibrationType)
        }
        AppLogger.PAINT.d(TAG, "setSelector, Use selector")
    }

    /**
     * The size is clamped to 0..1 and stored only while a drawing tool is active. The stylus
     * pencil event is refreshed in every status, with sound on only when mPaint's type is PENCIL
     * and with whatever size mPaint now holds.
     */
    fun setPaintSize(sizeInput: Float) {
        val size = sizeInput.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        val index = mCurrentStatus.ordinal
        if (index <= Operation.GEOMETRY.ordinal) {
            mPaint.mSize = size
            NativePaint.setSize(mNativeHandle, mPaint.mSize)
        }
        AppLogger.PAINT.d(TAG, "setPaintSize, size: $size, status: $index")
        mStyleManager?.setPencilEvent(mPaint.mType == Paint.Type.PENCIL, mPaint.mSize)
    }

    /**
     * Accepted only in the three eraser statuses, which relies on PointErase..PixelErase being
     * next to each other in Operation; the radius is clamped to 0..1 and sent through the same
     * setSize call that the pen size uses.
     */
    fun setEraserRadius(radius: Float) {
        val index = mCurrentStatus.ordinal
        if (index <= Operation.PixelErase.ordinal && index >= Operation.PointErase.ordinal) {
            val dRadius = radius.coerceAtLeast(0.0f).coerceAtMost(1.0f)
            mEraserSize = dRadius
            NativePaint.setSize(mNativeHandle, mEraserSize)
        }
        AppLogger.PAINT.d(TAG, "setEraserRadius, index: $index, mEraserSize: $mEraserSize")
    }

    fun destroySurface() {
        NativePaint.surfaceDestroyed(mNativeHandle)
    }

    fun destroySurfaceWithSurface(surface: Surface) {
        NativePaint.surfaceDestroyedWithSurface(mNativeHandle, surface)
    }

    /**
     * needWait picks the waiting native call or the NoWait one. The first call after a successful
     * initRenderThread clears mInitialized and tells every listener initialized(); later calls do
     * not.
     */
    fun surfaceCreated(surface: Surface, needWait: Boolean = true) {
        if (needWait) {
            NativePaint.surfaceCreated(mNativeHandle, surface)
        }else{
            NativePaint.surfaceCreatedNoWait(mNativeHandle, surface)
        }
        if (mInitialized) {
            mInitialized = false
            AppLogger.PAINT.d(
                TAG, "surfaceCreated, mPaintViewListener count: ${mPaintViewListener.size}"
            )
            synchronized(this) {
                for (index in mPaintViewListener.indices) {
                    mPaintViewListener[index].initialized()
                }
            }
        }
    }

    /**
     * needWait picks between the waiting and the non-waiting native surface change calls, as in
     * surfaceCreated.
     */
    fun surfaceChanged(surface: Surface,needWait: Boolean = true) {
        if (needWait) {
            NativePaint.surfaceChanged(mNativeHandle, surface)
        }else{
            NativePaint.surfaceChangedNoWait(mNativeHandle, surface)
        }
    }

    fun windowFocusChanged(hasWindowFocus: Boolean) {
        mStyleManager?.windowFocusChange(hasWindowFocus)
    }

    fun onTouchDownOutOfCanvas() {
        mStyleManager?.cancel()
    }

    internal fun touchEventSound(event: MotionEvent) {
        mStyleManager?.addTouchEventEvent(event)
    }

    /**
     * Sorts an event by pointer count: three or more pointers, two pointers, or a single pointer
     * stroke. Each branch packs its samples into mPoints before calling NativePaint.touchEvent,
     * and the method keeps mTouching, the shape timer and the deferred vibration in step with the
     * stroke. Without a context it returns at once.
     */
    internal fun touchEvent(event: MotionEvent) {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "touchEvent: context is null, do nothing")
            return
        }

        // This is the number of pointers, not a pointer index; it selects the branch below.
        val index = event.pointerCount
        val action = event.actionMasked
        val nowTime = System.nanoTime()
        // A second finger ends any pending shape regularising for the stroke.
        if (MotionEvent.ACTION_POINTER_DOWN == action) {
            mShapeRegularTimer?.cancel()
            mShapeRegularTimer?.purge()
            mTouchPointerDown = true
        }
        // Cancel clears the touch state here, before any branch can return early.
        if (MotionEvent.ACTION_CANCEL == action) {
            mTouchPointerDown = false
            mTouching = false
        }

        // 部分机型支持优化
        val sdk = Build.VERSION.SDK_INT
        val deviceName = Build.MODEL
        // On SDK 34 and lower, LatencyReduceUtils.startORMS is used unless the model is one of the
        // four listed; every other case uses startUah.
        if (sdk <= 34 && deviceName != "OPD2401" && deviceName != "OPD2402" && deviceName != "OPD2403" && deviceName != "OPD2404") {
            mLatencyReduceUtils?.startORMS(action)
        } else {
            mLatencyReduceUtils?.startUah(action)
        }


        // Three or more pointers are passed to native code with mode 3 and a count of 0, so
        // mPoints is not refreshed; mTouching is cleared so that gated operations work again.
        if (index > 2) {
            NativePaint.touchEvent(mNativeHandle, action, nowTime, 3, 0, mPoints)
            mTouching = false
            return
        }

        // Two pointers fill slots 0..11 (pointer 0 returns pos 6, pointer 1 writes from 6) and are
        // sent with mode 2.
        if (2 == index) {
            val pos: Int = getTouchEvent(event, 0, 0)
            getTouchEvent(event, 1, pos)
            NativePaint.touchEvent(mNativeHandle, action, nowTime, 2, index, mPoints)
            mTouching = false
            return
        }
        mIsStylus = MotionEvent.TOOL_TYPE_STYLUS == event.getToolType(0)

        val curDisplay = mContext!!.display!!
        val refreshRate = curDisplay.refreshRate
        // The refresh rate is read from the current display for each one-pointer event but sent
        // only when it changes, for example from 60 to 120.
        if (refreshRate != mRefreshRate) {
            mRefreshRate = refreshRate
            NativePaint.setRefreshRate(mNativeHandle, mRefreshRate)
        }
        // ACTION_DOWN sets the stroke's time base: a nanoTime of 5,000,000,000 becomes
        // mPreviousTime 5000 ms. The input type is sent before the down event so that native code
        // knows whether it is a stylus stroke.
        if (MotionEvent.ACTION_DOWN == action) {
            mPointIdx = 0
            if (sdk > 30) {
                mLatencyReduceUtils?.requestVrrVsyncOffset(1, -2.0F, 2.0F)
            }
            mPreviousTime = nowTime / 1000000L
            mStartTime = mPreviousTime
            getTouchEvent(event, 0, 0)
            AppLogger.PAINT.d(
                TAG,
                ("PointID " + mPointIdx) + " X " + event.x + " Y " + event.y + " T " + (event.eventTime - mPreviousTime) + " P " + event.pressure + " A " + event.getAxisValue(
                    MotionEvent.AXIS_TILT
                )
            )
            AppLogger.PAINT.d(
                TAG,
                "action down, current time: " + (System.nanoTime() / 1000000L - mPreviousTime)
            )
            NativePaint.setInputType(mNativeHandle, mIsStylus)
            NativePaint.touchEvent(mNativeHandle, action, nowTime, 1, 1, mPoints)
            // If shape regularising is disabled, no new Timer is created here. The field is then
            // cleared, so nothing is scheduled below.
            mShapeRegularTimer = if (mEnableShapeRegular) Timer() else null
            mShapeRegularTimer?.let {
                // Runs shapeRegular on the Timer thread after 350 ms and then every 100 ms until
                // the timer is cancelled; holding still for 1 s triggers it at 350, 450 and so on
                // up to 950 ms, seven calls in all.
                it.schedule(object : TimerTask() {
                    override fun run() {
                        NativePaint.shapeRegular(mNativeHandle)
                    }
                }, 350L, 100L)
            }
            // Returns here so that the mTouching assignment at the end of the method does not run
            // for the down event.
            mTouching = true
            return
        }
        if (MotionEvent.ACTION_MOVE == action) {
            // Only the latest sample of pointer 0 is packed; the event's history samples are not
            // added.
            getTouchEvent(event, 0, 0)
            NativePaint.touchEvent(mNativeHandle, action, nowTime, 1, 1, mPoints)
        }
        // Stops the timer, sends the final point and applies any vibration change that waited. A
        // stroke from 5000 ms to 16000 ms lasts 11000 ms, which is over 10000, so it is recorded
        // as a long touch.
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            mShapeRegularTimer?.cancel()
            mShapeRegularTimer?.purge()
            AppLogger.PAINT.d(
                TAG,
                ("PointID " + mPointIdx) + " X " + event.x + " Y " + event.y + " T " + (event.eventTime - mPreviousTime) + " P " + event.pressure + " A " + event.getAxisValue(
                    MotionEvent.AXIS_TILT
                )
            )
            AppLogger.PAINT.d(
                TAG,
                "action up, current time: " + (System.nanoTime() / 1000000L - mPreviousTime)
            )
            getTouchEvent(event, 0, 0)
            mTouchPointerDown = false
            NativePaint.touchEvent(mNativeHandle, action, nowTime, 1, 1, mPoints)
            if (mVibrationTypeChanged) {
                mStyleManager?.setVibrationType(mVibrationType)
                mVibrationTypeChanged = false
            }
            if (nowTime / 1000000L - mStartTime > 10000L) {
                mTrackEngine?.trackLongTouchInfo()
            }
        }
        // Still touching after a move; not touching after up, cancel or pointer-up.
        mTouching = (MotionEvent.ACTION_UP != action && MotionEvent.ACTION_CANCEL != action && MotionEvent.ACTION_POINTER_UP != action)
    }


    /**
     * Each read builds a new Paint from mPaint, so changing the result does not affect this
     * instance; use setPaint to apply changes.
     */
    val currentPaint: Paint
        get() = Paint().apply {
            setValue(mPaint)
        }

    fun setPaintViewSize(width: Int, height: Int) {
        AppLogger.PAINT.d(TAG, "setPaintViewSize, ${mNativeHandle}")
        NativePaint.setPaintViewSize(mNativeHandle, width, height)
    }

    fun drawSizePoint(widthPx: Float) {
        NativePaint.drawSizePoint(mNativeHandle, widthPx)
    }

    /**
     * Needs a context and an AssetManager and returns early without either. Display size is read
     * first because the DisplayUtils fields are passed on. The handle passed in is the current
     * one, 0 on a first call. Tracking and mInitialized are set only when the returned handle is
     * non-zero; the theme and only-stylus values stored earlier are sent either way.
     */
    fun initRenderThread(needWait: Boolean = false) {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "initRenderThread, context is null, do nothing")
            return
        }
        mAssetManager = mContext!!.assets
        if (mAssetManager == null) {
            AppLogger.PAINT.e(TAG, "initRenderThread, AssetsManager is null, do nothing")
            return
        }
        mDisplayUtils!!.getDisplaySize()
        val densityScale = mContext!!.resources.displayMetrics.density
        val xdpi = mContext!!.resources.displayMetrics.xdpi
        val ydpi = mContext!!.resources.displayMetrics.ydpi
        mNativeHandle = NativePaint.initRenderThread(
            mNativeHandle,
            this,
            mAssetManager!!,
            mContext!!.filesDir.absolutePath,
            mDisplayUtils!!.mDeviceWidth,
            mDisplayUtils!!.mDeviceHeight,
            densityScale,
            xdpi,
            ydpi,
            mDisplayUtils!!.mRefreshRate,
            mImageWidth,
            mImageHeight,
            mCanvasType,
            needWait
        )
        NativePaint.setDarkTheme(mNativeHandle, mDarkTheme)
        if (mNativeHandle != 0L) {
            mInitialized = true
            mTrackEngine?.initEnd()
            mTrackEngine?.setContext(mContext!!.applicationContext)
            mTrackEngine?.setNativeHandle(mNativeHandle)
        }
        NativePaint.setOnlyStylusDrawing(mNativeHandle, mOnlyStylus)
        AppLogger.PAINT.d(
            TAG, "initRenderThread, instance: ${hashCode()}, native: $mNativeHandle"
        )
    }

    fun showCanvasBounds(visible: Boolean) {
        NativePaint.showCanvasBounds(mNativeHandle, visible)
    }

    /**
     * getValue clamps to the ordinal range: -3 gives NONE_SHAPE, 4 gives TRIANGLE_SHAPE and 42
     * gives SHAPE_NUMBER.
     */
    enum class ShapeType {
        NONE_SHAPE,
        LINE_SHAPE,  //直线
        CURVE_SHAPE, //曲线
        CIRCLE_SHAPE,//圆形
        TRIANGLE_SHAPE,//三角形
        RECTANGLE_SHAPE,// 矩形
        HEART_SHAPE,// 心形
        PENTAGON_SHAPE,// 五边形
        STAR_SHAPE,// 五角星
        CLOUD_SHAPE, // 云朵
        SHAPE_NUMBER;//形状数量

        companion object {
            fun getValue(code: Int): ShapeType {
                var codeTeam = code
                val max = SHAPE_NUMBER.ordinal
                if (codeTeam < 0) {
                    codeTeam = 0
                }
                val min = if (max > codeTeam) codeTeam else max
                return values()[min]
            }
        }
    }

    /**
     * getValue clamps to 0..2, so -1 gives Invalid and 5 gives Cut.
     */
    enum class SelectionStatus {
        Invalid,
        Selected,
        Cut;

        companion object {
            fun getValue(code: Int): SelectionStatus {
                var codeTeam = code
                val max = Cut.ordinal
                if (codeTeam < 0) {
                    codeTeam = 0
                }
                val min = if (max > codeTeam) codeTeam else max
                return values()[min]
            }
        }
    }

    /**
     * Ordinals run from PENCIL 0 to GEOMETRY 6, then PointErase 7, LineErase 8, PixelErase 9 and
     * Selection 10; the ordinal comparisons above depend on this order. getValue clamps, so -1
     * gives PENCIL and 12 gives Selection.
     */
    enum class Operation {
        PENCIL,
        MARK,
        BALLPEN,
        PEN,
        CRAYON,
        BRUSH,
        GEOMETRY,

        // Any Eraser status should be put like the following order
        PointErase,
        LineErase,
        PixelErase,
        Selection;

        companion object {
            fun getValue(code: Int): Operation {
                var codeTeam = code
                val max = Selection.ordinal
                if (codeTeam < 0) {
                    codeTeam = 0
                }
                val min = if (max > codeTeam) codeTeam else max
                return values()[min]
            }
        }
    }
}
