/*
 * Base for tool icon views that keep a checked flag, a direction and an attached paint, and slide
 * along one axis to show the checked state. setDirection should run first, because it stores the
 * axis, applies the resting translation and lets the subclass pick its icon; until then every move
 * goes along x. setChecked(checked, animation) and getCheckedAnimation notify the listener, then
 * move the view directly or with a spring. Subclasses override onAttachPaint to reject paint
 * types, and the two settings queries to describe their options.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.penviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.logger.AppLogger

@SuppressLint("AppCompatCustomView")
internal abstract class AbsPenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    companion object {
        const val TAG = "AbsPenView"

        @JvmField
        val DIRECTION_INVALID = -1

        @JvmField
        val DIRECTION_HORIZONTAL = 0

        @JvmField
        val DIRECTION_VERTICAL = 1
    }

    internal open var paint: Paint? = null

    private var checked = false

    internal val isChecked: Boolean
        get() = checked

    /**
     * Holds the last spring from doCheckedAnimation so the next call can cancel it; springs from
     * getCheckedAnimation are never stored here.
     */
    private var mAnimation: SpringAnimation? = null

    private var onCheckedChangeListener: ((AbsPenView, Boolean) -> Unit)? = null
    /**
     * Resting offset while checked; translationOffset is the unchecked rest.
     */
    private var mAnimationOffset: Float =
        context.resources.getDimension(R.dimen.de_toolkit_penview_animation_offset)
    private var translationOffset: Float =
        context.resources.getDimension(R.dimen.de_toolkit_pen_view_translation_offset)
    private val disappearOffset: Float =
        context.resources.getDimension(R.dimen.de_toolkit_pen_view_disappear_offset)

    /**
     * Only setDirectionInternal writes this, and it ignores DIRECTION_INVALID, so once set the
     * field never returns to invalid.
     */
    var direction: Int = DIRECTION_INVALID
        private set

    override fun onDraw(canvas: Canvas) {
        canvas.drawFilter = PaintFlagsDrawFilter(0, 0)
        super.onDraw(canvas)
    }

    /**
     * Jumps to the checked or unchecked resting offset, on y when vertical and on x otherwise,
     * without calling the listener.
     */
    fun resetPosition(checked: Boolean) {
        val position = if (checked) mAnimationOffset else translationOffset
        if (direction == DIRECTION_VERTICAL) {
            y = position
        } else {
            x = position
        }
        invalidate()
    }

    open fun onDirectionChanged(direction: Int, force: Boolean) {
        // no-op
    }

    private fun setDirectionInternal(direction: Int, force: Boolean) {
        if (direction == DIRECTION_INVALID) {
            return
        }
        // Set before the callback because subclasses read this.direction, not the parameter, to
        // choose their icon.
        this.direction = direction
        // A value other than the two known ones is still stored and passed on, but leaves the
        // translation unchanged.
        when (direction) {
            DIRECTION_HORIZONTAL -> {
                translationX = translationOffset
                translationY = 0f
            }

            DIRECTION_VERTICAL -> {
                translationY = translationOffset
                translationX = 0f
            }
        }
        onDirectionChanged(direction, force)
    }

    fun setDirection(direction: Int, invalidate: Boolean) {
        setDirectionInternal(direction, invalidate)
    }

    /**
     * Unlike setChecked with animation, this sets the flag and notifies even when the state is
     * unchanged, and returns a spring the caller must start. For example, checked true jumps to
     * disappearOffset and springs to mAnimationOffset; false goes the other way.
     */
    fun getCheckedAnimation(checked: Boolean, trigger: Boolean = true): SpringAnimation {
        this.checked = checked
        val listener = onCheckedChangeListener
        if (listener != null && trigger) {
            listener(this, checked)
        }
        val startOffset = if (checked) disappearOffset else mAnimationOffset
        val endOffset = if (checked) mAnimationOffset else disappearOffset
        if (direction == DIRECTION_VERTICAL) {
            y = startOffset
        } else {
            x = startOffset
        }
        invalidate()
        val property = if (direction == DIRECTION_VERTICAL) {
            DynamicAnimation.TRANSLATION_Y
        } else {
            DynamicAnimation.TRANSLATION_X
        }
        val animation = SpringAnimation(this, property, endOffset)
        animation.spring?.let {
            it.setStiffness(380f)
            // A damping ratio below 1 lets the spring overshoot slightly; doCheckedAnimation uses
            // 0.64, which bounces more.
            it.setDampingRatio(0.76f)
            animation.setStartVelocity(0f)
        }
        return animation
    }

    /**
     * Springs from the current position to mAnimationOffset when checked, or to translationOffset
     * when not, cancelling its previous spring so two never drive the property at once.
     */
    fun doCheckedAnimation(checked: Boolean) {
        val property = if (direction == DIRECTION_VERTICAL) {
            DynamicAnimation.TRANSLATION_Y
        } else {
            DynamicAnimation.TRANSLATION_X
        }
        val finalPosition = if (checked) mAnimationOffset else translationOffset
        mAnimation?.cancel()
        val animation = SpringAnimation(this, property, finalPosition)
        animation.spring?.let {
            it.setStiffness(380f)
            it.setDampingRatio(0.64f)
            animation.setStartVelocity(0f)
        }
        mAnimation = animation
        animation.addEndListener { _, canceled, value, _ ->
            AppLogger.PAINT.d(TAG, "animation end, cancel: $canceled, value: $value")
        }
        mAnimation?.start()
    }

    private fun doCheckedDirectly(checked: Boolean) {
        val position = if (checked) mAnimationOffset else translationOffset
        if (direction == DIRECTION_VERTICAL) {
            y = position
        } else {
            x = position
        }
        invalidate()
    }

    internal open fun onAttachPaint(paint: Paint) {
        AppLogger.PAINT.d(TAG, "onAttachPaint: $paint")
        // do nothing for checking
    }

    internal open fun hasColorSettings(): Boolean {
        return true
    }

    internal open fun hasStrokeOrAlphaSettings(): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (direction == DIRECTION_INVALID) {
            AppLogger.PAINT.e(TAG, "direction: $direction")
        }
    }

    fun setPaint(paint: Paint) {
        this.paint = paint
        onAttachPaint(paint)
    }

    internal fun refresh() {
        invalidate()
    }

    /**
     * Stores the flag only: there is no listener call and no movement.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    internal fun setChecked(checked: Boolean, animation: Boolean) {
        // Returns early when the state is unchanged, so the listener fires only on a real
        // transition, before the view moves.
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        val listener = onCheckedChangeListener
        if (listener != null) {
            listener(this, checked)
        }
        if (animation) {
            doCheckedAnimation(checked)
        } else {
            doCheckedDirectly(checked)
        }
    }

    internal fun setOnCheckedChangeListener(listener: (AbsPenView, Boolean) -> Unit) {
        onCheckedChangeListener = listener
    }

    fun setTranslationOffset(value: Float) {
        translationOffset = value
        // A checked view stays at mAnimationOffset, so only an unchecked view with a known
        // direction moves now; the new value still applies on a later uncheck or direction change.
        if (!checked && direction != DIRECTION_INVALID) {
            when (direction) {
                DIRECTION_HORIZONTAL -> x = value
                DIRECTION_VERTICAL -> y = value
            }
            invalidate()
        }
    }
}
