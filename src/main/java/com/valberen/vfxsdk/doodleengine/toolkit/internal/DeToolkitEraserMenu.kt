/*
 * Builds a popup that lets the user pick one of three eraser modes and, for the point eraser, one
 * of five stroke sizes, and reports each choice through two listeners. A chip tap goes through
 * updateCurrentEraserView, which keeps a single checked chip. It then goes through
 * updateEraserItems, which shows or hides the size row and notifies the eraser listener. A size
 * tap goes through updateCurrentStrokeView, which keeps one checked size view, before the stroke
 * listener runs. changeTo syncs the views from an outside Paint without calling either listener,
 * and clearChecked consumes a one-shot flag that a clear-eraser tap sets.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.uiutil.UIUtil
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.util.RoundFrameLayout
import com.valberen.vfxsdk.doodleengine.util.isBackGroundBlurAvailable
import com.valberen.vfxsdk.logger.AppLogger

/**
 * Eraser menu: point / line / clear eraser chips and, for the point eraser, the stroke size options.
 */
@SuppressLint("RestrictedApi")
class DeToolkitEraserMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned only when background blur is available; otherwise it stays null.
     */
    private var mMainMenuWrapper: RoundFrameLayout? = null
    private lateinit var strokeItems: ConstraintLayout
    /**
     * Fixed map from each of the five stroke levels to its view, filled once in init.
     */
    private val strokeViews: Map<Paint.Stroke, DeToolkitCheckedImageView>

    private lateinit var divider: View
    private lateinit var eraserItems: ConstraintLayout

    private var pointEraser: COUIChip? = null
    private var lineEraser: COUIChip? = null
    private var clearEraser: DeToolkitCheckedTextView? = null

    private var onStrokeChangedListener: ((Paint.Stroke) -> Unit)? = null
    private var onEraserChangedListener: ((EraserType) -> Unit)? = null

    private var currentPaint: Paint? = null
    /**
     * The one chip shown as checked; null until a chip is tapped or changeTo sets one.
     */
    private var currentEraser: COUIChip? = null
    /**
     * The checked size view; null until the point eraser is chosen or changeTo finds a matching
     * stroke.
     */
    private var currentStrokeView: DeToolkitCheckedImageView? = null

    /**
     * One-shot flag: set by a clear-eraser tap and reset by every clearChecked call.
     */
    private var clearEraserClicked: Boolean = false

    companion object {
        const val TAG: String = "DeToolkitEraserMenu"
    }

    init {
        // Attaching to this view makes the layout's children reachable by the findViewById calls
        // below.
        LayoutInflater.from(context).inflate(R.layout.de_toolkit_eraser_seeker, this, true)

        if (isBackGroundBlurAvailable()) {
            mMainMenuWrapper = findViewById<RoundFrameLayout>(R.id.coui_popup_wrapper)
            mMainMenuWrapper?.initUseBackgroundBlur(
                true,
                UIUtil.ANIM_LEVEL_SUPPORT_BLUR_MIN
            )
        }

        AppLogger.PAINT.d("DeToolkitStrokeSeeker", "seeker init")
        strokeItems = findViewById(R.id.de_toolkit_eraser_strokes)
        val strokeViewPairs = arrayOf(
            Paint.Stroke.TYPE1 to findViewById<DeToolkitCheckedImageView>(R.id.de_toolkit_stroke_1),
            Paint.Stroke.TYPE2 to findViewById<DeToolkitCheckedImageView>(R.id.de_toolkit_stroke_2),
            Paint.Stroke.TYPE3 to findViewById<DeToolkitCheckedImageView>(R.id.de_toolkit_stroke_3),
            Paint.Stroke.TYPE4 to findViewById<DeToolkitCheckedImageView>(R.id.de_toolkit_stroke_4),
            Paint.Stroke.TYPE5 to findViewById<DeToolkitCheckedImageView>(R.id.de_toolkit_stroke_5)
        )
        strokeViews = mapOf(*strokeViewPairs)
        // All size views start unchecked, and each click lambda captures its own stroke, so one
        // handler serves all five.
        strokeViews.forEach { (stroke, view) ->
            view.isChecked = false
            view.contentDescription = context.getString(R.string.de_toolkit_switch_erase_size)
            view.setOnClickListener { onStrokeItemClick(stroke, it) }
        }

        divider = findViewById(R.id.de_toolkit_divider)
        eraserItems = findViewById(R.id.de_toolkit_eraser_item)

        pointEraser = findViewById(R.id.de_toolkit_eraser_point)
        lineEraser = findViewById(R.id.de_toolkit_eraser_line)
        clearEraser = findViewById(R.id.de_toolkit_eraser_all)

        AppLogger.PAINT.d("DeToolkitStrokeSeeker", "isSelected: ${pointEraser?.isSelected}" + ",  " + "${lineEraser?.isSelected},  ${clearEraser?.isSelected}")

        pointEraser?.setUncheckedDisabledBackgroundColor(0)
        lineEraser?.setUncheckedDisabledBackgroundColor(0)

        pointEraser?.setOnClickListener { onPointEraserClick(it) }
        lineEraser?.setOnClickListener { onLineEraserClick(it) }
        clearEraser?.setOnClickListener { onClearEraserClick(it) }
    }

    private fun onPointEraserClick(clickedView: View) {
        // The active chip is made non-checkable so that a repeat tap cannot toggle it off, and the
        // other chip becomes checkable again.
        pointEraser!!.isCheckable = false
        lineEraser!!.isCheckable = true
        updateCurrentEraserView(clickedView)
        updateEraserItems(EraserType.PointEraser)
        // The first time the point eraser is picked with no size chosen, TYPE3 is preselected; the
        // stroke listener is not called for this.
        if (currentStrokeView == null) {
            AppLogger.PAINT.d(TAG, "current stroke view is null")
            updateCurrentStrokeView(strokeViews[Paint.Stroke.TYPE3])
        }
    }

    /**
     * The size row is hidden by updateEraserItems because the line chip is now currentEraser.
     */
    private fun onLineEraserClick(clickedView: View) {
        pointEraser!!.isCheckable = true
        lineEraser!!.isCheckable = false
        updateCurrentEraserView(clickedView)
        updateEraserItems(EraserType.LineEraser)
    }

    /**
     * Because the clear eraser never replaces currentEraser, updateEraserItems still sees the
     * previous chip, so the size row keeps that chip's visibility.
     */
    private fun onClearEraserClick(clickedView: View) {
        updateCurrentEraserView(clickedView)
        updateEraserItems(EraserType.ClearEraser)
        clearEraserClicked = true
    }

    /**
     * The view is checked before the listener runs, so the callback sees the new size already
     * shown.
     */
    private fun onStrokeItemClick(stroke: Paint.Stroke, clickedView: View) {
        updateCurrentStrokeView(clickedView)
        onStrokeChangedListener?.invoke(stroke)
    }

    private fun updateCurrentEraserView(clickedView: View?) {
        // Tapping the already current chip only re-checks it. With no current eraser, null never
        // equals a hash, so it proceeds.
        if (currentEraser?.hashCode() == (clickedView?.hashCode() ?: 0)) {
            currentEraser?.isChecked = true
            return
        }
        currentEraser?.isChecked = false
        // The clear eraser is not a chip and never becomes the current eraser
        if (clickedView?.hashCode() == clearEraser?.hashCode()) return
        currentEraser = clickedView as COUIChip?
        currentEraser?.isChecked = true
    }

    private fun updateCurrentStrokeView(clickedView: View?) {
        // A repeat tap on the same view is ignored, and so is null against null (0 == 0); a null
        // clickedView with a current view clears the selection.
        if ((currentStrokeView?.hashCode() ?: 0) == (clickedView?.hashCode() ?: 0)) return
        currentStrokeView?.isChecked = false
        currentStrokeView = clickedView as DeToolkitCheckedImageView?
        currentStrokeView?.isChecked = true
    }

    /**
     * Visibility follows currentEraser rather than type; for ClearEraser the previous chip decides
     * it.
     */
    private fun updateEraserItems(type: EraserType) {
        AppLogger.PAINT.d("DeToolkitStrokeSeeker", "click type: $type, ${pointEraser?.isSelected}" + ",  " + "${lineEraser?.isSelected},  ${clearEraser?.isSelected}")
        if (currentEraser == lineEraser) {
            divider.visibility = GONE
            strokeItems.visibility = GONE
        } else {
            divider.visibility = VISIBLE
            strokeItems.visibility = VISIBLE
        }
        onEraserChangedListener?.invoke(type)
    }

    /**
     * Applies outside paint state without invoking either listener, and only ERASER paints move
     * the chips.
     */
    fun changeTo(paint: Paint) {
        AppLogger.PAINT.d(TAG, "eraser menu change to")
        currentPaint = paint
        // Animation and tint are switched off while states are set programmatically, then switched
        // back on at the end.
        strokeViews.forEach {
            it.value.needAnimator = false
            it.value.needTintColor = false
        }
        // For a non-eraser paint or any other eraser type, chips and visibility are left as they
        // are.
        if (paint.mType == Paint.Type.ERASER) {
            if (paint.mEraserType == Paint.EraserType.LINE) {
                divider.visibility = GONE
                strokeItems.visibility = GONE
                pointEraser!!.isCheckable = true
                pointEraser!!.isChecked = false
                lineEraser!!.isChecked = true
                lineEraser!!.isCheckable = false
                lineEraser!!.isChipIconVisible = true
                currentEraser = lineEraser
            } else if (paint.mEraserType == Paint.EraserType.POINT) {
                divider.visibility = VISIBLE
                strokeItems.visibility = VISIBLE
                lineEraser!!.isCheckable = true
                lineEraser!!.isChecked = false
                pointEraser!!.isChecked = true
                pointEraser!!.isCheckable = false
                pointEraser!!.isChipIconVisible = true
                currentEraser = pointEraser
                // findStroke picks the level; a level absent from the map yields null, which
                // unchecks the current size view.
                updateCurrentStrokeView(strokeViews[Paint.strokeResCalculator.findStroke(paint)])
            }
        }
        // Re-checks the current chip even when the paint was not an eraser.
        currentEraser?.isChecked = true
        strokeViews.forEach {
            it.value.needAnimator = true
            it.value.needTintColor = true
        }
    }

    /**
     * Returns true only if the caller asks and clear was tapped since the last call. The flag is
     * reset either way, so after a tap clearChecked(false) returns false and a later
     * clearChecked(true) also returns false.
     */
    fun clearChecked(needClearCheckStatus: Boolean): Boolean {
        val result = needClearCheckStatus && clearEraserClicked
        clearEraserClicked = false
        return result
    }

    /**
     * Receives the mode after every chip tap, including a repeat tap on the current chip.
     */
    fun setOnEraserChangeListener(block: (EraserType) -> Unit) {
        onEraserChangedListener = block
    }

    /**
     * Receives the stroke only on user taps, not on the preselection or changeTo.
     */
    fun setOnStrokeChangeListener(block: (Paint.Stroke) -> Unit) {
        onStrokeChangedListener = block
    }
}
