/*
 * Builds a bottom-centered capsule view from a Capsule model. initBaseData inflates the layout and
 * looks up its title, start icon and battery views, and the two-argument constructor then fills
 * them from the model and attaches the layout. Single taps and downward slides from GestureView
 * become numeric actions passed to the registered CapsuleViewCallback. Child views are nullable,
 * so updates through them use safe calls and skip a missing child.
 */
package com.oplus.baselib.ui.capsule.impl.view

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.resources.DimenRes
import app.resources.IdRes
import app.resources.LayoutRes
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.baselib.ui.capsule.impl.model.Capsule

class CapsuleView : GestureView {

    /**
     * Null until setCapsuleViewCallback is called; while null, gestures produce no action.
     */
    private var capsuleViewCallback: CapsuleViewCallback? = null
    /**
     * Set only by the two-argument constructor, so initViewData must not run on a view built with
     * the one-argument constructor.
     */
    private lateinit var mCapsule: Capsule
    /**
     * Root of the inflated layout; findView and the addView in initViewData both need it to be
     * inflated first.
     */
    private var mWholeView: View? = null
    private var mBatteryView: LinkBatteryView? = null //右侧电量展示
    private var mCapsuleTitle: TextView? = null
    private var mStartIcon: ImageView? = null


    constructor(context: Context) : super(context) {}

    /**
     * Relies on initBaseData having already inflated the layout before the model is applied.
     */
    constructor(context: Context, capsule: Capsule) : this(context) {
        mCapsule = capsule
        initViewData()
    }

    private fun findView() {
        if (mWholeView != null) {
            mCapsuleTitle = mWholeView!!.findViewById<TextView>(IdRes.tv_capsule_title)
            mStartIcon = mWholeView!!.findViewById<ImageView>(IdRes.iv_title_start_icon)
            mBatteryView = mWholeView!!.findViewById<LinkBatteryView>(IdRes.lv_battery_view)
        }
        // Clears any drawables the layout placed around the title text.
        mCapsuleTitle?.setCompoundDrawables(null, null, null, null)
    }

    private fun handleCapsuleViewCallback(action: Int) {
        if (capsuleViewCallback != null) {
            capsuleViewCallback!!.onTriggerAction(this, action)
        }
    }

    private fun initViewData() {
        //设置电量信息
        if (mCapsule!!.batteryLevel != null) {
            val power = mCapsule!!.batteryLevel
            if (power != null) {
                // The battery view is made visible only when the model has a level.
                val powerInt = power.toInt()
                mBatteryView?.visibility = VISIBLE
                mBatteryView?.setPower(powerInt)
            }
        }
        val isCharging = mCapsule!!.isCharging
        if (isCharging != null) {
            mBatteryView?.setIsCharging(isCharging)
        }

        //设置title信息
        mCapsuleTitle?.text = mCapsule!!.title

        // 装载图片
        mStartIcon?.let {
            // A drawable from the model wins and the bitmap is only a fallback; with neither, the
            // icon keeps what the layout gives it.
            val drawable: Drawable? = mCapsule!!.getDrawable(it.context)
            if (drawable != null) {
                it.setImageDrawable(drawable)
            } else {
                val iconBitmap = mCapsule!!.iconBitmap
                if (iconBitmap != null) {
                    it.setImageBitmap(iconBitmap)
                }
            }
        }

        val capsuleViewLayoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Anchors the capsule to the bottom center of its FrameLayout parent, raised by the
        // dimension resource.
        capsuleViewLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        capsuleViewLayoutParams.bottomMargin =
            resources.getDimensionPixelOffset(DimenRes.default_xx_dp_78)
        layoutParams = capsuleViewLayoutParams
        addView(mWholeView)

        //设置下滑和单击手势
        triggerSingleTapEnable = true
        triggerSlideDownEnable = true
    }


    /**
     * Null if the title view was not found.
     */
    fun getPaint(): Paint? = mCapsuleTitle?.paint

    override fun initBaseData() {
        super.initBaseData()
        // Inflated without a parent so it can be added as a child in initViewData.
        mWholeView = LayoutInflater.from(context).inflate(LayoutRes.lib_layout_capsule_view, null)
        findView()
    }

    override fun triggerSingleTapUp(event: MotionEvent, context: Context) {
        // single tap triggers action 1
        handleCapsuleViewCallback(1)
    }

    override fun triggerSlideDown() {
        // slide down triggers action 0
        handleCapsuleViewCallback(0)
    }

    fun onIconChangeAnimEnd() {
        // GONE frees the icon's space, while the title only becomes INVISIBLE and keeps its space.
        mStartIcon?.visibility = View.GONE
    }

    fun onTextChangeAnimEnd() {
        mCapsuleTitle?.visibility = View.INVISIBLE
    }

    fun setCapsuleViewCallback(capsuleViewCallback: CapsuleViewCallback?) {
        this.capsuleViewCallback = capsuleViewCallback
    }


    companion object {
        private const val TAG = "CapsuleView"
    }
}
