/*
 * Draws a battery icon whose level is a ProgressBar, with an optional level number in a TextView.
 * The drawable is picked by charging state, grey mode and low-level thresholds. setPower is the
 * central redraw path, and onFinishInflate, refresh and setIsCharging all go through it. setPower
 * swaps in new progress and foreground drawables and then calls applyBatteryColors last, so an
 * external tint is applied again to those new drawables. A colour set with setBatteryColor is kept
 * in mTintColor and mTextColor, and null means the layout's own colours are used.
 */
package com.oplus.baselib.ui.batteryview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ota.task.DebugLog
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.IdRes
import app.resources.LayoutRes
import app.resources.StyleableRes
import ipe.keyboard.IpeLog
import java.util.Locale

class LinkBatteryView : FrameLayout {

    private var mIsCharging = false

    private var flBatteryOutline: FrameLayout? = null

    private var mPbBatteryLevel: ProgressBar? = null

    private var mTvBatteryLevel: TextView? = null

    private var mPower = 0
    private var mShowProgress = false

    private var mGreyProgress = false

    /**
     * Stays null unless a colour comes from the batteryColor attribute or setBatteryColor, so the
     * default drawable colours remain.
     */
    private var mTintColor: Int? = null
    private var mTextColor: Int? = null

    constructor(context: Context) : super(context) {
        View.inflate(
            getContext(),
            LayoutRes.lib_battery_layout,
            this
        )
        (this.findViewById<View>(IdRes.stub_battery_common) as ViewStub).inflate()
        flBatteryOutline = findViewById(IdRes.fl_battery_outline)
        mPbBatteryLevel = findViewById(IdRes.pb_battery_level)
        mPbBatteryLevel?.let {
            it.progressTintBlendMode = BlendMode.SRC_IN
        }
        mTvBatteryLevel = findViewById(IdRes.tv_battery_level)
        // Both colours are still null in this constructor, so this call changes nothing.
        applyBatteryColors()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(
            getContext(),
            LayoutRes.lib_battery_layout,
            this
        )
        (this.findViewById<View>(IdRes.stub_battery_common) as ViewStub).inflate()
        flBatteryOutline = findViewById(IdRes.fl_battery_outline)
        mPbBatteryLevel = findViewById(IdRes.pb_battery_level)
        mPbBatteryLevel?.let {
            it.progressTintBlendMode = BlendMode.SRC_IN
        }
        mTvBatteryLevel = findViewById(IdRes.tv_battery_level)
        // This runs before the attributes are read, so an XML batteryColor is not applied here. It
        // takes effect when onFinishInflate calls setPower, which ends with applyBatteryColors.
        applyBatteryColors()
        val a = context.obtainStyledAttributes(attrs, StyleableRes.LinkBatteryView)
        mPower = a.getInt(StyleableRes.LinkBatteryView_batteryPower, 0)
        mShowProgress =
            a.getBoolean(StyleableRes.LinkBatteryView_showProgress, false)
        mGreyProgress =
            a.getBoolean(StyleableRes.LinkBatteryView_greyProgress, false)
        // The hasValue check keeps the colours null when the attribute is absent, instead of
        // tinting with 0.
        if (a.hasValue(StyleableRes.LinkBatteryView_batteryColor)) {
            val color = a.getColor(StyleableRes.LinkBatteryView_batteryColor, 0)
            mTintColor = color
            mTextColor = color
        }
        a.recycle()
    }

    /**
     * 根据外部设置的颜色刷新电池图标与再当前背后的文字颜色
     */
    private fun applyBatteryColors() {
        mTextColor?.let { textColor ->
            mTvBatteryLevel?.setTextColor(textColor)
        }
        // Tint is cleared while charging or at low level, so the charging and low drawables show
        // their own colours. Grey mode at power 20 clears the tint (20 <= 20), while power 21 is
        // tinted. In normal mode the cut-off is 10.
        mTintColor?.let { batteryColor ->
            if (mIsCharging) {
                clearBatteryIconTint()
                return
            }
            if (if (mGreyProgress) mPower <= LOW_BATTERY_THRESHOLD_GREY_PROGRESS
                else mPower <= LOW_BATTERY_THRESHOLD_NORMAL
            ) {
                clearBatteryIconTint()
                return
            }
            // The tint is set on the tint list and on both drawables because setPower replaces
            // them with freshly loaded drawables each time.
            mPbBatteryLevel?.progressTintList = ColorStateList.valueOf(batteryColor)
            mPbBatteryLevel?.progressDrawable?.setTint(batteryColor)
            mPbBatteryLevel?.foreground?.setTint(batteryColor)
        }
    }

    private fun clearBatteryIconTint() {
        mPbBatteryLevel?.progressTintList = null
        mPbBatteryLevel?.progressDrawable?.setTintList(null)
        mPbBatteryLevel?.foreground?.setTintList(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setPower(mPower)
    }

    fun refresh() {
        // Reloads the outline and the default text colour from the current context. An external
        // text colour, if set, is left in place.
        flBatteryOutline?.background = context.getDrawable(DrawableRes.battery_outline_bg)
        if (mTextColor == null) {
            mTvBatteryLevel?.setTextColor(context.getColor(ColorRes.battery_level_textColor))
        }
        setPower(mPower)
    }

    /**
     * 统一外部传入的电池颜色
     */
    fun setBatteryColor(color: Int) {
        mTintColor = color
        mTextColor = color
        applyBatteryColors()
    }

    fun setIsCharging(isCharging: Boolean) {
        DebugLog.logValue("setIsCharging: ", isCharging, TAG)
        mIsCharging = isCharging
        // Re-running setPower rebuilds the drawables for the new charging state.
        setPower(mPower)
        invalidate()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setPower(power: Int) {
        DebugLog.logWithValue("setPower, ", power, TAG)
        mPower = power
        // The foreground is reset on every call, and only the grey charging branch replaces it.
        mPbBatteryLevel?.foreground = context.getDrawable(DrawableRes.battery_outline_bg)
        // Only grey mode has a charging drawable. In normal mode charging changes just the tint,
        // through applyBatteryColors.
        if (mGreyProgress) {
            if (mIsCharging) {
                mPbBatteryLevel?.foreground = context.getDrawable(DrawableRes.battery_outline_charge)
                IpeLog.logDebug(TAG, "setPower, charging")
                mPbBatteryLevel?.progressDrawable =
                    context.getDrawable(DrawableRes.battery_progress_charging_new)
            } else {
                if (mPower > LOW_BATTERY_THRESHOLD_GREY_PROGRESS) {
                    IpeLog.logDebug(TAG, "setPower, not charging")
                    mPbBatteryLevel?.progressDrawable =
                        context.getDrawable(DrawableRes.battery_progress)
                } else {
                    mPbBatteryLevel?.progressDrawable =
                        context.getDrawable(DrawableRes.battery_progress_charging_low)
                }
            }
        } else {
            // The threshold is inclusive, so in normal mode power 10 gets the low drawable and 11
            // gets the high one.
            if (mPower <= LOW_BATTERY_THRESHOLD_NORMAL) {
                IpeLog.logDebug(TAG, "setPower, battery is not enough")
                mPbBatteryLevel?.progressDrawable =
                    context.getDrawable(DrawableRes.battery_progress_charging_low)
            } else {
                IpeLog.logDebug(TAG, "setPower, battery is enough")
                mPbBatteryLevel?.progressDrawable =
                    context.getDrawable(DrawableRes.battery_progress_charging_high)
            }
        }
        mPbBatteryLevel?.progress = mPower
        if (mShowProgress) {
            IpeLog.logDebug(TAG, "setPower, show progress text")
            mTvBatteryLevel?.visibility = VISIBLE
            // The inner format with Locale.US gives ASCII digits whatever the device locale, and
            // the outer "%s" passes them through. For example, 57 becomes "57".
            mTvBatteryLevel?.text = String.format(FORMAT_PROGRESS_STR, String.format(Locale.US, FORMAT_PROGRESS, mPower))
        } else {
            IpeLog.logDebug(TAG, "setPower, hide progress text")
            mTvBatteryLevel?.visibility = GONE
        }
        // This must come after the drawables are set above, or the tint would land on the
        // drawables just replaced.
        applyBatteryColors()
    }

    fun showProgress(show: Boolean) {
        // Only stores the flag. The text visibility changes on the next setPower call, not on
        // invalidate.
        mShowProgress = show
        invalidate()
    }

    companion object {
        private const val TAG = "LinkBatteryView"
        /**
         * Levels at or below these values count as low, using 20 in grey mode and 10 otherwise.
         */
        private const val LOW_BATTERY_THRESHOLD_GREY_PROGRESS = 20
        private const val LOW_BATTERY_THRESHOLD_NORMAL = 10
        private const val FORMAT_PROGRESS = "%d"
        private const val FORMAT_PROGRESS_STR = "%s"
    }
}
