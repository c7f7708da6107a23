/*
 * Draws an HSV color picker: a hue ring painted with a sweep gradient, a saturation/value square
 * inside it, and marker circles for the current hue and color. On touch down, the distance from
 * the center decides whether the gesture edits hue (the ring) or saturation and value (the
 * square). Each move then updates the shared hsv array, moves the matching marker, reports the
 * resulting color to the listener and redraws. setSelectedColor works the other way, turning a
 * color into HSV and placing both markers without calling the listener. Sizes and radii come from
 * dimension resources, and init swaps in a smaller set when the sizeMode attribute equals 1.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valberen.vfxsdk.doodleengine.R
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * A picker for selecting colors using HSV.
 */
internal class DeToolkitHsvPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var size = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_size)
    private var svRectSize = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_rect_size)
    /**
     * Holds hue in degrees and saturation and value in 0..1, and is shared by touch handling and
     * setSelectedColor. A drag writes only the components it edits, so a hue drag keeps the
     * current saturation and value.
     */
    private val hsv = floatArrayOf(0f, 1f, 1f)
    /**
     * Stores the hue at full saturation and value; it colors the hue marker and the right edge of
     * the square, and it is read with !!.
     */
    private var selectedHueColor: Int? = 0
    private var selectedHuePoint: PointF = PointF(0f, 0f)
    private var selectedSVPoint: PointF = PointF(0f, 0f)
    private var hueStrokeSize: Float
    private var hueRadius: Float
    private var svRect: RectF
    private var centerX: Float = size / 2f
    private var centerY: Float = size / 2f
    private var selectedHueInnerRadius: Float
    private var selectedHueRingStrokeSize: Float
    private var selectedSVInnerRadius: Float
    private var selectedSVRingStrokeSize: Float
    private var selectedColor: Int? = 0
    private val huePaint: Paint
    private val selectedColorPaint: Paint
    /**
     * Listed in reverse hue order because a sweep gradient runs clockwise on screen while hue in
     * getColorAtPoint grows counterclockwise, so the two agree (yellow sits above red, at 60
     * degrees).
     */
    private val hueColors = intArrayOf(
        Color.parseColor("red"),
        Color.parseColor("fuchsia"),
        Color.parseColor("blue"),
        Color.parseColor("cyan"),
        Color.parseColor("green"),
        Color.parseColor("yellow"),
        Color.parseColor("red")
    )
    private var onColorSelectedListener: ((Int) -> Unit)? = null
    /**
     * Stays null until the first touch down; after that, true means moves edit hue and false means
     * they edit the square.
     */
    private var hueSettingStatus: Boolean? = null

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = PaintFlagsDrawFilter(0, 0)

        // Draw the hue color circle
        drawHue(canvas)

        // Draw the saturation and value rectangle
        drawSatVal(canvas, selectedHueColor!!)

        // Draw selected color circles
        drawSelectedColorCircle(canvas)
    }

    private fun checkSettingStatus(x: Float, y: Float) {
        val transformX = x - centerX
        val transformY = y - centerY
        val c = (transformX * transformX + transformY * transformY)
        val distance = c.pow(0.5f)
        // Anything beyond the inner edge of the ring counts as hue, including points outside the
        // ring. For example, with size 300 and stroke 20, hueRadius is 140, so a touch 131 px from
        // the center edits hue. A touch in the gap between the square and the ring edits
        // saturation and value, clamped to the square.
        hueSettingStatus = distance > hueRadius - hueStrokeSize / 2.0f
    }

    private fun drawHue(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, hueRadius, huePaint)
    }

    private fun drawSatVal(canvas: Canvas, pureHueColor: Int) {
        val svShaderBWA = LinearGradient(
            svRect.left,
            svRect.top,
            svRect.left,
            svRect.bottom,
            Color.WHITE,
            Color.BLACK,
            Shader.TileMode.CLAMP
        )
        val svShaderWHA = LinearGradient(
            svRect.left,
            svRect.top,
            svRect.right,
            svRect.top,
            Color.WHITE,
            pureHueColor,
            Shader.TileMode.CLAMP
        )
        val innerRectPaint = Paint()
        // The vertical white-to-black gradient multiplied by the horizontal white-to-hue gradient
        // gives white at top left, the pure hue at top right and black along the bottom, which
        // matches the saturation and value mapping in getColorAtPoint.
        innerRectPaint.shader = ComposeShader(svShaderBWA, svShaderWHA, PorterDuff.Mode.MULTIPLY)
        canvas.drawRect(svRect, innerRectPaint)
    }

    /**
     * Each marker is a white disk with the color disk drawn over it, which leaves a white ring of
     * width RingStrokeSize around the color.
     */
    private fun drawSelectedColorCircle(canvas: Canvas) {
        if (selectedColor != null) {
            selectedColorPaint.color = Color.WHITE
            canvas.drawCircle(selectedHuePoint.x, selectedHuePoint.y,
                selectedHueInnerRadius + selectedHueRingStrokeSize, selectedColorPaint)
            canvas.drawCircle(selectedSVPoint.x, selectedSVPoint.y,
                selectedSVInnerRadius + selectedSVRingStrokeSize, selectedColorPaint)
            selectedColorPaint.color = selectedHueColor!!
            canvas.drawCircle(selectedHuePoint.x, selectedHuePoint.y,
                selectedHueInnerRadius, selectedColorPaint)
            selectedColorPaint.color = selectedColor!!
            canvas.drawCircle(selectedSVPoint.x, selectedSVPoint.y,
                selectedSVInnerRadius, selectedColorPaint)
        }
    }

    private fun getColorAtPoint(x: Float, y: Float): Int {
        if (hueSettingStatus == true) {
            val transformX = x - centerX
            val transformY = y - centerY
            // Screen y grows downward, so the angle is mirrored. A touch straight above the center
            // gives atan2(negative, 0) = -90, plus 180, so 90. A touch to the right gives atan2(0,
            // negative) = 180, plus 180, so 360. The marker is then put back on the ring at that
            // hue.
            hsv[0] = atan2(transformY, -transformX) / PI.toFloat() * 180f + 180f
            val h = hsv[0] / 180f * PI.toFloat()
            selectedHuePoint.x = hueRadius * cos(h) + centerX
            selectedHuePoint.y = -hueRadius * sin(h) + centerY
        } else {
            val ensureX = x.coerceAtMost(svRect.right).coerceAtLeast(svRect.left)
            val ensureY = y.coerceAtMost(svRect.bottom).coerceAtLeast(svRect.top)
            // Clamping keeps both values in 0..1; with svRectSize 100, a touch 25 px right of the
            // left edge and 20 px below the top gives saturation 0.25 and value 0.8.
            hsv[1] = (ensureX - svRect.left) / svRectSize.toFloat()
            hsv[2] = (svRect.bottom - ensureY) / svRectSize.toFloat()
            selectedSVPoint.x = ensureX
            selectedSVPoint.y = ensureY
        }
        return Color.HSVToColor(hsv)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored and the view is always a size × size square.
        setMeasuredDimension(size, size)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x: Float = event.x
        val y: Float = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down only picks the mode, so a tap with no move never changes the color or calls
                // the listener.
                checkSettingStatus(x, y)
                // Stops the parent from taking the gesture (for example, to scroll) while the user
                // drags.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val color = getColorAtPoint(x, y)
                selectedColor = color
                // Recomputed from hue alone so the ring marker and the square's gradient follow
                // the hue even while the user drags in the square.
                selectedHueColor = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
                onColorSelectedListener?.invoke(color)
                invalidate()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
                // Up, cancel and other actions hand touch interception back to the parent.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    fun onThemeChanged(isDarkMode: Boolean) {

    }

    init {

        // Scans the raw attributes for the sizeMode attribute id. Only the integer 1 selects the
        // small dimensions, and a missing attribute or any other value keeps the normal ones.
        val isSmallSize = attrs?.let { attributeSet ->
            (0 until attributeSet.attributeCount).any {
                val attributeNameResourceId = attributeSet.getAttributeNameResource(it)
                if (attributeNameResourceId == R.attr.sizeMode) {
                    val sizeModeValue = attributeSet.getAttributeIntValue(it, 0)
                    sizeModeValue == 1
                } else false
            }
        } ?: false

        selectedHueInnerRadius = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_h_inner_radius)

        selectedHueRingStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_h_ring_stroke_size)

        selectedSVInnerRadius = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_sv_inner_radius)

        selectedSVRingStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_sv_ring_stroke_size)

        selectedColorPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }


        // The square is centered in the view; its side is svRectSize, independent of the ring.
        svRect = RectF(
            centerX - svRectSize / 2f,
            centerY - svRectSize / 2f,
            centerX + svRectSize / 2f,
            centerY + svRectSize / 2f
        )

        // Hue color circle
        hueStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_stroke_size)

        // The radius is measured to the middle of the stroke, so the ring's outer edge, at
        // hueRadius plus half the stroke, touches the view's edge at size / 2.
        hueRadius = size / 2f - hueStrokeSize / 2f

        huePaint =
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = hueStrokeSize
                isAntiAlias = true
                shader = SweepGradient(size / 2f, size / 2f, hueColors, null)
            }
        // The normal-size geometry is already built at this point, so this branch has to recompute
        // every value derived from size, including svRect, hueRadius and the gradient's center.
        if(isSmallSize){
            size = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_small_size)
            svRectSize = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_rect_small_size)
            centerX = size / 2f
            centerY = size / 2f
            svRect = RectF(
                centerX - svRectSize / 2f,
                centerY - svRectSize / 2f,
                centerX + svRectSize / 2f,
                centerY + svRectSize / 2f
            )
            selectedSVInnerRadius = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_sv_inner_small_radius)
            selectedSVRingStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_sv_ring_stroke_size)
            selectedHueInnerRadius = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_h_inner_small_radius)
            selectedHueRingStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_selected_h_ring_stroke_small_size)
            hueStrokeSize = context.resources.getDimension(R.dimen.de_toolkit_color_picker_stroke_small_size)
            hueRadius = size / 2f - hueStrokeSize / 2f
            huePaint.strokeWidth = hueStrokeSize
            huePaint.shader = SweepGradient(size / 2f, size / 2f, hueColors, null)
        }
    }

    fun setOnColorSelectedListener(callback: (Int) -> Unit) {
        onColorSelectedListener = callback
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        Color.colorToHSV(color, hsv)
        selectedHueColor = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
        // Uses the same angle convention as getColorAtPoint, so the marker lands where a touch at
        // that hue would put it.
        val hue = hsv[0] / 180f * PI.toFloat()
        selectedHuePoint.x = hueRadius * cos(hue) + centerX
        selectedHuePoint.y = -hueRadius * sin(hue) + centerY

        // Inverts the touch mapping: saturation 0.5 and value 1 place the marker at the square's
        // horizontal center on its top edge.
        selectedSVPoint.x = svRect.left + hsv[1] * svRectSize
        selectedSVPoint.y = svRect.bottom - hsv[2] * svRectSize
        invalidate()
    }
}
