/*
 * Draws a soft black shadow ring around a circle centred in the color extractor. onDraw clips out
 * a disc whose diameter is the radius dimension, then strokes a transparent circle of that same
 * size. Only the blurred shadow of that circle shows outside the clip. Both sizes are read once
 * from dimension resources.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.valberen.vfxsdk.doodleengine.R

class DeToolkitExtractorShadow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val viewSize = context.resources.getDimension(
        R.dimen.de_toolkit_color_extractor_view_size
    )
    private val radius = context.resources.getDimension(
        R.dimen.de_toolkit_color_extractor_shadow_radius
    )
    /**
     * The gap on each side between the circle and the view edge; for example, viewSize 40 and
     * radius 30 give padding 5, so the circle spans 5 to 35.
     */
    private val padding: Float = (viewSize - radius) / 2
    private val path = Path()

    private val mPaint = Paint().apply {
        // 设置画笔样式为描边
        style = Paint.Style.STROKE
        // 设置描边的粗细
        strokeWidth = 1f
        // 设置抗锯齿
        isAntiAlias = true
        // 设置画笔颜色为透明
        color = Color.TRANSPARENT
    }

    public override fun onDraw(canvas: Canvas) {
        path.addCircle(viewSize / 2, viewSize /2,  radius / 2, Path.Direction.CW)
        // Removing the inner disc keeps the shadow only outside the circle.
        canvas.clipOutPath(path)
        // The blur matches padding so that the shadow fills the gap up to the view edge.
        mPaint.setShadowLayer(padding, 0f, 0f, Color.BLACK)
        canvas.drawArc(padding, padding, viewSize - padding, viewSize - padding, 0f, 360f, false, mPaint)
    }
}
