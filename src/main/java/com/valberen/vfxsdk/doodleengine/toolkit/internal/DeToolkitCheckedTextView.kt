/*
 * A checkable, single-line COUITextView with a scrolling marquee that shows its checked state by
 * fading its background's alpha between 0 and 255. It also switches between checked and unchecked
 * text appearances and, by default, shades its text color along with the fade. setChecked stores
 * the state and then does one of two things. It either starts an animator whose listeners write
 * the alpha and text color on every frame, or it directly sets the alpha, the text color taken
 * from theme attributes, and the appearance.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Checkable
import com.garberex.appcompat.textview.COUITextView
import com.valberen.vfxsdk.doodleengine.R

@SuppressLint("AppCompatCustomView")
internal class DeToolkitCheckedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int
) : COUITextView(context, attrs, defStyleAttr), Checkable {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    companion object {
        const val TAG = "DeToolkitCheckedTextView"
    }

    private val mCheckedDuration = 280L
    private val mUncheckedDuration = 150L
    private val mCheckedAnimator = ValueAnimator.ofInt(0, 255)
    private val mUncheckedAnimator = ValueAnimator.ofInt(255, 0)
    private val mInterpolator = AnimationUtils.loadInterpolator(context, R.anim.curve_checked_imageview_background_opacity)
    /**
     * The text color keeps a fixed alpha of 0xE5 and uses the animated value as its gray level:
     * 255 gives 0xE5FFFFFF and 0 gives 0xE5000000. mIsNight inverts the level.
     */
    private val mCheckedAnimatorListener = ValueAnimator.AnimatorUpdateListener {
        // The background must not be null here or in the init block, because it is accessed
        // without a null check.
        background.mutate().alpha = it.animatedValue as Int

        if(mNeedTintColor){
            val alpha = if (mIsNight) (255 - it.animatedValue as Int) else it.animatedValue as Int
            setTextColor(0xe5000000.toInt() + (alpha shl 16) + (alpha shl 8) + alpha)
        }
    }
    private val mUncheckedAnimatorListener = ValueAnimator.AnimatorUpdateListener {
        background.mutate().alpha = it.animatedValue as Int

        if(mNeedTintColor){
            val alpha = if (mIsNight) (255 - it.animatedValue as Int) else it.animatedValue as Int
            setTextColor(0xe5000000.toInt() + (alpha shl 16) + (alpha shl 8) + alpha)
        }
    }

    private var mChecked: Boolean = false
    private var mNeedAnimator = true
    /**
     * Unlike in the image view, the text color follows the animation unless this is turned off.
     */
    private var mNeedTintColor = true
    private var mIsNight = false

    init {
        setSingleLine(true)
        gravity = Gravity.CENTER
        isClickable = true;
        // Being selected, together with isFocused always returning true, keeps the MARQUEE
        // ellipsis scrolling. A repeat limit of -1 makes it repeat without end.
        isSelected = true
        focusable = View.FOCUSABLE
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * The text appearance changes at once when the animation starts; only the background alpha and
     * the text color are animated.
     */
    private fun startCheckAnimation() {
        if (mChecked) {
            setTextAppearance(R.style.DeTextView_CheckedWeight)
            mCheckedAnimator.cancel()
            mCheckedAnimator.start()
        } else {
            setTextAppearance(R.style.DeTextView_UncheckedWeight)
            mCheckedAnimator.cancel()
            mUncheckedAnimator.cancel()
            mUncheckedAnimator.start()
        }
    }

    /**
     * Runs after the first init block and the property initializers above it. The background
     * starts transparent to match the unchecked default.
     */
    init {
        mCheckedAnimator.duration = mCheckedDuration
        mCheckedAnimator.interpolator = mInterpolator
        mCheckedAnimator.addUpdateListener(mCheckedAnimatorListener)

        mUncheckedAnimator.duration = mUncheckedDuration
        mUncheckedAnimator.interpolator = mInterpolator
        mUncheckedAnimator.addUpdateListener(mUncheckedAnimatorListener)

        // init with uncheck mode
        background.mutate().alpha = 0
    }

    override fun isChecked() = mChecked
    override fun isFocused() = true

    override fun setChecked(checked: Boolean) {
        // Recomputed on every call. It is true only when the resolved attribute equals opaque
        // white.
        mIsNight = resolveAttr(R.attr.de_toolkit_stroke_size_tint, this) == 0xFFFFFFFF.toInt()
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()

            if (mNeedAnimator) {
                startCheckAnimation()
            } else {
                // Without animation, the text color comes from the checked or unchecked theme
                // attribute instead of the computed gray, and mNeedTintColor is not consulted.
                if (mChecked) {
                    background.mutate().alpha = 255
                    setTextColor(resolveAttr(R.attr.de_toolkit_stroke_size_checked_tint, this))
                    setTextAppearance(R.style.DeTextView_CheckedWeight)
                } else {
                    background.mutate().alpha = 0
                    setTextColor(resolveAttr(R.attr.de_toolkit_stroke_size_unchecked_tint, this))
                    setTextAppearance(R.style.DeTextView_UncheckedWeight)
                }
            }
        }
    }

    internal fun setNeedAnimator(need: Boolean) {
        mNeedAnimator = need
    }

    internal fun setNeedTintColor(need: Boolean) {
        mNeedTintColor = need
    }



    override fun toggle() = setChecked(!isChecked)
}
