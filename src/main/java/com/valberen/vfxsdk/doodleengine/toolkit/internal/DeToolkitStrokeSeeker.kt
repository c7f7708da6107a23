/*
 * A ConstraintLayout panel that inflates five stroke-width buttons and an alpha seek bar, and
 * reports the user's choices through two nullable callbacks. changeTo(paint) loads a paint's state
 * into the panel: stroke images and the checked button, seek bar progress from the paint's alpha,
 * and the seek bar gradient color. Clicking a stroke button moves the checked state and passes
 * that button's Paint.Stroke to the stroke listener. Dragging the seek bar moves a percentage
 * label over the thumb, tints its indicator and fires the alpha listener once a color is known.
 * Touch start and stop run one shared fade-and-scale animation on that label.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garberex.appcompat.uiutil.UIUtil
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.argb
import com.valberen.vfxsdk.doodleengine.toolkit.rgbColor
import com.valberen.vfxsdk.doodleengine.util.isBackGroundBlurAvailable
import com.valberen.vfxsdk.doodleengine.util.RoundFrameLayout
import com.valberen.vfxsdk.logger.AppLogger

import kotlin.math.roundToInt

/**
 * DeToolkit笔刷属性调节器，包含5种笔刷和一个可以调节alpha的滚动条。
 */
internal class DeToolkitStrokeSeeker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    companion object {
        const val TAG = "DeToolkitStrokeSeeker"
    }

    /**
     * The single checked stroke button, or null before any selection; only updateCurrentStrokeView
     * changes it.
     */
    private var currentStrokeView: DeToolkitCheckedImageView? = null
    private var mStrokeSeeker: ConstraintLayout? = null

    /**
     * Receives the stroke of the clicked button; while null, clicks still update the checked
     * state.
     */
    private var onStrokeChangedListener: ((Paint.Stroke) -> Unit)? = null

    /**
     * Built in init from five view ids; changeTo reaches the buttons only through this map, keyed
     * by stroke.
     */
    private val strokeViews: Map<Paint.Stroke, DeToolkitCheckedImageView>

    /**
     * Half the popup width minus the seek bar padding and half the thumb, so subtracting it from
     * the thumb distance centres the label on the thumb; computed on first seek bar update.
     */
    private val popOffsetX: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_popup_size) / 2 -
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_padding) -
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_thumb_size) / 2
    }
    private val pop: TextView
    private val popDrawable: Drawable?
    private val divider: View
    private val seekbar: SeekBar

    /**
     * Stays null until updateSeekbarColor runs, and until then updateSeekbarPop skips tinting and
     * the alpha callback.
     */
    private var seekbarColor: Int? = null
    private var onAlphaChangedListener: ((Int) -> Unit)? = null

    private val padding =
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_padding)
    private val paddingOfHalf =
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_padding_half)


    private val mDuration = 200L
    private val mInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(
            context,
            R.anim.curve_color_item_opacity_inout
        )
    /**
     * One listener shared by both animators, so show and dismiss drive the same label properties.
     */
    private var mAnimatorListener: ValueAnimator.AnimatorUpdateListener
    private val mShowAnimator: ValueAnimator = ValueAnimator.ofInt(0, 255)
    private val mDismissAnimator: ValueAnimator = ValueAnimator.ofInt(255, 0)
    /**
     * Any negative value means the label's resting translationY is not yet captured; see
     * onStartTrackingTouch.
     */
    private var mPopTranslateY = -99999f
    /**
     * Set only when background blur is available.
     */
    private var mMainMenuWrapper: RoundFrameLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.de_toolkit_stroke_seeker, this, true)
        mStrokeSeeker = findViewById(R.id.stroke_seeker)
        AppLogger.PAINT.d(TAG, "seeker init${isBackGroundBlurAvailable()}mStrokeSeeker:$mStrokeSeeker")
        // With blur, the wrapper gets the blur setup and the inner seeker gets the top and bottom
        // padding; without it, changeTo pads this view instead.
        if (isBackGroundBlurAvailable()) {
            mMainMenuWrapper = findViewById(R.id.coui_popup_wrapper)
            mMainMenuWrapper?.initUseBackgroundBlur(true, UIUtil.ANIM_LEVEL_SUPPORT_BLUR_MIN)
            mStrokeSeeker?.setPadding(
                0,
                resources.getDimensionPixelSize(R.dimen.de_toolkit_popup_window_seekbar_top_padding),
                0,
                resources.getDimensionPixelSize(R.dimen.de_toolkit_popup_window_seekbar_bottom_padding),
            )
        }
        AppLogger.PAINT.d(TAG, "seeker init")

        strokeViews = mapOf(
            Paint.Stroke.TYPE1 to findViewById(R.id.de_toolkit_stroke_1),
            Paint.Stroke.TYPE2 to findViewById(R.id.de_toolkit_stroke_2),
            Paint.Stroke.TYPE3 to findViewById(R.id.de_toolkit_stroke_3),
            Paint.Stroke.TYPE4 to findViewById(R.id.de_toolkit_stroke_4),
            Paint.Stroke.TYPE5 to findViewById(R.id.de_toolkit_stroke_5)
        )
        // Every button starts unchecked, so nothing is checked until a click or changeTo picks
        // one.
        strokeViews.forEach { (stroke, view) ->
            view.setChecked(false)
            // The checked state is updated before the listener runs, so the listener sees the new
            // selection already shown.
            view.setOnClickListener {
                updateCurrentStrokeView(it)
                onStrokeChangedListener?.invoke(stroke)
            }
        }

        // Each button's description uses its weight index 1 to 5, matching the stroke order in the
        // map.
        strokeViews[Paint.Stroke.TYPE1]?.contentDescription =
            this.context.getString(R.string.de_toolkit_stroke_weight, 1)
        strokeViews[Paint.Stroke.TYPE2]?.contentDescription =
            this.context.getString(R.string.de_toolkit_stroke_weight, 2)
        strokeViews[Paint.Stroke.TYPE3]?.contentDescription =
            this.context.getString(R.string.de_toolkit_stroke_weight, 3)
        strokeViews[Paint.Stroke.TYPE4]?.contentDescription =
            this.context.getString(R.string.de_toolkit_stroke_weight, 4)
        strokeViews[Paint.Stroke.TYPE5]?.contentDescription =
            this.context.getString(R.string.de_toolkit_stroke_weight, 5)

        pop = findViewById(R.id.de_toolkit_seekbar_popup_text)
        popDrawable = ContextCompat.getDrawable(context, R.drawable.de_toolkit_seekbar_popup_indicator)
        pop.setCompoundDrawablesRelativeWithIntrinsicBounds(null, popDrawable, null, null)
        divider = findViewById(R.id.de_toolkit_divider)
        seekbar = findViewById(R.id.de_toolkit_seekbar)
        // A range of 0 to 1000 gives tenths of a percent; the label and alpha callback divide by
        // 10 for whole percent.
        seekbar.max = 1000
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateSeekbarPop(seekBar, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                updateSeekbarPop(seekBar, seekBar.progress)
                // The resting offset is captured once, on the first touch, so later animation
                // frames offset from it instead of compounding.
                if (mPopTranslateY < 0) {
                    mPopTranslateY = pop.translationY
                }
                startShowAnimation()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                startDismissAnimation()
            }

        })
        // For an animated value v from 0 to 255, alpha is v/255, scale runs 0.9 to 1.0, and the
        // label rises by up to 5% of its height; at v=255 with height 40 the label sits 2px above
        // its resting offset.
        mAnimatorListener = ValueAnimator.AnimatorUpdateListener { animation ->
            pop.alpha = (animation.animatedValue as Int) / 255f
            val ratio = (animation.animatedValue as Int) / 255f * 0.1f + 0.9f
            pop.scaleX = ratio
            pop.scaleY = ratio
            pop.translationY =
                mPopTranslateY - pop.height * 0.05f * ((animation.animatedValue as Int) / 255f)
        }
        mShowAnimator.duration = mDuration
        mShowAnimator.interpolator = mInterpolator
        mShowAnimator.addUpdateListener(mAnimatorListener)
        mDismissAnimator.duration = mDuration
        mDismissAnimator.interpolator = mInterpolator
        mDismissAnimator.addUpdateListener(mAnimatorListener)
    }

    /**
     * Places, labels and tints the popup for a given progress; called on every progress change and
     * on touch start.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSeekbarPop(seekBar: SeekBar, p: Int) {
        // Values below 10 show as 10, so the label never drops below 1%; progress 5 shows 1%,
        // progress 537 shows 53%.
        val progress = if (p < 10) {
            10
        } else {
            p
        }
        // In RTL the offset is mirrored, so the label follows the thumb from the right edge.
        pop.translationX = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            popOffsetX - calculateDistanceByProgress(seekBar, progress)
        } else {
            calculateDistanceByProgress(seekBar, progress) - popOffsetX
        }.toFloat()
        pop.text = "${progress / 10}%"
        seekbarColor?.let {
            // Scales progress to a 0–255 alpha with integer division: 537*255/1000 = 136.
            val alpha = progress * 255 / seekBar.max
            popDrawable?.setTint(argb(it, alpha))
            pop.setCompoundDrawablesRelativeWithIntrinsicBounds(null, popDrawable, null, null)
            // Reports the raw seek bar progress in whole percent (537 gives 53); values below 10
            // report 1.
            onAlphaChangedListener?.invoke(if (seekBar.progress < 10) 10 / 10 else seekBar.progress / 10)
        }
    }

    /**
     * The track width inside the paddings, times the progress fraction; width 500 with paddings of
     * 20 at progress 500 gives 460*500/1000 = 230.
     */
    private fun calculateDistanceByProgress(seekbar: SeekBar, progress: Int) =
        (seekbar.measuredWidth - seekbar.paddingStart - seekbar.paddingEnd) * progress / seekbar.max

    /**
     * Both animators are cancelled first, so only one ever drives the shared listener.
     */
    private fun startDismissAnimation() {
        mDismissAnimator.cancel()
        mShowAnimator.cancel()
        mDismissAnimator.start()
    }

    private fun startShowAnimation() {
        mDismissAnimator.cancel()
        mShowAnimator.cancel()
        mShowAnimator.start()
    }

    private fun updateCurrentStrokeView(view: View?) {
        // Returns early when the hash codes match, so clicking the already checked button does
        // nothing.
        if ((currentStrokeView?.hashCode() ?: 0) == (view?.hashCode() ?: 0)) return
        currentStrokeView?.setChecked(false)
        currentStrokeView = view as DeToolkitCheckedImageView?
        currentStrokeView?.setChecked(true)
    }

    /**
     * Stores the color for updateSeekbarPop and recolors the gradient layer of the seek bar
     * background when that background is a LayerDrawable.
     */
    private fun updateSeekbarColor(color: Int) {
        seekbarColor = color
        val backPort = seekbar.background
        if (backPort != null && backPort is LayerDrawable) {
            val background = backPort
            val bg0 = background.findDrawableByLayerId(R.id.de_toolkit_seekbar_bg_secondary_layer)
            if (bg0 is GradientDrawable) {
                // 渐变的一端为去掉alpha通道的同色
                bg0.colors = if (background.layoutDirection == LAYOUT_DIRECTION_RTL) {
                    // Shifting left then unsigned right by 8 clears the alpha byte, so 0xFF3366CC
                    // becomes 0x003366CC and the gradient fades from transparent to full color
                    // toward the progress end.
                    intArrayOf(color, color shl 8 ushr 8)
                } else {
                    intArrayOf(color shl 8 ushr 8, color)
                }
            }
        }
    }

    /**
     * 更换笔刷属性改变时展示的笔刷
     */
    fun changeTo(paint: Paint) {
        // The animator and tint flags are off while images and selection are replaced
        // programmatically, and are restored at the end of this method.
        strokeViews.values.forEach {
            it.setNeedAnimator(false)
            it.setNeedTintColor(false)
        }
        divider.visibility = VISIBLE
        seekbar.visibility = VISIBLE
        // Without blur, this view supplies the vertical padding that the blur path put on the
        // inner seeker.
        if (!isBackGroundBlurAvailable()) {
            setPaddingRelative(paddingStart, padding, paddingEnd, padding)
        }

        // 和套索同系列的，目前都不支持改变粗细
        if (paint.mType != Paint.Type.LASSO || paint.mType != Paint.Type.AILASSO) {
            // 如果是一般笔刷，寻找到合适的资源进行替换
            if (paint.mType < Paint.Type.NONE) {
                // Only types ordered before Paint.Type.NONE get their button images and checked
                // button replaced.
                com.valberen.vfxsdk.doodleengine.Paint.strokeResCalculator.findStrokeRes(paint)
                    .forEach { (stroke, res) -> strokeViews[stroke]?.setImageResource(res) }
                val currentSelected = com.valberen.vfxsdk.doodleengine.Paint.strokeResCalculator.findStroke(paint)
                updateCurrentStrokeView(strokeViews[currentSelected])
            }
        }
        // Maps the paint alpha onto the 0–1000 range, so an alpha of 0.456 gives progress 456;
        // this runs before the color update, so the first call changes the label without firing
        // the alpha callback.
        seekbar.progress = (seekbar.max * paint.mAlpha).roundToInt()
        // Sets seekbarColor, which enables tinting and alpha callbacks in later seek bar updates.
        updateSeekbarColor(rgbColor(paint))
        strokeViews.values.forEach {
            it.setNeedAnimator(true)
            it.setNeedTintColor(true)
        }
    }

    /**
     * 设置alpha改变的监听
     */
    fun setOnAlphaChangeListener(block: (Int) -> Unit) {
        // Replaces any earlier listener; it receives whole percent values, fired only after a
        // color has been set.
        onAlphaChangedListener = block
    }

    /**
     * 设置笔刷粗细改变的监听
     */
    fun setOnStrokeChangeListener(block: (com.valberen.vfxsdk.doodleengine.Paint.Stroke) -> Unit) {
        // Replaces any earlier listener; only user clicks invoke it, not changeTo.
        onStrokeChangedListener = block
    }
}
