/*
 * Draws a 10-row by 12-column grid of color swatches and lets the user pick one by touch or
 * through setSelectedColor. onLayout must run before drawing or touch handling gives useful
 * results, because it sets the cell size and grid offsets and builds the corner and outline paths.
 * onDraw paints cells from the mutable colors table, then the outline, then a stroke around the
 * selected cell. onTouchEvent turns touch coordinates back into a row and column and reports the
 * cell's color to the listener. onThemeChanged rewrites the colors table in place, so after a
 * theme switch the same row and column can hold a different color.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.VisibleForTesting
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.rgb
import com.valberen.vfxsdk.doodleengine.util.ColorUtils
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.round

internal class DeToolkitRGBPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val size = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_grid_rect_size)
    private val strokeSize = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_grid_rect_stroke_size)
    private val paint = Paint().apply { isAntiAlias = true }
    /**
     * Stroke drawn around the selected cell; init replaces its width with a smaller dimension when
     * sizeMode is 1.
     */
    private val selectedPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeSize.toFloat()
        isAntiAlias = true
    }
    /**
     * Faint border around the whole grid; onDraw sets its color on each draw from the night-mode
     * flag.
     */
    private val outlinePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_color_picker_outline_stroke_size).toFloat()
    }
    private val colorRowCount = 10
    private val colorColumnCount = 12
    /**
     * Indexed as colors[row][column], with colorRowCount rows of colorColumnCount ARGB ints;
     * onThemeChanged mutates it in place, so every read goes through this table.
     */
    private var colors = mutableListOf(
        mutableListOf(-1, -1315861, -2697514, -4013374, -5395027, -6710887, -8026747, -9408400, -10724260, -12105913, -13421773, -16777216),
        mutableListOf(-16566453, -16770218, -15661764, -13761220, -12908518, -10746624, -10871552, -11062528, -11059968, -10067712, -11577852, -14270960),
        mutableListOf(-16757403, -16765317, -15070383, -12251560, -11268055, -8253440, -8771072, -8697088, -8890112, -7567872, -9406964, -13084904),
        mutableListOf(-16748914, -16760153, -13956745, -10413956, -8906178, -4908544, -5423872, -5674752, -5867264, -4015104, -6642677, -11634136),
        mutableListOf(-16741196, -16755499, -13165933, -8773474, -6806448, -1957632, -2535168, -2981631, -3040512, -791551, -4009965, -9987022),
        mutableListOf(-16670504, -16751874, -11590477, -6804805, -4576163, -48614, -38912, -21760, -13824, -700, -2560969, -9061313),
        mutableListOf(-16725249, -12809985, -10604565, -4311053, -1688709, -40883, -31161, -84929, -79042, -67735, -1839516, -6892705),
        mutableListOf(-11085057, -9132289, -7909377, -2860801, -1150562, -29824, -23171, -80010, -75402, -1901, -1379953, -5120885),
        mutableListOf(-7018753, -5716225, -5074945, -1731841, -21561, -19026, -80469, -9816, -6743, -582, -920137, -3348300),
        mutableListOf(-3411970, -2891265, -2373121, -1127681, -9755, -9512, -7211, -70702, -69420, -289, -656933, -2167339)
    )
    /**
     * itemSize and cornerRadius stay -1 until the first onLayout computes real values.
     */
    private var itemSize = -1f
    private var startOffsetX = 0f
    private var startOffsetY = 0f
    private var cornerRadius = -1f
    /**
     * Together with selectedRow, this holds -2 when setSelectedColor finds no matching cell;
     * isIndexValid rejects that value, so no highlight is drawn.
     */
    var selectedColumn: Int = 0
    var selectedRow: Int = 0
    /**
     * A requested color that matched no cell, kept so onThemeChanged can try to match it again
     * against the rewritten table.
     */
    private var selectedColor: Int? = null
    /**
     * pathA to pathD are the top-left, top-right, bottom-right and bottom-left cells, each with
     * only its outer corner rounded; resetPaths rebuilds them on every layout.
     */
    private val pathA = Path()
    private val pathB = Path()
    private val pathC = Path()
    private val pathD = Path()
    private val pathOutline = Path()
    private var listener: ((Int, Boolean) -> Unit)? = null
    /**
     * Whether colors currently holds the inverted palette; it starts false, so the table as
     * declared is the non-dark state.
     */
    private var isDarkMode = false

    /**
     * Scans the raw XML attributes for sizeMode because only that one attribute is read; any other
     * value than 1 keeps the default stroke width.
     */
    init {
        if (attrs != null) {
            var sizeMode = 0
            for (i in 0 until attrs.attributeCount) {
                val attrId = attrs.getAttributeNameResource(i)
                when (attrId) {
                    R.attr.sizeMode -> sizeMode = attrs.getAttributeIntValue(i, 0)
                }
            }

            if (sizeMode == 1) {
                selectedPaint.strokeWidth =
                    context.resources.getDimension(R.dimen.de_toolkit_color_picker_grid_rect_stroke_small_size)
            }
        }
        // Turns off the system's automatic force-dark recoloring, because this view handles dark
        // mode itself through onThemeChanged and the night-mode checks in onDraw.
        forceDarkAllowed = false
    }

    /**
     * Drops alpha and scales each 8-bit channel to 0..1; for example 0xFF336699 gives [0.2, 0.4,
     * 0.6].
     */
    private fun ARGBIntToRGBFloatArray(color: Int): FloatArray {
        return floatArrayOf(
            (color shr 16 and 0xFF) / 255.0f,
            (color shr 8 and 0xFF) / 255.0f,
            (color and 0xFF) / 255.0f
        )
    }

    /**
     * Inverse of ARGBIntToRGBFloatArray with alpha forced to 255; it rounds rather than truncates
     * so 0.2 maps back to 51 and does not drift to 50.
     */
    private fun RGBFloatArrayToARGBInt(rgb: FloatArray): Int {
        return Color.argb(
            255,
            round(rgb[0] * 255.0f).toInt(),
            round(rgb[1] * 255.0f).toInt(),
            round(rgb[2] * 255.0f).toInt()
        )
    }

    /**
     * Cell bounds in view pixels; with itemSize 20 and offsets (30, 0), row 2 column 3 gives left
     * 90, top 40, right 110, bottom 60.
     */
    private fun calculateRectangle(row: Int, column: Int): RectF {
        return RectF(
            column * itemSize + startOffsetX,
            row * itemSize + startOffsetY,
            (column + 1) * itemSize + startOffsetX,
            (row + 1) * itemSize + startOffsetY,
        )
    }

    /**
     * True only for the four grid corners, which onDraw paints with the rounded paths instead of
     * plain rectangles.
     */
    private fun isCorner(row: Int, column: Int): Boolean {
        return row == 0 && column == 0 || row == 0 && column == colorColumnCount - 1 || row == colorRowCount - 1 && column == 0 || row == colorRowCount - 1 && column == colorColumnCount - 1
    }

    private fun isIndexValid(row: Int, column: Int): Boolean {
        return row in 0 until colorRowCount && column in 0 until colorColumnCount
    }

    /**
     * Each radii array holds x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, so each path rounds only the one corner that faces outward; the outline rounds
     * all four corners of the whole grid.
     */
    private fun resetPaths() {
        pathA.reset()
        pathA.addRoundRect(
            calculateRectangle(0, 0),
            floatArrayOf(
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f
            ),
            Path.Direction.CW
        )
        pathB.reset()
        pathB.addRoundRect(
            calculateRectangle(0, colorColumnCount - 1),
            floatArrayOf(
                0f,
                0f,
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                0f,
                0f
            ),
            Path.Direction.CW
        )
        pathC.reset()
        pathC.addRoundRect(
            calculateRectangle(colorRowCount - 1, colorColumnCount - 1),
            floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, 0f, 0f),
            Path.Direction.CW
        )
        pathD.reset()
        pathD.addRoundRect(
            calculateRectangle(colorRowCount - 1, 0),
            floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius),
            Path.Direction.CW
        )
        pathOutline.reset()
        pathOutline.addRoundRect(
            RectF(
                startOffsetX,
                startOffsetY,
                startOffsetX + itemSize * colorColumnCount,
                startOffsetY + itemSize * colorRowCount
            ),
            floatArrayOf(
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
            ),
            Path.Direction.CW
        )
    }

    /**
     * Paints the non-corner cells as rectangles first, then the corner paths, then the outline,
     * and finally the selection stroke on top so it is never covered.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onDraw(canvas: Canvas) {
        for ((row, rgbList) in colors.withIndex()) {
            for ((column, rgb) in rgbList.withIndex()) {
                val rect = calculateRectangle(row, column)
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom
                if (!isCorner(row, column)) {
                    paint.color = rgb
                    canvas.drawRect(left, top, right, bottom, paint)
                }
            }
        }
        paint.color = colors[0][0]
        canvas.drawPath(pathA, paint)
        paint.color = colors[0][colorColumnCount - 1]
        canvas.drawPath(pathB, paint)
        paint.color = colors[colorRowCount - 1][colorColumnCount - 1]
        canvas.drawPath(pathC, paint)
        paint.color = colors[colorRowCount - 1][0]
        canvas.drawPath(pathD, paint)

        // The selection stroke is black in night mode and white otherwise; the outline uses the
        // same check with roughly 14% alpha (0x24) white or black.
        selectedPaint.color =
            if ((this.context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE
        outlinePaint.color =
            if ((this.context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES) 0x24FFFFFF else 0x24000000
        canvas.drawPath(pathOutline, outlinePaint)

        // Corner selections stroke the same rounded path that filled the cell, so the highlight
        // follows the rounded edge.
        if (isIndexValid(selectedRow, selectedColumn)) {
            if (selectedRow == 0 && selectedColumn == 0) {
                canvas.drawPath(pathA, selectedPaint)
            } else if (selectedRow == 0 && selectedColumn == colorColumnCount - 1) {
                canvas.drawPath(pathB, selectedPaint)
            } else if (selectedRow == colorRowCount - 1 && selectedColumn == colorColumnCount - 1) {
                canvas.drawPath(pathC, selectedPaint)
            } else if (selectedRow == colorRowCount - 1 && selectedColumn == 0) {
                canvas.drawPath(pathD, selectedPaint)
            } else {
                val rect = calculateRectangle(selectedRow, selectedColumn)
                // A negative inset grows the rectangle by half the stroke width, so the stroke
                // sits just outside the cell and does not cover its color.
                rect.inset(-selectedPaint.strokeWidth / 2, -selectedPaint.strokeWidth / 2)
                canvas.drawRect(rect, selectedPaint)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Cells are square and sized by the tighter dimension; for 300×200 with no padding,
        // 300/12=25 and 200/10=20, so itemSize is 20.
        itemSize = min(
            (width - paddingStart - paddingEnd).toFloat() / colorColumnCount,
            (height - paddingTop - paddingBottom).toFloat() / colorRowCount
        )

        // The grid is centered in the full width and height, not the padded area; in the 300×200
        // example startOffsetX is (300−240)/2=30 and startOffsetY is 0. Both offsets are clamped
        // so they never go negative.
        startOffsetX = (width - itemSize * colorColumnCount) / 2
        if (startOffsetX <= 0) {
            startOffsetX = 0f
        }

        startOffsetY = (height - itemSize * colorRowCount) / 2
        if (startOffsetY <= 0) {
            startOffsetY = 0f
        }
        cornerRadius = itemSize / 2
        resetPaths()
    }

    fun onThemeChanged(isDarkMode: Boolean) {
        // Returns early when nothing changes, because the steps below reverse themselves only when
        // applied an even number of times; a repeated call would flip the palette twice.
        if (isDarkMode == this.isDarkMode) return

        // Invert the brightness of every color in HSB space
        for ((row, rgbList) in colors.withIndex()) {
            for ((column, rgb) in rgbList.withIndex()) {
                // The return values of the ColorUtils calls are not used; rgbValues is read back
                // after each call.
                val rgbValues = ARGBIntToRGBFloatArray(rgb)
                ColorUtils.RGB2HSB(rgbValues)
                rgbValues[2] = 1f - rgbValues[2]
                ColorUtils.HSB2RGB(rgbValues)
                colors[row][column] = RGBFloatArrayToARGBInt(rgbValues)
            }
        }

        // Reverse the order of the rows after the first, then reverse the first row
        val rows = colors.size
        // With 10 rows, the loop below runs row 1 to 5 and swaps 1↔9, 2↔8, 3↔7, 4↔6 and 5 with
        // itself, so row 0 stays in place while rows 1 to 9 reverse.
        val columns = colors[0].size
        for (column in 0 until columns) {
            for (row in 1 until rows / 2 + 1) {
                val tmp = colors[row][column]
                colors[row][column] = colors[rows - row][column]
                colors[rows - row][column] = tmp
            }
        }
        // With 12 columns, this swaps columns 0↔11 through 5↔6, reversing row 0.
        for (column in 0 until columns / 2) {
            val tmp = colors[0][column]
            colors[0][column] = colors[0][columns - 1 - column]
            colors[0][columns - 1 - column] = tmp
        }
        this.isDarkMode = isDarkMode
        // Retries a color that setSelectedColor could not place, since the rewritten table may now
        // contain it.
        selectedColor?.let { setSelectedColor(it) }
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // floor rather than truncation makes points above or left of the grid give
                // negative indexes; for example −0.5 becomes −1 and not 0, so isIndexValid rejects
                // them.
                val row = floor((event.y - startOffsetY) / itemSize).toInt()
                val column = floor((event.x - startOffsetX) / itemSize).toInt()
                if (isIndexValid(row, column) && (row != selectedRow || column != selectedColumn)) {
                    selectedColor = null
                    selectedRow = row
                    selectedColumn = column
                    // The listener fires only when the cell changes. The flag is true for row 0
                    // columns 0 to 4 and for rows 5 to 9: row 0 column 3 gives true, row 0 column
                    // 7 gives false, and row 3 gives false.
                    listener?.invoke(
                        colors[row][selectedColumn],
                        row == 0 && selectedColumn < 5 || row >= 5
                    )
                    invalidate()
                }
                return true
            }
        }

        // Returning true for every event, including ACTION_DOWN, keeps the following MOVE events
        // of the gesture coming to this view.
        return true
    }

    fun setOnColorSelectedListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }


    /**
     * Compares colors through rgb() on both sides and selects the first match in row-major order.
     * When nothing matches, the color is remembered and the indexes are set to -2, which hides the
     * highlight.
     */
    fun setSelectedColor(color: Int) {
        for ((row, rgbList) in colors.withIndex()) {
            for ((column, rgb) in rgbList.withIndex()) {
                if (rgb.rgb() == color.rgb()) {
                    selectedColor = null
                    selectedRow = row
                    selectedColumn = column
                    requestFocus()
                    invalidate()
                    return
                }
            }
        }
        this.selectedColor = color
        selectedColumn = -2
        selectedRow = -2
        invalidate()
    }

}
