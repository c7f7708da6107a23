/*
 * Shows a circular loupe of a 7 by 7 grid of colour blocks sampled from a small bitmap, and
 * reports the colour of the centre block. Callers pass the sampled pixels through setSimpleBitmap
 * and can seed a colour with setDefaultColor; onDraw then paints the blocks, records centerColor,
 * and picks light or grey outlines from it. onLayout must run first with a nonzero width, because
 * it sets itemSize and the circular clip path that onDraw relies on. getSimpleColor returns
 * whatever the last onDraw stored.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.logger.AppLogger

class DeToolkitColorExtractorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * 根据bitmap获取到的颜色显示
     */
    private val displayBlockCount = 7 // 需要为奇数
    /**
     * With 7 blocks, integer division gives index 3 on both axes, the exact middle of the grid.
     */
    private val centerBlockLocationX = (displayBlockCount / 2).toInt()
    private val centerBlockLocationY = (displayBlockCount / 2).toInt()

    private val shaderWidth =
        context.resources.getDimension(R.dimen.de_toolkit_color_extractor_shader_width)
    private val outlineWidth =
        context.resources.getDimension(R.dimen.de_toolkit_color_extractor_outLine_width)
    private val gridWidth =
        context.resources.getDimension(R.dimen.de_toolkit_color_extractor_gridLine_width)
    private val centerRectangleWidth =
        context.resources.getDimension(R.dimen.de_toolkit_color_extractor_center_rectangle_width)

    private var viewWidth = 0
    private var viewHeight = 0

    private var itemSize = 0f
    private var radius = 0f
    private var isInit = false

    private val path = Path()

    private var centerColor = Color.BLACK

    /**
     * 单色图的像素
     */
    private var simpleBitmap: Bitmap? = null

    /**
     * The previous bitmap is recycled when a different one is passed, so this view takes ownership
     * of it. Passing the same instance again keeps it alive.
     */
    fun setSimpleBitmap(simpleBitmap: Bitmap?) {
        if (this.simpleBitmap !== simpleBitmap) this.simpleBitmap?.recycle()
        this.simpleBitmap = simpleBitmap
    }

    private var defaultColor = Color.BLACK

    /**
     * 获取单色图的颜色
     */
    fun getSimpleColor(): Int {
        // This is the value from the most recent onDraw, so it is stale until the view redraws.
        return centerColor
    }

    /**
     * 设置初始颜色
     */
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        // Only the next onDraw uses defaultColor, and only when no bitmap is set. A bitmap's
        // centre pixel replaces it.
        firstDraw = true
    }

    private var firstDraw = false

    private val blockPaint = Paint().apply {
        isAntiAlias = true
    }
    private val centerBlockOutlinePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = centerRectangleWidth + 0
        isAntiAlias = true
        color = Color.WHITE
    }
    private val outlinePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = outlineWidth
        isAntiAlias = true
        color = Color.WHITE
    }
    private val gridLinePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = gridWidth
        color = Color.WHITE
    }
    private val shaderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = shaderWidth + 1
        isAntiAlias = true
        color = Color.WHITE
    }

    /**
     * Block (row, col) is offset by shaderWidth so that the grid sits inside the shadow ring. For
     * example, with itemSize 10 and shaderWidth 4, block (1, 2) spans x 24 to 34 and y 14 to 24.
     */
    private fun calculateRectangle(rowIndex: Int, columnIndex: Int): RectF {
        return RectF(
            (columnIndex * itemSize) + shaderWidth,
            (rowIndex * itemSize) + shaderWidth,
            ((columnIndex + 1) * itemSize) + shaderWidth,
            ((rowIndex + 1) * itemSize) + shaderWidth
        )
    }

    private fun isColorWhite(mutableColor: Int): Boolean {
        // The channels sum to at most 765, so only near-white colours pass. For example,
        // 250+250+251 = 751 is white, but 255+255+240 = 750 is not.
        return Color.red(mutableColor) + Color.green(mutableColor) + Color.blue(mutableColor) > 750
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onDraw(canvas: Canvas) {
        // 裁剪圆形
        canvas.clipPath(path)

        if (firstDraw) {
            centerColor = defaultColor
            firstDraw = false
        } else {
            // Without a fresh default, the colour falls back to black before sampling.
            centerColor = Color.BLACK // reset
        }
        if (null != simpleBitmap) {
            for (row in 0 until displayBlockCount) {
                for (col in 0 until displayBlockCount) {
                    val rectangle = calculateRectangle(row, col)
                    val left = rectangle.left
                    val top = rectangle.top
                    val right = rectangle.right
                    val bottom = rectangle.bottom
                    // Pixel (col, row) is read for each block, so the bitmap must be at least 7 by
                    // 7 pixels. A smaller one makes getPixel throw.
                    blockPaint.color = simpleBitmap!!.getPixel(col, row)
                    // A fully transparent pixel is shown and reported as black.
                    if (blockPaint.color == Color.TRANSPARENT) blockPaint.color = Color.BLACK

                    if (row == centerBlockLocationY && col == centerBlockLocationX) {
                        centerColor = blockPaint.color
                    }
                    canvas.drawRect(left, top, right, bottom, blockPaint)
                }
            }
        } else {
            AppLogger.PAINT.d(TAG, "simple Bitmap is null")

            for (row in 0 until displayBlockCount) {
                for (col in 0 until displayBlockCount) {
                    val rectangle = calculateRectangle(row, col)
                    val left = rectangle.left
                    val top = rectangle.top
                    val right = rectangle.right
                    val bottom = rectangle.bottom
                    // With no bitmap, every block shows the same colour: the seeded default on the
                    // first draw after setDefaultColor, otherwise black.
                    blockPaint.color = centerColor
                    canvas.drawRect(left, top, right, bottom, blockPaint)
                }
            }
        }

        // On a near-white centre, white lines would disappear, so the outlines switch to grey.
        if (isColorWhite(centerColor)) {
            centerBlockOutlinePaint.color = 0xFFB3B3B3.toInt()
            outlinePaint.color = 0xFFB3B3B3.toInt()
            gridLinePaint.color = 0xFFB3B3B3.toInt()
        } else {
            centerBlockOutlinePaint.color = Color.WHITE
            outlinePaint.color = Color.WHITE
            gridLinePaint.color = Color.WHITE
        }

        // 画网格
        for (i in 1 until displayBlockCount) {
            var startX = 0F + shaderWidth
            var stopX = viewWidth - shaderWidth
            val startY = i * itemSize + shaderWidth
            val stopY = i * itemSize + shaderWidth

            if (1 == i || displayBlockCount - 1 == i) {
                startX += itemSize
                stopX -= itemSize
            }
            canvas.drawLine(startX, startY, stopX, stopY, gridLinePaint)
        }

        for (i in 1 until displayBlockCount) {
            val startX = i * itemSize + shaderWidth
            val stopX = i * itemSize + shaderWidth
            var startY = 0F + shaderWidth
            var stopY = viewHeight - shaderWidth

            if (1 == i || displayBlockCount - 1 == i) {
                startY += itemSize
                stopY -= itemSize
            }

            canvas.drawLine(startX, startY, stopX, stopY, gridLinePaint)
        }

        // 正中间块的高亮
        val rectF = calculateRectangle(centerBlockLocationX, centerBlockLocationY)
        // The negative inset grows the rectangle by half the stroke, so the highlight stroke lies
        // outside the centre block rather than over it.
        rectF.inset(
            -centerBlockOutlinePaint.strokeWidth / 2,
            -centerBlockOutlinePaint.strokeWidth / 2
        )
        canvas.drawRoundRect(rectF, 4f, 4f, centerBlockOutlinePaint)

        // 分隔线
        canvas.drawArc(
            RectF(
                outlineWidth * 0.5F + shaderWidth, outlineWidth * 0.5F + shaderWidth,
                viewWidth - shaderWidth - outlineWidth * 0.5F,
                viewHeight - shaderWidth - outlineWidth * 0.5F
            ), 0F, 360F, false, outlinePaint
        )
        // The outermost ring is tinted with the picked colour, so it previews the current pick.
        shaderPaint.color = centerColor

        canvas.drawArc(
            RectF(
                shaderWidth * 0.5F,
                shaderWidth * 0.5F,
                viewWidth - shaderWidth * 0.5F,
                viewHeight - shaderWidth * 0.5F
            ), 0F, 360F, false, shaderPaint
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This runs only once, on the first layout that has a width. Later size changes keep the
        // first itemSize and path.
        if (!isInit && width != 0) {
            viewWidth = width
            viewHeight = height
            // The grid fills the width left after shaderWidth is taken from each side. For
            // example, width 140 with shaderWidth 7 gives itemSize 18.
            itemSize = (width - 2 * shaderWidth) / displayBlockCount
            radius = width * 0.5f
            path.addCircle(radius, radius, radius, Path.Direction.CW)
            isInit = true
        }
    }

    companion object {
        private const val TAG = "ColorExtractorWindow"
    }
}
