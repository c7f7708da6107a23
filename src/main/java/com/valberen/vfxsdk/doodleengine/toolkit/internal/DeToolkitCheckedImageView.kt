/*
 * A checkable ImageView that shows its checked state by fading its background's alpha between 0
 * and 255, and can also shade its image tint between black and white. setChecked stores the new
 * state and refreshes the drawable state so selectors see state_checked. It then either runs one
 * of two ValueAnimators, whose update listeners write the alpha and tint on every frame, or jumps
 * straight to the end values. setNeedAnimator and setNeedTintColor only affect later calls to
 * setChecked.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.rgb

@SuppressLint("AppCompatCustomView")
internal class DeToolkitCheckedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int
) : ImageView(context, attrs, defStyleAttr), Checkable {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    companion object {

        // onCreateDrawableState appends this while checked, so selector drawables can match
        // android.R.attr.state_checked.
        private val STATE_CHECKED_SET = intArrayOf(android.R.attr.state_checked)
    }

    private val mCheckedDuration = 280L
    private val mUncheckedDuration = 150L
    /**
     * Both animators emit ints in 0..255, which are used directly as the background alpha and as
     * the gray level of the tint. Checking fades in over 280 ms and unchecking fades out over 150
     * ms.
     */
    private val mCheckedAnimator = ValueAnimator.ofInt(0, 255)
    private val mUncheckedAnimator = ValueAnimator.ofInt(255, 0)
    private val mInterpolator = AnimationUtils.loadInterpolator(context, R.anim.curve_checked_imageview_background_opacity)
    /**
     * Builds an opaque gray from the animated value: 128 gives 0xFF808080 and 255 gives white.
     * When mIsNight is set the level is inverted, so 255 gives black.
     */
    private val mCheckedAnimatorListener = ValueAnimator.AnimatorUpdateListener {
        background?.mutate()?.alpha = it.animatedValue as Int

        if(mNeedTintColor){
            val alpha = if (mIsNight) (255 - it.animatedValue as Int) else it.animatedValue as Int
            setTintColor(0xff000000.toInt() + (alpha shl 16) + (alpha shl 8) + alpha)
        }
    }
    private val mUncheckedAnimatorListener = ValueAnimator.AnimatorUpdateListener {
        background?.mutate()?.alpha = it.animatedValue as Int

        if(mNeedTintColor){
            val alpha = if (mIsNight) (255 - it.animatedValue as Int) else it.animatedValue as Int
            setTintColor(0xff000000.toInt() + (alpha shl 16) + (alpha shl 8) + alpha)
        }
    }
    private var mChecked: Boolean = false
    private var mNeedAnimator = true
    private var mNeedTintColor = false
    private var mIsNight = false

    /**
     * Assumes an image drawable is already set.
     */
    private fun setTintColor(color:Int){
        drawable.setTint(color)
    }


    /**
     * Cancels both animators before starting the one for the new state, so only one listener
     * writes the alpha and tint. The new run starts from its own start value, not from where a
     * cancelled run stopped.
     */
    private fun startCheckAnimation() {
        if (mChecked) {
            mUncheckedAnimator.cancel()
            mCheckedAnimator.cancel()
            mCheckedAnimator.start()
        } else {
            mCheckedAnimator.cancel()
            mUncheckedAnimator.cancel()
            mUncheckedAnimator.start()
        }
    }

    /**
     * Runs after the property initializers above, so the animators and listeners already exist.
     * The background starts fully transparent to match the unchecked default.
     */
    init {
        mCheckedAnimator.duration = mCheckedDuration
        mCheckedAnimator.interpolator = mInterpolator
        mCheckedAnimator.addUpdateListener(mCheckedAnimatorListener)

        mUncheckedAnimator.duration = mUncheckedDuration
        mUncheckedAnimator.interpolator = mInterpolator
        mUncheckedAnimator.addUpdateListener(mUncheckedAnimatorListener)

        // init with uncheck mode
        background?.mutate()?.alpha = 0
    }

    override fun isChecked() = mChecked

    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        if (!mChecked) {
            super.onCreateDrawableState(extraSpace)
        } else {
            // Asks the parent for one extra slot so that merging STATE_CHECKED_SET fits.
            mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), STATE_CHECKED_SET)
        }

    override fun onDraw(canvas: Canvas) {
        canvas.drawFilter = PaintFlagsDrawFilter(0, 0)
        super.onDraw(canvas)
    }

    override fun setChecked(checked: Boolean) {
        // Recomputed on every call, even when the state does not change. It is true only when the
        // resolved attribute equals opaque white.
        mIsNight = resolveAttr(R.attr.de_toolkit_stroke_size_tint ,this) == 0xFFFFFFFF.toInt()
        // A call with the same state returns here without refreshing or animating.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()

            if (mNeedAnimator) {
                startCheckAnimation()
            } else {
                // Without animation this jumps to the values the animators would end on. Checked
                // gives alpha 255 and a white tint (black if mIsNight); unchecked gives alpha 0
                // and a black tint (white if mIsNight).
                background?.mutate()?.alpha = if(mChecked) 255 else 0
                if (mNeedTintColor) {
                    val value = if (mChecked) 255 else 0
                    val alpha = if (mIsNight) (255 - value) else value
                    setTintColor(0xff000000.toInt() + (alpha shl 16) + (alpha shl 8) + alpha)
                }
            }
        }
    }

    fun setImageColor(@ColorInt color:Int){
        // Uses the current image, or falls back to the stock color item. Mutating it keeps the
        // tints from reaching other users of the same drawable resource.
        val drawable = (drawable ?: ContextCompat.getDrawable(context, R.drawable.de_toolkit_color_picker_stable_color_item))?.mutate()
        // Only a layered drawable is tinted: layer_2 gets rgb(color) and layer_3 gets color. Any
        // other drawable is set unchanged.
        if (drawable is LayerDrawable){
            val layerDrawable = drawable as LayerDrawable
            layerDrawable.findDrawableByLayerId(R.id.layer_2).setTint(rgb(color))
            layerDrawable.findDrawableByLayerId(R.id.layer_3).setTint(color)
        }

        setImageDrawable(drawable)
    }

    internal fun setNeedAnimator(need: Boolean) {
        mNeedAnimator = need
    }

    internal fun setNeedTintColor(need: Boolean) {
        mNeedTintColor = need
    }


    override fun toggle() = setChecked(!isChecked)
}
