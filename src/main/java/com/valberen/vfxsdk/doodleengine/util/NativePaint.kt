/*
 * Declares the Kotlin side of a JNI bridge to the native library named paint. The library is
 * loaded once, when the companion is first used. Every function is external and @JvmStatic, so
 * each is bound as a static native method of NativePaint and has no Kotlin body. initRenderThread
 * returns a Long, and every other function except isThereMore takes a Long instance as its first
 * argument, so callers keep that value and pass it back on each call. Bitmaps, Surfaces, strings
 * and arrays go in as arguments. Results come back as primitives, a String or nested float arrays.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.view.Surface
import kotlin.jvm.JvmStatic

@Suppress("KotlinJniMissingFunction")
class NativePaint {
    companion object {
        /**
         * This runs before any function in the companion can be called, so the native symbols are
         * linked before their first use. If the library cannot be found, System.loadLibrary throws
         * UnsatisfiedLinkError and none of these functions can be used.
         */
        init {
            System.loadLibrary("paint")
        }

        /**
         * 初始化PaintInstance
         * @param instance  画板实例
         * @param assetsManger APK资源文件管理器
         * @param filePath 笔刷资源存放路径
         * @param displayWidth 设备显示宽度
         * @param displayHeight 设备显示高度
         * @param offsetX X轴偏移量
         * @param offsetY Y轴偏移量
         * @param maxScaleFactor 最大缩放因子
         * @param topDistance 初始时画板距离顶部的距离
         * @param maxPaintWidth 画布初始化宽度
         * @param maxPaintHeight 画布初始化高度
         * @param gpuCache 是否设置GPU缓存
         * @return 初始化的画布实例
         */
        @JvmStatic
        external fun initRenderThread(
            instance: Long,
            obj: PaintInstance,
            assetsManger: AssetManager,
            filePath: String,
            displayWidth: Int,
            displayHeight: Int,
            offsetX: Float,
            offsetY: Float,
            maxScaleFactor: Float,
            topDistance: Float,
            maxPaintWidth: Int,
            maxPaintHeight: Int,
            renderFlags: Int,
            gpuCache: Boolean
        ): Long

        /**
         * Takes the Long that initRenderThread returned. Nothing on the Kotlin side clears or
         * guards that value afterwards, so keeping it out of later calls is up to the caller.
         */
        @JvmStatic
        external fun destroyRenderThread(instance: Long)

        /**
         * surfaceCreated and surfaceCreatedNoWait have the same signature, as do surfaceChanged
         * and surfaceChangedNoWait. The caller picks the variant, and the two differ only in their
         * native implementations.
         */
        @JvmStatic
        external fun surfaceCreated(instance: Long, surface: Surface)

        @JvmStatic
        external fun surfaceCreatedNoWait(instance: Long, surface: Surface)

        /**
         * surfaceDestroyed takes only the instance, while surfaceDestroyedWithSurface also passes
         * the Surface in question.
         */
        @JvmStatic
        external fun surfaceDestroyed(instance: Long)

        @JvmStatic
        external fun surfaceDestroyedWithSurface(instance: Long, surface: Surface)

        @JvmStatic
        external fun surfaceChanged(instance: Long, surface: Surface)

        @JvmStatic
        external fun surfaceChangedNoWait(instance: Long, surface: Surface)

        /**
         * 设置背景图
         */
        @JvmStatic
        external fun setBackground(instance: Long, bitmap: Bitmap)

        /**
         * Sets every brush parameter in one call. Here color is a single Int, unlike setColor,
         * which takes three separate float channels, with alpha set through setAlpha.
         */
        @JvmStatic
        external fun setPaintType(instance: Long, type: Int, size: Float, flow: Float, hardness: Float, spacing: Float, angle: Float, color: Int)

        /**
         * The eraser gets its own type and size instead of going through setPaintType.
         */
        @JvmStatic
        external fun setEraser(instance: Long, type: Int, size: Float)

        @JvmStatic
        external fun setSize(instance: Long, size: Float)

        @JvmStatic
        external fun setColor(instance: Long, r: Float, g: Float, b: Float)

        @JvmStatic
        external fun setAlpha(instance: Long, alpha: Float)

        @JvmStatic
        external fun invalidate(instance: Long)

        @JvmStatic
        external fun reset(instance: Long)

        /**
         * displayHeight is also passed in at start through initRenderThread.
         */
        @JvmStatic
        external fun getDisplayHeight(instance: Long): Int

        @JvmStatic
        external fun enableOverlay(instance: Long)

        @JvmStatic
        external fun clear(instance: Long)

        @JvmStatic
        external fun undo(instance: Long)

        @JvmStatic
        external fun redo(instance: Long)

        /**
         * getUndoStatus and getRedoStatus each make one JNI call and return a Boolean; nothing is
         * cached on the Kotlin side.
         */
        @JvmStatic
        external fun getUndoStatus(instance: Long): Boolean

        @JvmStatic
        external fun getRedoStatus(instance: Long): Boolean

        /**
         * 设置画板绘制区域的宽、高
         */
        @JvmStatic
        external fun setCanvasRect(instance: Long, width: Int, height: Int)

        @JvmStatic
        external fun setPaintViewSize(instance: Long, width: Int, height: Int)

        /**
         * 获取画矩形图层的偏移量（右偏移量）
         */
        @JvmStatic
        external fun getContentOffsetX(instance: Long): Float

        @JvmStatic
        external fun getTrackInfo(instance: Long): String

        /**
         * 获取画矩形图层的偏移量（下偏移量）
         */
        @JvmStatic
        external fun getContentOffsetY(instance: Long): Float

        /**
         * 获取画矩形图层的缩放因子
         */
        @JvmStatic
        external fun getContentScale(instance: Long): Float

        @JvmStatic
        external fun refreshScreen(instance: Long)

        @JvmStatic
        external fun setTopBlank(instance: Long, topBlank: Float)

        @JvmStatic
        external fun getMaxPaintHeight(instance: Long):Int

        @JvmStatic
        external fun getTopBlank(instance: Long):Float

        /**
         * rolling carries a scroll amount plus the same fromPartner flag that rollStart takes, and
         * adds isScrollableContainer. rollEnd takes no flags.
         */
        @JvmStatic
        external fun rolling(instance: Long, value: Float, fromPartner: Boolean, isScrollableContainer: Boolean)

        @JvmStatic
        external fun rollStart(instance: Long, fromPartner: Boolean)

        @JvmStatic
        external fun rollEnd(instance: Long)

        @JvmStatic
        external fun extendCanvas(instance: Long, otherHeight: Float)

        @JvmStatic
        external fun getPaintHeight(instance: Long):Int

        @JvmStatic
        external fun moveBy(instance: Long, tx: Float, ty: Float)

        /**
         * getCanvasBitmap and the other get*Bitmap functions return nothing: the caller allocates
         * the Bitmap and passes it in, so its size and config are chosen on the Kotlin side.
         */
        @JvmStatic
        external fun getCanvasBitmap(instance: Long, bitmap: Bitmap)

        @JvmStatic
        external fun getRelativeCanvasBitmap(instance: Long, bitmap: Bitmap)

        /**
         * Takes a long side and a short side rather than a width and a height.
         */
        @JvmStatic
        external fun setCaptureSize(instance: Long, longSize: Int, shortSize: Int)

        @JvmStatic
        external fun getCaptureBitmap(instance: Long, bitmap: Bitmap)

        @JvmStatic
        external fun getSelectedBitmap(instance: Long, bitmap: Bitmap)

        /**
         * menuPositionX through menuRotateValue are separate calls, each crossing JNI once, so
         * reading the full menu state takes six calls.
         */
        @JvmStatic
        external fun menuPositionX(instance: Long): Float

        @JvmStatic
        external fun menuPositionY(instance: Long): Float

        @JvmStatic
        external fun menuType(instance: Long): Int

        @JvmStatic
        external fun menuWidthValue(instance: Long): Float

        @JvmStatic
        external fun menuHeightValue(instance: Long): Float

        @JvmStatic
        external fun menuRotateValue(instance: Long): Float

        /**
         * initRenderThread also takes a maxScaleFactor, and setMinScaleFactor and
         * getMaxScaleFactor sit alongside this setter.
         */
        @JvmStatic
        external fun setMaxScaleFactor(instance: Long, maxScaleFactor: Float)

        @JvmStatic
        external fun setNeedCorrectRect(instance: Long, flag: Boolean)

        @JvmStatic
        external fun save(instance: Long, filePath: String?, fileName:String, imageType: Int, flags: Long,keepUpdateFlag: Boolean = false): Int

        @JvmStatic
        external fun getPaintFileSize(instance: Long): Long

        @JvmStatic
        external fun setRefreshRate(instance: Long, refreshRate: Float)

        @JvmStatic
        external fun getMaxScaleFactor(instance: Long): Float

        /**
         * 获取绘制时展示的线条
         */
        @JvmStatic
        external fun getDisplayStrokes(instance: Long): Array<Array<FloatArray>>

        /**
         * 保存预览图
         * @param previewFilePath 预览图保存路径
         * @param flags 调用保存回调的标识
         */
        @JvmStatic
        external fun savePreview(instance: Long, previewFilePath: String, flags: Long)

        /**
         * 读取画布数据
         * @param flags 标识
         */
        @JvmStatic
        external fun readCanvasData(instance: Long, mode: Int, flags: Int)

        /**
         * 对相对画布进行机型重新计算
         */
        @JvmStatic
        external fun saveRelativeCanvasInfo(instance: Long, titleViewHeight: Int, operationViewHeight: Int, navigationBarHeight: Int,statusBarHeight: Int, captureWidth: Int, captureHeight: Int, flags: Long)

        @JvmStatic
        external fun saveDrawings(instance: Long, drawingPath: String, flags: Long)

        @JvmStatic
        external fun getCanvasHeight(instance: Long): Int

        @JvmStatic
        external fun setOnlyStylusDrawing(instance: Long, onlyStylusDrawing: Boolean)

        /**
         * load and getLoadedStatus both return Int, as do save and getSavedStatus. The meaning of
         * those codes is defined in native code.
         */
        @JvmStatic
        external fun load(instance: Long, filePath: String?, paintFileName: String): Int

        @JvmStatic
        external fun getLoadedStatus(instance: Long): Int

        @JvmStatic
        external fun getSavedStatus(instance: Long): Int

        @JvmStatic
        external fun setPostFrameCallbackEnabled(instance: Long, isCallbackEnabled: Boolean)

        /**
         * The set*Trans and init*Trans functions share the parameters transX, transY and scale.
         * One pair is for the image view and one is for the content.
         */
        @JvmStatic
        external fun setImageViewTrans(instance: Long, transX: Float, transY: Float, scale: Float)

        @JvmStatic
        external fun initImageViewTrans(instance: Long, transX: Float, transY: Float, scale: Float)

        @JvmStatic
        external fun setContentTrans(instance: Long, transX: Float, transY: Float, scale: Float)

        @JvmStatic
        external fun initContentTrans(instance: Long, transX: Float, transY: Float, scale: Float)

        @JvmStatic
        external fun shapeRegular(instance: Long)

        @JvmStatic
        external fun releaseBackGroundGlobalRef(instance: Long)

        @JvmStatic
        external fun setUnlimitedScale(instance: Long, isUnlimitedScale: Boolean)

        @JvmStatic
        external fun setDarkTheme(instance: Long, darkTheme: Boolean)

        @JvmStatic
        external fun rotateIconPositionX(instance: Long): Float

        @JvmStatic
        external fun rotateIconPositionY(instance: Long): Float

        @JvmStatic
        external fun setMinScaleFactor(instance: Long, minScaleFactor: Float)

        @JvmStatic
        external fun setFingerZoomEnabled(instance: Long, fingerZoomEnabled: Boolean)

        @JvmStatic
        external fun setInputType(instance: Long, inputType: Boolean)

        /**
         * Touch input crosses JNI as primitives: action, event time, pointer count, the index of
         * the acting pointer, and a flat FloatArray whose layout is fixed by the native side.
         */
        @JvmStatic
        external fun touchEvent(instance: Long, action: Int, eventTime: Long, pointerCount: Int, pointerIndex: Int, values: FloatArray)

        @JvmStatic
        external fun exit(instance: Long)

        @JvmStatic
        external fun setSmoothFilterInfo(instance: Long, samplePointSize: Int, scale: Float)

        @JvmStatic
        external fun setSelector(instance: Long)

        @JvmStatic
        external fun setSelectorOperation(instance: Long, type: Int)

        @JvmStatic
        external fun setDrawablePages(instance: Long, pagesCount: Int, showOutlinePaint: Boolean)

        @JvmStatic
        external fun drawSizePoint(instance: Long, size: Float)

        @JvmStatic
        external fun isChanged(instance: Long): Boolean

        @JvmStatic
        external fun showCanvasBounds(instance: Long, showBounds: Boolean)

        @JvmStatic
        external fun isStrokeEmpty(instance: Long): Boolean

        /**
         * isThereMore is the only function here without an instance argument, so it can be called
         * before initRenderThread. Its paintHeight is a String, while paintWidth is an Int.
         */
        @JvmStatic
        external fun isThereMore(count: Int, paintWidth: Int, paintHeight:String): Int
    }
}
