/*
 * Builds a popup menu with four checkable shape icons and a size slider, and turns what the user
 * does into two callbacks. In init the layout is inflated and each icon's click is wired so that
 * it becomes the only checked icon and reports its map key. The slider is wired to report sizes
 * only while a drag is in progress. changeTo syncs the icons and the slider to a Paint with
 * animation and tint switched off, then switches them back on. Because no drag is in progress at
 * that point, setting the slider's progress there does not fire the size callback.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.seekbar.COUISeekBar
import com.garberex.appcompat.uiutil.UIUtil
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.util.RoundFrameLayout
import com.valberen.vfxsdk.doodleengine.util.isBackGroundBlurAvailable
import kotlin.math.roundToInt

internal class DeToolkitGeometryMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var onGeometryChangedListener: ((Int) -> Unit)? = null
    private var onSizeChangedListener: ((Int) -> Unit)? = null
    private var mMainMenuWrapper: RoundFrameLayout? = null
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set in code (as
     * in changeTo) is never reported as a size.
     */
    private var seekbarStart: Boolean = false
    private val seekbar: COUISeekBar
    private val strokeViews
            : Map<Int, DeToolkitCheckedImageView>
    private var currentStrokeView: DeToolkitCheckedImageView? = null
    private fun updateCurrentStrokeView(view: View?) {
        // Clicking the already checked view returns here, so it stays checked instead of toggling
        // off.
        if (currentStrokeView.hashCode() == view.hashCode()) {
            return
        }
        currentStrokeView?.setChecked(false)
        // A null view, such as a missing key looked up in strokeViews, just clears the selection;
        // any other View type would throw a ClassCastException.
        currentStrokeView = (view as DeToolkitCheckedImageView?)
        currentStrokeView?.setChecked(true)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.de_toolkit_geometry_stroke_seeker, this, true)
        if (isBackGroundBlurAvailable()) {
            mMainMenuWrapper = findViewById(R.id.coui_popup_wrapper)
            mMainMenuWrapper?.initUseBackgroundBlur(
                true,
                UIUtil.ANIM_LEVEL_SUPPORT_BLUR_MIN
            )
        }
        // Keys 0 to 3 serve both as the value passed to the geometry callback and as the enum
        // ordinal that changeTo looks up.
        strokeViews = mapOf(
            0 to findViewById(R.id.de_toolkit_geometry_stroke_0),
            1 to findViewById(R.id.de_toolkit_geometry_stroke_1),
            2 to findViewById(R.id.de_toolkit_geometry_stroke_2),
            3 to findViewById(R.id.de_toolkit_geometry_stroke_3)
        )
        strokeViews.forEach { (index: Int, view: DeToolkitCheckedImageView) ->
            view.isChecked = false
            view.setOnClickListener {
                updateCurrentStrokeView(it)
                onGeometryChangedListener?.invoke(index)
            }
        }
        strokeViews[0]?.contentDescription =
            context.getString(R.string.de_toolkit_geometry_line)
        strokeViews[1]?.contentDescription =
            context.getString(R.string.de_toolkit_geometry_rectangle)
        strokeViews[2]?.contentDescription =
            context.getString(R.string.de_toolkit_geometry_circle)
        strokeViews[3]?.contentDescription =
            context.getString(R.string.de_toolkit_geometry_arrow)
        seekbar = findViewById(R.id.de_toolkit_seekbar)
        seekbar.max = 100
        seekbar.setOnSeekBarChangeListener(object : COUISeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: COUISeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 0 is raised to 1, so sizes reported during a drag run from 101 to 200
                // (progress 40 gives 140), which keeps them apart from the 0 sent when the drag
                // stops.
                val p = if (progress == 0) 1 else progress
                if (seekbarStart) {
                    onSizeChangedListener?.invoke(p + 100)
                }
            }

            override fun onStartTrackingTouch(seekBar: COUISeekBar) {
                seekbarStart = true
            }

            override fun onStopTrackingTouch(seekBar: COUISeekBar) {
                // A 0 is sent once the drag ends, after all the 101 to 200 size values.
                onSizeChangedListener?.invoke(0)
                seekbarStart = false
            }
        })
    }

    fun changeTo(paint: Paint) {
        strokeViews.forEach { (_, value) ->
            value.apply {
                setNeedAnimator(false)
                setNeedTintColor(false)
            }
        }
        // An ordinal with no key in the map yields null, which leaves no icon checked.
        updateCurrentStrokeView(
            strokeViews[paint.mGeometryType.ordinal]
        )
        // mSize is scaled by max 100 and rounded, so an mSize of 0.354 gives progress 35.
        seekbar.progress = (paint.mSize * seekbar.max).roundToInt()
        strokeViews.forEach { (_, value) ->
            value.apply {
                setNeedAnimator(true)
                setNeedTintColor(true)
            }
        }
    }

    fun setOnGeometryChangeListener(block: (Int) -> Unit) {
        onGeometryChangedListener = block
    }

    fun setOnSizeChangeListener(block: (Int) -> Unit) {
        onSizeChangedListener = block
    }
}
