/*
 * Builds and runs a paint toolkit color picker: it inflates one of two layouts by window width,
 * then wires an RGB picker, an HSV picker, an alpha seek bar, a preview pane and a paged row of
 * saved colors around one shared selectedColor. A change from any source writes selectedColor,
 * refreshes the other views and reports the color through onColorSelectedListener. The saved
 * colors are kept as a comma-separated string in SharedPreferences under the file named by prefs.
 * Two chips cross-fade the RGB and HSV pickers with alpha animators that can reverse one another
 * mid-flight.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.uiutil.UIUtil
import com.oplus.zoomwindow.OplusZoomWindowManager
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.argb
import com.valberen.vfxsdk.doodleengine.toolkit.rgb
import com.valberen.vfxsdk.doodleengine.util.RoundFrameLayout
import com.valberen.vfxsdk.doodleengine.util.getWindowWidth
import com.valberen.vfxsdk.doodleengine.util.isBackGroundBlurAvailable
import com.valberen.vfxsdk.logger.AppLogger

/**
 * paintView is only used to enter color-extractor mode, and prefs names the SharedPreferences file
 * that holds the saved colors.
 */
@SuppressLint("ViewConstructor")
class DeToolkitColorPicker @JvmOverloads constructor(
    context: Context,
    paintView: PaintView,
    private val prefs: String,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    private var mPaintView: PaintView = paintView

    /**
     * Horizontal shift that lines up the popup's center with the thumb center, since the popup is
     * wider than the thumb and the track is inset by the padding.
     */
    private val popOffsetX by lazy {
        context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_popup_size) / 2 -
                context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_padding) -
                context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_thumb_size) / 2
    }

    /**
     * Null until a color arrives from initSelectedColor, a picker or a saved color; every update
     * path skips its work while it is null.
     */
    private var selectedColor: Int? = null
    private var hsvPicker: DeToolkitHsvPicker? = null
    private var rgbPicker: DeToolkitRGBPicker? = null
    private var pop: TextView? = null
    private var seekbar: SeekBar? = null
    private var popDrawable: Drawable? = null
    private var selectedColorPane: View? = null
    private var stableColorPageAdapter: StableColorPageAdapter? = null
    private var stableColorPageIndicator: COUIPageIndicator? = null
    private var rgbChip: COUIChip? = null
    private var hsvChip: COUIChip? = null
    private var colorExtractor: ImageView? = null
    private var onColorSelectedListener: ((Int) -> Unit)? = null
    /**
     * Loaded on first use from SharedPreferences; the adapter is built on this list and
     * saveStableColors writes this same list back.
     */
    private val stableColors by lazy { loadStableColors() }
    private var mWindowWidth: Int = 0
    private var mWindowHeight: Int = 0

    private var mAnimatorListener: ValueAnimator.AnimatorUpdateListener? = null
    private val mDuration = 200L
    private val mInterpolator: Interpolator = AnimationUtils.loadInterpolator(context, R.anim.curve_color_item_opacity_inout)
    /**
     * The show and dismiss animators share one update listener and differ only in direction, 0 to
     * 255 or 255 to 0.
     */
    private val mShowAnimator = ValueAnimator.ofInt(0, 255)
    private val mDismissAnimator = ValueAnimator.ofInt(255, 0)
    /**
     * Negative sentinel meaning the popup's resting translationY has not yet been captured.
     */
    private var mPopTranslateY = -99999F
    private var mKeepHeight = false
    private var mMainMenuWrapper: RoundFrameLayout? = null

    /**
     * These flags track which picker is active, apart from the chips' visual checked state, so a
     * repeated click on the active chip can return early.
     */
    private var isHSVChipChecked = false
    private var isRGBChipChecked = false
    private var hsvEntryAnimator: ValueAnimator? = null
    private var hsvExitAnimator: ValueAnimator? = null
    private var rgbEntryAnimator: ValueAnimator? = null
    private var rgbExitAnimator: ValueAnimator? = null
    /**
     * Saved colors per page: 6 on the small layout and 10 otherwise, set by inflateColorPicker.
     */
    private var colorCount = 0
    private var mSmallLevel = 0f

    /**
     * Order matters: the layout must be inflated before any findViewById, and inflateColorPicker
     * must set colorCount before inflateStableColorsPage hands it to the adapter.
     */
    init {
        colorCount = 10
        mSmallLevel = context.resources.getDimension(R.dimen.de_toolkit_color_picker_small_limit)
        inflateColorPicker()
        inflateRGBPicker()
        inflateHsvPicker()
        inflateTab()
        inflateSelectedColorPane()
        inflateSeekbar()
        inflateStableColorsPage()
        getWindowSize()
        initGetColorButton()
    }

    @SuppressLint("SetTextI18n")
    private fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int) {
        // Never let the alpha drop below 1%
        var p = progress
        if (progress < 10) {
            p = 10
        }
        // Alpha is scaled from 0..1000 to 0..255 with integer math, e.g. progress 500 gives 500 *
        // 255 / 1000 = 127.
        selectedColor = selectedColor?.argb((p * 255) / seekBar.max)
        // In RTL the track runs right to left, so the offset is mirrored.
        pop?.translationX = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            (popOffsetX - calculateDistanceByProgress(seekBar, p)).toFloat()
        } else {
            (calculateDistanceByProgress(seekBar, p) - popOffsetX).toFloat()
        }
        // Progress is in tenths of a percent, so 500 shows "50%" and the clamped minimum 10 shows
        // "1%".
        pop?.text = "${p/10}%"
        // Tinting the popup arrow and updating the other views only happens once a color exists.
        selectedColor?.let {
            popDrawable?.setTint(it)
            pop?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, popDrawable, null, null)
            updateColorPane()
            updateStableColors()
            triggerColorChangedCallback()
        }
    }

    /**
     * Usable track width times the fraction of max, e.g. a 600 px bar with 20 px padding on each
     * side at progress 500 gives 560 * 500 / 1000 = 280.
     */
    private fun calculateDistanceByProgress(seekBar: SeekBar, progress: Int): Int {
        return (seekBar.measuredWidth - seekBar.paddingStart - seekBar.paddingEnd) * progress / seekBar.max
    }

    private fun triggerColorChangedCallback() {
        selectedColor?.let {
            AppLogger.PAINT.d("Toolkit", "color selected from color picker: $it")
            onColorSelectedListener?.invoke(it)
        }
    }

    private fun inflateColorPicker() {
        // A window no wider than the small-limit dimension gets the compact layout with fewer
        // saved colors per page.
        if (getWindowWidth(context) <= mSmallLevel) {
            LayoutInflater.from(context).inflate(R.layout.de_toolkit_color_picker_small, this, true)
            colorCount = 6
        } else {
            LayoutInflater.from(context).inflate(R.layout.de_toolkit_color_picker_portrait, this, true)
            colorCount = 10
        }
        // Blur is applied only where the wrapper exists and background blur reports as available.
        if (isBackGroundBlurAvailable()) {
            mMainMenuWrapper = findViewById(R.id.coui_popup_wrapper)
            mMainMenuWrapper?.initUseBackgroundBlur(true, UIUtil.ANIM_LEVEL_SUPPORT_BLUR_MIN)
        }
    }

    private fun inflateHsvPicker() {
        hsvPicker = findViewById(R.id.hsv_picker)
        hsvPicker?.setOnColorSelectedListener {
            // The hue comes from the HSV picker but the current alpha is kept; with no prior color
            // the picked value is used as is.
            selectedColor = selectedColor?.let { original ->
                it.argb(Color.alpha(original))
            } ?: it
            updateAlphaSeekbar()
            updateColorPane()
            updateStableColors()
            triggerColorChangedCallback()
        }
        // The HSV picker starts transparent because the RGB chip is the one checked at start.
        hsvPicker?.setAlpha(0F)
    }

    private fun inflateRGBPicker() {
        rgbPicker = findViewById(R.id.rgb_picker)
        // Same alpha-preserving merge as the HSV listener, then the same refresh order, with the
        // seek bar synced before the callback fires.
        rgbPicker?.setOnColorSelectedListener { color, _ ->
            selectedColor = selectedColor?.let { original ->
                color.argb(Color.alpha(original))
            } ?: let {
                color
            }
            updateAlphaSeekbar()
            updateColorPane()
            updateStableColors()
            triggerColorChangedCallback()
        }
    }

    private fun inflateSeekbar() {
        pop = findViewById(R.id.alpha_seekbar_popup_text)
        popDrawable = ContextCompat.getDrawable(context, R.drawable.de_toolkit_seekbar_popup_indicator)
        pop?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, popDrawable, null, null)
        seekbar = findViewById(R.id.alpha_picker)
        // A range of 1000 gives steps of a tenth of a percent.
        seekbar?.max = 1000
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic progress changes from updateAlphaSeekbar arrive with fromUser false
                // and are ignored here, which avoids a feedback loop.
                if (fromUser) onSeekBarProgressChanged(seekBar, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Runs the update once on touch so the popup is placed and tinted before it fades
                // in.
                onSeekBarProgressChanged(seekBar, seekBar.progress)
                // The resting offset is captured once, so later animations move relative to it
                // instead of adding up.
                if (mPopTranslateY < 0) {
                    mPopTranslateY = pop!!.translationY
                }
                startShowAnimation()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                startDismissAnimation()
            }
        })
        // As the value goes 0 to 255, the popup fades in, grows from 90% to 100% and rises by up
        // to 5% of its height; at 128 the ratio is about 0.5 and the scale is 0.95.
        mAnimatorListener = ValueAnimator.AnimatorUpdateListener {
            pop?.let { p ->
                p.alpha = (it.animatedValue as Int) / 255F
                val ratio = (it.animatedValue as Int) / 255F
                p.scaleX = 0.9F + 0.1F * ratio
                p.scaleY = 0.9F + 0.1F * ratio
                p.translationY = mPopTranslateY - 0.05F * p.height * ratio
            }
        }
        mShowAnimator.setDuration(mDuration)
        mShowAnimator.interpolator = mInterpolator
        mShowAnimator.addUpdateListener(mAnimatorListener)
        mDismissAnimator.setDuration(mDuration)
        mDismissAnimator.interpolator = mInterpolator
        mDismissAnimator.addUpdateListener(mAnimatorListener)
    }

    private fun inflateSelectedColorPane() {
        selectedColorPane = findViewById(R.id.selected_color_pane)
    }

    private fun inflateStableColorsPage() {
        val pager = findViewById<ViewPager2>(R.id.stable_color_pager) ?: return
        pager.offscreenPageLimit = 4
        // Starts with no saved color marked as selected.
        stableColorPageAdapter = StableColorPageAdapter(pager, stableColors, -1)
        stableColorPageAdapter?.setColorCountPerPage(colorCount)
        pager.adapter = stableColorPageAdapter
        stableColorPageAdapter?.setOnStableColorSelectionChangedListener {
            // Tapping the placeholder slot saves the current color as a new entry; with no
            // selected color nothing is added, but the list is still written.
            if (stableColorPageAdapter?.isFakeLastOneStableColorItem(it) == true) {
                selectedColor?.let {
                    stableColorPageAdapter?.addColor(it)
                    updateIndicatorCount()
                }
                saveStableColors()
            } else {
                // Tapping a real entry makes it the selected color and pushes it into both
                // pickers, the seek bar and the pane.
                selectedColor = stableColors[it]
                updateColorPicker()
                updateAlphaSeekbar()
                updateColorPane()
                triggerColorChangedCallback()
            }
        }
        // Removal persists the list and recounts the indicator dots.
        stableColorPageAdapter?.setOnColorRemovedListener {
            saveStableColors()
            updateIndicatorCount()
        }
        stableColorPageIndicator = findViewById<COUIPageIndicator?>(R.id.indicator)
        updateIndicatorCount()
        // The indicator has no link to the pager of its own, so every page event is forwarded to
        // it.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                stableColorPageIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                stableColorPageIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                stableColorPageIndicator?.onPageSelected(position)
            }
        })
    }

    private fun updateIndicatorCount() {
        stableColorPageIndicator?.dotsCount = stableColorPageAdapter?.itemCount ?: 0
        // A single page needs no dots, so the indicator is hidden but still takes up its space.
        if (stableColorPageAdapter!!.itemCount > 1) {
            stableColorPageIndicator?.visibility = View.VISIBLE
        } else {
            stableColorPageIndicator?.visibility = View.INVISIBLE
        }
    }

    private fun saveStableColors() {
        val preference = context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
        val editor = preference.edit()
        // Stored as signed decimal ARGB ints joined by commas.
        editor.putString("stable_colors", stableColors.joinToString(",") { it.toString() })
        editor.apply()
    }

    private fun loadStableColors(): MutableList<Int> {
        val preference = context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
        val result = preference.getString("stable_colors", null)
        // Default palette used when nothing is saved; the placeholder constant is kept as the last
        // entry.
        if (result == null) {
            return mutableListOf(
                STABLE_COLOR_RED,
                STABLE_COLOR_ORANGE,
                STABLE_COLOR_YELLOW,
                STABLE_COLOR_GREEN,
                STABLE_COLOR_BLUE,
                STABLE_COLOR_PURPLE,
                STABLE_COLOR_BLACK,
                STABLE_COLOR_GRAY,
                STABLE_COLOR_WHITE,
                STABLE_COLOR_FAKE
            )
        } else {
            // Each part must parse as an Int; anything else makes toInt throw a
            // NumberFormatException.
            return result.split(",").map { it.toInt() }.toMutableList()
        }
    }

    private fun inflateTab() {
        hsvChip = findViewById(R.id.color_ring)
        hsvChip?.contentDescription = context.getString(R.string.de_toolkit_color_picker_ring)
        hsvChip?.setChecked(false)
        isHSVChipChecked = false
        // The chip check states are set before the early return, so a repeat click still leaves
        // the chips consistent.
        hsvChip?.setOnClickListener {
            rgbChip?.setChecked(false)
            hsvChip?.setChecked(true)
            // Already on HSV: nothing to animate.
            if (isHSVChipChecked) {
                return@setOnClickListener
            } else {
                isHSVChipChecked = !isHSVChipChecked
            }
            hsvPicker?.setVisibility(View.VISIBLE)
            inflatHSVEntryAnimator()
            inflatRGBExitAnimator()
            isRGBChipChecked = false
            selectedColor?.let { hsvPicker?.setSelectedColor(it) }
        }
        rgbChip = findViewById(R.id.color_grid)
        rgbChip?.contentDescription = context.getString(R.string.de_toolkit_color_picker_grid)
        // The RGB picker is the starting mode, matching the HSV picker's initial alpha of 0.
        rgbChip?.setChecked(true)
        isRGBChipChecked = true
        rgbChip?.setOnClickListener {
            rgbChip?.setChecked(true)
            hsvChip?.setChecked(false)
            // A repeat click on the active RGB chip still pushes the current color into the RGB
            // picker.
            if (isRGBChipChecked) {
                selectedColor?.let { rgbPicker?.setSelectedColor(it) }
                return@setOnClickListener
            } else {
                isRGBChipChecked = !isRGBChipChecked
            }
            rgbPicker?.setVisibility(View.VISIBLE)
            inflatRGBEntryAnimator()
            inflatHSVExitAnimator()
            isHSVChipChecked = false
            selectedColor?.let { rgbPicker?.setSelectedColor(it) }
        }
    }

    private fun initGetColorButton() {
        // Binds the button only once, even if this is called again.
        if (colorExtractor == null) {
            colorExtractor = findViewById(R.id.get_color)
            colorExtractor?.contentDescription = context.getString(R.string.de_toolkit_color_picker)
            colorExtractor!!.setOnClickListener { mPaintView.enterColorExtractorMode() }
            // The companion flag is read only here, so enableColorExtraction must be called before
            // this view is built to take effect.
            if (!isEnableColorExtraction) {
                colorExtractor!!.visibility = View.GONE
            } else {
                colorExtractor!!.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshSeekBarColor(color: Int) {
        seekbar?.let {
            (it.background)?.let { background ->
                (background as? LayerDrawable)?.let { layerDrawable ->
                    (layerDrawable.findDrawableByLayerId(R.id.de_toolkit_seekbar_bg_secondary_layer) as? GradientDrawable)
                        ?.let { gradient ->
                            color.let {
                                val real = color.rgb()
                                val transparent = color.argb(0)
                                // The gradient runs from the argb(0) form to the rgb() form in
                                // reading direction, so its opaque end sits at the end of the
                                // track in both LTR and RTL.
                                gradient.colors = if (layerDrawable.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                    intArrayOf(real, transparent)
                                } else {
                                    intArrayOf(transparent, real)
                                }
                            }
                        }
                }
            }
        }
    }

    private fun updateAlphaSeekbar() {
        selectedColor?.let {
            refreshSeekBarColor(it)
            seekbar?.let { bar ->
                bar.progress =
                    ((Color.alpha(it) / 255F) * bar.max).toInt()
            }
        }
    }

    private fun updateColorPane() {
        selectedColor?.let {
            (selectedColorPane?.background as? LayerDrawable)?.let { background ->
                (background.findDrawableByLayerId(R.id.layer_fg) as? VectorDrawable)?.let { foreground ->
                    foreground.setTint(it)
                }
            }
        }
    }

    private fun updateColorPicker() {
        selectedColor?.let {
            hsvPicker?.setSelectedColor(it)
            rgbPicker?.setSelectedColor(it)
        }
    }

    private fun updateStableColors() {
        // The last entry is the placeholder slot, which is never shown as selected
        val index = stableColors.indexOf(selectedColor)
        // With the default 10-entry list, a color found at index 9 maps to -1.
        val newIndex = if (index == stableColors.size - 1) -1 else index
        stableColorPageAdapter?.setSelectedIndex(newIndex)
        stableColorPageAdapter?.notifyDataSetChanged()
    }

    private fun startShowAnimation() {
        // Both animators are cancelled first so a quick tap-release cannot leave them fighting
        // over the popup.
        mDismissAnimator.cancel()
        mShowAnimator.cancel()
        mShowAnimator.start()
    }

    private fun startDismissAnimation() {
        mDismissAnimator.cancel()
        mShowAnimator.cancel()
        mDismissAnimator.start()
    }

    private fun inflatRGBExitAnimator() {
        // A new exit animator is built on first use or when the entry fade is still running, in
        // which case it reverses from the current alpha.
        if (rgbExitAnimator == null || rgbEntryAnimator?.isRunning == true) {
            rgbExitAnimator = if (rgbEntryAnimator?.isRunning == true){
                val currentValue = rgbEntryAnimator!!.animatedValue as Float
                rgbEntryAnimator!!.cancel()
                // Duration scales with the alpha left, e.g. from 0.6 it runs 0.6 * 200 = 120 ms.
                ValueAnimator.ofFloat(currentValue, 0F).also { it.setDuration((currentValue * 200).toLong()) }
            }else {
                ValueAnimator.ofFloat(1F, 0F).also { it.setDuration(200) }
            }
            rgbExitAnimator!!.interpolator = mInterpolator
            rgbExitAnimator!!.addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                rgbPicker?.setAlpha(value)
                // Near-zero alpha counts as hidden, so the picker is set to GONE and stops taking
                // layout space.
                if(value <= 0.001f){
                    rgbPicker?.visibility = GONE
                }
            }
        } else {
            // Reuse path: the cached animator is reset to a full 1 to 0 fade over 200 ms.
            rgbExitAnimator!!.setFloatValues(1F, 0F)
            rgbExitAnimator!!.setDuration(200)
        }
        rgbExitAnimator!!.setTarget(rgbPicker)
        rgbExitAnimator!!.start()
    }

    private fun inflatRGBEntryAnimator() {
        var needDelay = false
        // A fresh entry animator fades 0 to 1 over 250 ms; if the exit fade is running it is
        // cancelled and the entry continues from its current alpha.
        if (rgbEntryAnimator == null || rgbExitAnimator?.isRunning == true) {
            needDelay = true
            rgbEntryAnimator = if (rgbExitAnimator?.isRunning == true) {
                needDelay = false
                val currentValue = rgbExitAnimator!!.animatedValue as Float
                rgbExitAnimator!!.cancel()
                // The time left is in proportion to the alpha still missing, e.g. from 0.4 it runs
                // (1 - 0.4) * 250 = 150 ms.
                ValueAnimator.ofFloat(currentValue, 1F).also { it.setDuration(((1.0 - currentValue) * 250).toLong()) }
            } else {
                ValueAnimator.ofFloat(0F, 1F).also { it.setDuration(250) }
            }
            rgbEntryAnimator!!.interpolator = mInterpolator
            rgbEntryAnimator!!.addUpdateListener {
                val value = it.animatedValue as Float
                rgbPicker?.setAlpha(value)
            }
        }
        rgbEntryAnimator!!.setTarget(rgbPicker)
        rgbEntryAnimator!!.start()
        // needDelay is true only when a fresh animator was built from 0; reversing a running exit
        // clears it. The startDelay is set after start() is called.
        if (needDelay) {
            rgbEntryAnimator?.startDelay = 90
        } else {
            rgbEntryAnimator?.startDelay = 0
        }
    }

    private fun inflatHSVExitAnimator() {
        // A new HSV exit animator is built on first use or to reverse a running entry fade from
        // its current alpha; otherwise the cached one is restarted.
        if (hsvExitAnimator == null || hsvEntryAnimator?.isRunning == true) {
            hsvExitAnimator = if (hsvEntryAnimator?.isRunning == true) {
                val currentValue = hsvEntryAnimator!!.animatedValue as Float
                hsvEntryAnimator!!.cancel()
                ValueAnimator.ofFloat(currentValue, 0F).also { it.setDuration((currentValue * 200).toLong()) }
            } else {
                ValueAnimator.ofFloat(1F, 0F).also { it.setDuration(200) }
            }
            hsvExitAnimator!!.interpolator = mInterpolator
            hsvExitAnimator!!.addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                hsvPicker?.setAlpha(value)
                if(value <= 0.001f){
                    hsvPicker?.visibility = GONE
                }
            }
        }
        hsvExitAnimator!!.setTarget(hsvPicker)
        hsvExitAnimator!!.start()
    }

    private fun inflatHSVEntryAnimator() {
        var needDelay = false
        // Mirrors the RGB entry logic: a fresh 0 to 1 fade, or a reversal of a running exit from
        // its current alpha.
        if (hsvEntryAnimator == null || hsvExitAnimator?.isRunning == true) {
            needDelay = true
            hsvEntryAnimator = if (hsvExitAnimator?.isRunning == true) {
                needDelay = false
                val currentValue = hsvExitAnimator!!.animatedValue as Float
                hsvExitAnimator!!.cancel()
                ValueAnimator.ofFloat(currentValue, 1F).also { it.setDuration(((1.0 - currentValue) * 250).toLong()) }
            } else {
                ValueAnimator.ofFloat(0F, 1F).also { it.setDuration(250) }
            }
            hsvEntryAnimator!!.interpolator = mInterpolator
            hsvEntryAnimator!!.addUpdateListener {
                val value = it.animatedValue as Float
                hsvPicker?.setAlpha(value)
            }
        }
        hsvEntryAnimator!!.setTarget(hsvPicker)
        hsvEntryAnimator!!.start()
        if (needDelay) {
            hsvEntryAnimator?.startDelay = 90
        } else {
            hsvEntryAnimator?.startDelay = 0
        }
    }

    /**
     * Stores the current window bounds so that needRecreate can compare against them later.
     */
    private fun getWindowSize() {
        val metrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
        mWindowWidth = metrics.bounds.width()
        mWindowHeight = metrics.bounds.height()
    }

    /**
     * True only when the zoom window is shown for this app's own package; any Throwable from the
     * query yields false.
     */
    private fun isZoomWindowState(): Boolean {
        var r = false;
        try {
            val state = OplusZoomWindowManager.getInstance().currentZoomWindowState
            val isShown = context.applicationInfo.packageName == state.zoomPkg && state.windowShown;
            r = isShown;
        } catch (ignored: Throwable) {

        }
        return r
    }

    fun setOnColorSelectedListener(callback: (Int) -> Unit) {
        onColorSelectedListener = callback
    }

    /**
     * A null color is ignored, and this sync does not call the color-selected callback.
     */
    fun initSelectedColor(color: Int?) {
        if (color == null) {
            return
        }
        selectedColor = color
        updateColorPicker()
        updateAlphaSeekbar()
        updateColorPane()
        updateStableColors()
    }

    internal fun keepHeight(): Boolean {
        return mKeepHeight;
    }

    /**
     * Re-reads the window size and reports whether width or height changed; the stored size is
     * updated too, so a second call returns false unless the size changes again.
     */
    internal fun needRecreate(): Boolean {
        val w = mWindowWidth;
        val h = mWindowHeight;
        getWindowSize();
        return !(w == mWindowWidth && h == mWindowHeight);
    }

    fun setDarkTheme(darkTheme: Boolean) {
        AppLogger.PAINT.d("ColorPicker", "setDarkTheme $darkTheme")
        rgbPicker?.onThemeChanged(darkTheme)
        hsvPicker?.onThemeChanged(darkTheme)
    }

    fun hideDeletePopupWindow(){
        stableColorPageAdapter?.hideDeletePopupWindow()
    }

    fun refreshUimode(){
        rgbChip?.refresh()
        hsvChip?.refresh()
    }

    companion object {

        /**
         * Held in the companion object, so one setting applies to every picker created afterwards.
         */
        private var isEnableColorExtraction = false

        fun enableColorExtraction(value: Boolean) {
            isEnableColorExtraction = value
        }

        /**
         * Zero marks the placeholder slot that is kept as the last entry of the saved list.
         */
        const val STABLE_COLOR_FAKE = 0
        const val STABLE_COLOR_RED = 0xFFD54933.toInt()
        const val STABLE_COLOR_ORANGE = 0xFFFE7848.toInt()
        const val STABLE_COLOR_YELLOW = 0xFFF2BF30.toInt()
        const val STABLE_COLOR_GREEN = 0xFF33B045.toInt()
        const val STABLE_COLOR_BLUE = 0xFF1F8AFD.toInt()
        const val STABLE_COLOR_PURPLE = 0xFF9D47FF.toInt()
        const val STABLE_COLOR_BLACK = 0xFF000000.toInt()
        const val STABLE_COLOR_GRAY = 0xFF474747.toInt()
        const val STABLE_COLOR_WHITE = 0xFFFFFFFF.toInt()
    }
}
