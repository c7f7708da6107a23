/*
 * Shows a toolkit sub-panel (a color picker or another custom view) as a popup next to a toolkit
 * view, sized to its content and placed relative to an anchor button inside that toolkit. A caller
 * builds it, fills it with setCustomizeContent, then calls show, which measures the content, picks
 * a placement and then runs the enter animation. Each placement branch also sets mPivotXValue and
 * mPivotYValue, the point inside the popup that the scale animations grow from and shrink toward.
 * dismiss plays the exit animation first, and the listener on that animation performs the real
 * dismissal. forceUpdate repeats the non-color-picker placement and reapplies the offsets stored
 * in mXOff and mYOff.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat

import com.garberex.appcompat.cardview.COUICardView
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit
import com.valberen.vfxsdk.doodleengine.util.getActivityFromView
import com.valberen.vfxsdk.doodleengine.util.getCurrentWindowHeight
import com.valberen.vfxsdk.doodleengine.util.getCurrentWindowWidth
import com.valberen.vfxsdk.doodleengine.util.getWindowWidth
import com.valberen.vfxsdk.doodleengine.util.isBackGroundBlurAvailable
import com.valberen.vfxsdk.logger.AppLogger

import java.util.Locale

/**
 * PopupWindow subclass whose placement depends on orientation (0 is horizontal, anything else is
 * treated as vertical) and on movable, which selects placement against the toolkit's rotated main
 * view instead of fixed window breakpoints.
 */
@SuppressLint("InflateParams")
class DeToolKitPopupWindow(
    private val context: Context,
    private var orientation: Int,
    private var movable: Boolean,
    private val paintView: PaintView
) :
    PopupWindow(context, null, 0) {

    private val TAG = "DeToolKitPopupWindow"

    /**
     * Duration in milliseconds shared by the enter animation, the exit animation and the
     * blur-wrapper fade.
     */
    private val mDuration: Long = 300
    /**
     * Last offsets computed by showPopupWindowPosition; forceUpdate passes them to update() after
     * recomputing placement.
     */
    private var mXOff = 0
    private var mYOff = 0
    /**
     * Subtracted from the window height to cap a color picker's height on its first show.
     */
    private var mMaxHeight: Float
    /**
     * Width and height breakpoints that select the layout regime when the toolkit is not movable.
     */
    private var mHeightLimit: Float
    private var mWidthLimit: Float
    /**
     * Gap between toolkit and popup; getCompactOffset uses it minus the window shadow padding.
     */
    private var mWindowOffset: Float
    private var mToolkitShadowPadding: Float
    private var mToolkitMargin: Float
    private var mToolkitScaleHeight: Float
    /**
     * Gap and threshold for the color-picker placements that sit above or below the main view's
     * centre and fall back to a side position when the popup would reach too close to the
     * toolkit's edge.
     */
    private var mWindowOffsetFold: Float
    private val mWindowShadowPadding: Float
    private val mWindowOffsetFoldThre: Float
    private val mInterpolator: Interpolator
    /**
     * Pivot in pixels from the content view's top-left, used with Animation.ABSOLUTE, so 0 means
     * the left or top edge and measuredWidth or measuredHeight means the right or bottom edge.
     */
    private var mPivotXValue = 0F
    private var mPivotYValue = 0F

    private val mPaintView: PaintView
    private var mMovable: Boolean
    private val mAnimationListener: Animation.AnimationListener
    private var mCustomViewContainer: COUICardView? = null

    /**
     * True from the start of the exit animation until the window is actually dismissed; a second
     * dismiss() in that window skips the animation.
     */
    private var mIsDismissing = false
    /**
     * Kept so resetBlurViewAlpha can cancel a fade that is still running when the popup is shown
     * again.
     */
    private var mBlurViewExitAnimator: Animator? = null
    private var mUseBlurView = false

    private var mJudgment: Int

    init {
        mMaxHeight = context.resources.getDimension(R.dimen.de_toolkit_color_picker_max_height)
        mHeightLimit = context.resources.getDimension(R.dimen.de_toolkit_breakpoint_y)
        mWidthLimit = context.resources.getDimension(R.dimen.de_toolkit_breakpoint_x)
        mWindowOffset = context.resources.getDimension(R.dimen.de_toolkit_popup_window_offset)
        mToolkitShadowPadding =
            context.resources.getDimension(R.dimen.de_toolkit_shadow_padding)
        mToolkitMargin = context.resources.getDimension(R.dimen.de_toolkit_margin_to_border)
        mToolkitScaleHeight = context.resources.getDimension(R.dimen.de_toolkit_height_scale)
        mWindowOffsetFold = context.resources.getDimension(R.dimen.de_toolkit_popup_window_offset_fold)
        mWindowShadowPadding = context.resources.getDimension(R.dimen.de_toolkit_popup_window_shadow_padding) * 1.0f
        mWindowOffsetFoldThre = context.resources.getDimension(R.dimen.de_toolkit_popup_window_offset_fold_thre) * 1.0f
        mInterpolator = AnimationUtils.loadInterpolator(context, R.anim.curve_opacity_inout)
        mPivotXValue = 0.5f
        mPivotYValue = 1.0f
        mPaintView = paintView
        mMovable = movable

        // Attached only to the exit alpha animation, so its end is what finally removes the window
        // through dismissInternal.
        mAnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mIsDismissing = true
            }

            override fun onAnimationEnd(animation: Animation) {
                dismissInternal()
                mIsDismissing = false
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        }
        val contentView: View
        // Blur-capable devices get the layout with a card container that holds the custom view;
        // otherwise the layout's root is used directly, and setCustomizeContent casts it to
        // FrameLayout.
        if (isBackGroundBlurAvailable()) {
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.de_toolkit_popup_window_content_anim_two, null)
            mCustomViewContainer = contentView.findViewById(R.id.custom_view_container)
            mCustomViewContainer?.outlineSpotShadowColor =
                context.resources.getColor(R.color.popup_shadow_color, null)
            mUseBlurView = true
        } else {
            mUseBlurView = false
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.de_toolkit_popup_window_content, null)
        }
        setContentView(contentView)
        AppLogger.PAINT.d(TAG, "mUseBlurView:$mUseBlurView")
        // A transparent background leaves all visible styling to the inflated layout.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true
        // The popup does not take focus when IPESettingManager reports stylus support.
        isFocusable = !IPESettingManager.isSupportStylus(context)
        // Without an Activity behind the context there is no activity window to attach to, so the
        // popup becomes an application overlay window.
        windowLayoutType =
            if (getActivityFromView(context) == null) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else windowLayoutType

        // Clearing the platform transitions leaves animateEnter and animateExit as the only show
        // and hide effects.
        exitTransition = null
        enterTransition = null

        // 0 is the horizontal toolkit orientation
        if (orientation == 0) {
            mPivotXValue = contentView.measuredWidth / 2f
            mPivotYValue = contentView.measuredHeight.toFloat()
        } else {
            mPivotXValue = contentView.measuredWidth.toFloat()
            mPivotYValue = contentView.measuredHeight / 2f
        }

        mJudgment = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_breakpoint_x)
    }

    /**
     * Adds content to the card container when the blur layout is in use, otherwise to the root
     * FrameLayout, and returns the popup's content view. Corner radius on the card depends on the
     * content: a DeToolkitColorPicker gets the extra-large radius only when the window width
     * exceeds the small-limit dimension, and every other view, or a narrow window, gets the large
     * radius.
     */
    fun setCustomizeContent(content: View): View {

        AppLogger.PAINT.d(TAG, "set customize content:$content contentView:${contentView}")
        AppLogger.PAINT.d(TAG, "getWindowWidth(context):${getWindowWidth(context)}")
        val limits = context.resources.getDimension(R.dimen.de_toolkit_color_picker_small_limit)
        if (mCustomViewContainer != null) {
            mCustomViewContainer!!.addView(content)
            if (content is DeToolkitColorPicker) {
                if (getWindowWidth(context) > limits) {
                    mCustomViewContainer?.setRadius(context.resources.getDimension(R.dimen.coui_round_corner_xxl))
                } else {
                    mCustomViewContainer?.setRadius(context.resources.getDimension(R.dimen.coui_round_corner_l))
                }
            } else {
                mCustomViewContainer?.setRadius(context.resources.getDimension(R.dimen.coui_round_corner_l))
            }
        } else {
            (contentView as FrameLayout).addView(content)
        }
        return contentView
    }

    /**
     * Changes only the value the non-movable placement branches read; the pivots chosen in init
     * are not recomputed.
     */
    internal fun setToolkitOrientation(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * Measures the content with unspecified specs and sets the window size from the result. Only
     * for a color picker is the width clamped to the display width and the height capped to the
     * window height minus mMaxHeight; isUpdateFlage turns that height cap off. Example: window
     * 2000 px, mMaxHeight 300 px, measured 1800 px gives height 1700; with isUpdateFlage true it
     * stays 1800.
     */
    fun measurePopupWindow(isColorpiker: Boolean, isUpdateFlage: Boolean = false) {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
        // Display width in pixels, not the current window width used by the placement methods.
        val screenWidth: Int = getScreenWidthDirectly(context)
        val actualWidth = contentView.measuredWidth
        val finalWidth =
            if (isColorpiker && actualWidth > screenWidth) screenWidth else actualWidth

        val activity = getActivityFromView(context)
        // Window height comes from the activity when there is one, else from the WindowManager's
        // current window metrics.
        val windowHight: Int = if (activity != null) {
            getCurrentWindowHeight(activity)
        } else {
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.height()
        }

        setWidth(finalWidth)
        setHeight(if (isColorpiker && !isUpdateFlage && contentView.measuredHeight > windowHight - mMaxHeight.toInt()) windowHight - mMaxHeight.toInt() else contentView.measuredHeight)

        AppLogger.PAINT.d(
            TAG,
            "measurePopupwindow: popWindowHeight:$height, popWindowWidth:$width"
        )

        AppLogger.PAINT.d(
            TAG,
            "measurePopupwindow: windowHeight:$windowHight, windowWidth:$windowHight"
        )


        val r1 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            80f,
            paintView.context.resources.displayMetrics
        )
        AppLogger.PAINT.d(
            TAG,
            "measurePopupwindow: 80dp: ${r1}"
        )

        val r2 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            732f,
            paintView.context.resources.displayMetrics
        )
        AppLogger.PAINT.d(
            TAG,
            "measurePopupwindow: 732dp: ${r2}"
        )
    }

    /**
     * Gap between toolkit and popup in pixels: the window offset minus the shadow padding, plus 16
     * dp when the toolkit is a compact Toolkit. Example: offset 24 px and padding 8 px give 16; at
     * density 2 a compact toolkit adds 32, for 48.
     */
    private fun getCompactOffset(toolkit: View): Int {
        var offsetHeight = (mWindowOffset - mWindowShadowPadding).toInt()
        val mToolkit = (toolkit as? Toolkit?)
        if (mToolkit?.compact == true) {
            offsetHeight += TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                context.resources.displayMetrics
            ).toInt()
            AppLogger.PAINT.d(
                TAG,
                "Toolkit compact at bottom with adjusted windowOffset: $offsetHeight"
            )
        }
        return offsetHeight
    }

    /**
     * Places the popup for everything except the color picker. Offsets are relative to
     * showAsDropDown on the toolkit: in LTR the popup's left edge sits at the toolkit's left plus
     * xOff; in RTL its right edge sits at the toolkit's right plus xOff, which is why the RTL
     * formulas add the toolkit and content widths. yOff is measured from the toolkit's bottom, so
     * -(toolkit height + content height + gap) puts the popup above the toolkit.
     */
    private fun showPopupWindowPosition(anchor: View, toolkit: View, isColorPicker: Boolean) {
        if (toolkit is Toolkit) {
            // A compact toolkit keeps its existing measurements; otherwise the anchor and content
            // are measured again before their sizes are read.
            if (!toolkit.compact) {
                anchor.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
        }

        // Positions in window coordinates; differences against baseViewLoc turn them into
        // toolkit-relative values.
        val anchorLoc = getViewPos(anchor)
        val baseViewLoc = getViewPos(toolkit)

        val activity = getActivityFromView(context)
        val windowHeight = if (activity != null) {
            getCurrentWindowHeight(activity)
        } else {
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.height()
        }
        val windowWidth = if (activity != null) {
            getCurrentWindowWidth(activity)
        } else {
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.width()
        }

        // Direction comes from the default locale, not from the view's resolved layout direction.
        val isLTR = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR

        // Shrinks the content uniformly to fit the window width. Example: window 900 px and
        // content 1200 px give a scale of 0.75 on both axes.
        if (windowWidth < contentView.measuredWidth) {
            contentView.scaleX = (windowWidth.toFloat() / contentView.measuredWidth)
            contentView.scaleY = (windowWidth.toFloat() / contentView.measuredWidth)
        }

        var xOff = 0
        var yOff = 0

        AppLogger.PAINT.d(
            TAG,
            "window size: $windowWidth $windowHeight, limit: $mWidthLimit, $mHeightLimit"
        )
        val compactOffset = getCompactOffset(toolkit)
        // A movable toolkit chooses the popup's side from its main view's rotation; 0, 90 and -90
        // degrees are the only cases handled.
        if (mMovable) {
            val toolkitBg = toolkit.findViewById<View>(R.id.main_view)
            val toolkitLoc = getViewPos(toolkitBg)
            // Place the popup beside the toolkit according to the rotation of its main view
            if (toolkitBg.rotation == 0.0f) {
                // Anchor centre relative to the toolkit's left. Example in LTR: toolkit at x 100,
                // anchor at x 400 and 80 wide, content 600 wide give anchorCenterX 340 and xOff
                // 40. The popup then spans 140 to 740, and the pivot of 300 is its middle, under
                // the anchor. The checks that follow shift it back inside the window if either
                // edge falls outside.
                val anchorCenterX = anchorLoc[0] - baseViewLoc[0] + anchor.measuredWidth / 2
                if (isLTR) {
                    xOff = anchorCenterX - contentView.measuredWidth / 2
                    if (baseViewLoc[0] + xOff < 0) {
                        xOff = -baseViewLoc[0]
                    } else if (baseViewLoc[0] + xOff + contentView.measuredWidth > windowWidth) {
                        xOff =
                            windowWidth - contentView.measuredWidth - baseViewLoc[0]
                    }
                    mPivotXValue = (anchorCenterX - xOff).toFloat()
                } else {
                    xOff = -toolkit.measuredWidth + anchorCenterX + contentView.measuredWidth / 2
                    if (baseViewLoc[0] + toolkit.measuredWidth + xOff - contentView.measuredWidth < 0) {
                        xOff =
                            contentView.measuredWidth - baseViewLoc[0] - toolkit.measuredWidth
                    } else if (baseViewLoc[0] + toolkit.measuredWidth + xOff > windowWidth) {
                        xOff =
                            windowWidth - baseViewLoc[0] - toolkit.measuredWidth
                    }
                    mPivotXValue = (toolkit.measuredWidth - anchorCenterX + xOff).toFloat()
                }
                // A main view in the lower half of the toolkit gets the popup above it, with its
                // bottom at the main view's top plus shadow padding minus the gap. Otherwise the
                // popup's top goes just below the main view, and the pivot moves to the matching
                // edge.
                if (toolkitBg.y > toolkit.measuredHeight / 2) {
                    yOff = toolkitLoc[1] + mToolkitShadowPadding.toInt() - baseViewLoc[1] - toolkit.measuredHeight - contentView.measuredHeight - compactOffset
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    yOff = toolkitLoc[1] + toolkitBg.measuredHeight - mToolkitShadowPadding.toInt() - baseViewLoc[1] - toolkit.measuredHeight + compactOffset
                    mPivotYValue = 0.0f
                }
                showAsDropDown(toolkit, xOff, yOff)
            } else if (toolkitBg.rotation == 90.0f) {
                // With the main view rotated, the anchor's measured width runs vertically, so it
                // serves as the anchor's vertical extent; its sign differs between the 90 and -90
                // cases. The popup is centred on that point and then clamped so its top stays
                // between 0 and the window height minus its own height.
                val anchorCenterY = anchorLoc[1] - baseViewLoc[1] + anchor.measuredWidth / 2
                yOff = -toolkit.measuredHeight + anchorCenterY - contentView.measuredHeight / 2
                if (baseViewLoc[1] + toolkit.measuredHeight + yOff < 0) {
                    yOff = -baseViewLoc[1] - toolkit.measuredHeight
                } else if (baseViewLoc[1] + toolkit.measuredHeight + yOff + contentView.measuredHeight > windowHeight) {
                    yOff = windowHeight - contentView.measuredHeight - baseViewLoc[1] - toolkit.measuredHeight
                }
                mPivotYValue = (anchorCenterY - toolkit.measuredHeight - yOff).toFloat()
                // Horizontally the popup starts at the main view's window x less the shadow
                // padding, plus the gap, and grows from its left edge (pivot x 0).
                val toolkitLeft = toolkitLoc[0] - mToolkitShadowPadding.toInt() - baseViewLoc[0]
                if (isLTR) {
                    xOff = toolkitLeft + compactOffset
                } else {
                    xOff = -toolkit.measuredWidth + toolkitLeft + compactOffset + contentView.measuredWidth
                }
                mPivotXValue = 0.0f
                showAsDropDown(toolkit, xOff, yOff)
            } else if (toolkitBg.rotation == -90.0f) {
                val anchorCenterY = anchorLoc[1] - baseViewLoc[1] - anchor.measuredWidth / 2
                yOff = -toolkit.measuredHeight + anchorCenterY - contentView.measuredHeight / 2
                if (baseViewLoc[1] + toolkit.measuredHeight + yOff < 0) {
                    yOff = -baseViewLoc[1] - toolkit.measuredHeight
                } else if (baseViewLoc[1] + toolkit.measuredHeight + yOff + contentView.measuredHeight > windowHeight) {
                    yOff = windowHeight - contentView.measuredHeight - baseViewLoc[1] - toolkit.measuredHeight
                }
                mPivotYValue = (anchorCenterY - toolkit.measuredHeight - yOff).toFloat()
                // Mirror of the 90-degree case: the popup's right edge ends at the main view's x
                // plus shadow padding, minus the gap, and it grows from that right edge.
                val toolkitRight = toolkitLoc[0] + mToolkitShadowPadding.toInt() - baseViewLoc[0]
                if (isLTR) {
                    xOff = toolkitRight - contentView.measuredWidth - compactOffset
                } else {
                    xOff = -toolkit.measuredWidth + toolkitRight - compactOffset
                }
                mPivotXValue = contentView.measuredWidth.toFloat()
                showAsDropDown(toolkit, xOff, yOff)
            }
            // Stored for forceUpdate.
            mXOff = xOff
            mYOff = yOff
        } else {
            if (orientation == 0) {
                // A wide window, or a true third argument, centres the popup over the anchor above
                // the toolkit; otherwise it is centred over the whole toolkit.
                if (windowWidth > mWidthLimit || isColorPicker) {
                    if (isLTR) {
                        xOff =
                            (anchorLoc[0] - baseViewLoc[0]) + anchor.measuredWidth / 2 - contentView.measuredWidth / 2
                        if (baseViewLoc[0] + xOff < 0) {
                            xOff = -baseViewLoc[0]
                        } else if (baseViewLoc[0] + xOff + contentView.measuredWidth > windowWidth) {
                            xOff =
                                windowWidth - contentView.measuredWidth - baseViewLoc[0]
                        }
                        mPivotXValue = (anchorLoc[0] - baseViewLoc[0] + anchor.measuredWidth / 2 - xOff).toFloat()
                    } else {
                        xOff =
                            -toolkit.measuredWidth + (anchorLoc[0] - baseViewLoc[0]) + anchor.measuredWidth / 2 + contentView.measuredWidth / 2
                        mPivotXValue =
                            (toolkit.measuredWidth - (anchorLoc[0] - baseViewLoc[0] + anchor.measuredWidth / 2 - xOff)).toFloat()
                    }
                    yOff =
                        -(toolkit.measuredHeight + contentView.measuredHeight + compactOffset)
                    showAsDropDown(toolkit, xOff, yOff)
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    // Centres the popup over the toolkit. In RTL the right edge lands at the
                    // toolkit's right + contentWidth/2 - toolkitWidth/2, which is the same
                    // centring.
                    if (isLTR) {
                        xOff =
                            toolkit.measuredWidth / 2 - contentView.measuredWidth / 2
                    } else {
                        xOff = contentView.measuredWidth / 2 - toolkit.measuredWidth / 2
                    }
                    yOff =
                        -(toolkit.measuredHeight + contentView.measuredHeight + compactOffset)
                    showAsDropDown(toolkit, xOff, yOff)
                    // The pivot still points at the anchor in LTR, so the popup appears to grow
                    // from the button even when it is centred on the toolkit.
                    if (isLTR) {
                        mPivotXValue = ((anchorLoc[0] - baseViewLoc[0]) + anchor.measuredWidth / 2 - xOff).toFloat()
                    } else {
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }
            } else {
                // A vertical toolkit gets the popup on its left in both directions: in LTR its
                // left edge is a content width to the left of the toolkit; in RTL its right edge
                // is at the toolkit's left.
                xOff =
                    -(if (isLTR) contentView.measuredWidth else toolkit.measuredWidth)
                // Centres the popup on the anchor vertically, then clamps it to the window.
                // Example: toolkit top 200 and height 800, anchor top 500 and height 100, content
                // 400 give yOff -650. The popup top is then 350 and its centre 550, the anchor's
                // centre, which also makes pivot y 200.
                yOff =
                    anchorLoc[1] + anchor.measuredHeight / 2 - contentView.measuredHeight / 2 - baseViewLoc[1] - toolkit.measuredHeight
                if (baseViewLoc[1] + toolkit.measuredHeight + yOff + contentView.measuredHeight > windowHeight) {
                    yOff =
                        windowHeight - contentView.measuredHeight - baseViewLoc[1] - toolkit.measuredHeight
                } else if (baseViewLoc[1] + yOff < -toolkit.measuredHeight) {
                    yOff =
                        -baseViewLoc[1] - toolkit.measuredHeight
                }
                showAsDropDown(toolkit, xOff, yOff)
                mPivotXValue = contentView.measuredWidth.toFloat()
                mPivotYValue = (anchorLoc[1] + anchor.measuredHeight / 2 - (baseViewLoc[1] + yOff + toolkit.measuredHeight)).toFloat()
            }
            mXOff = xOff
            mYOff = yOff
        }
    }

    /**
     * PopupWindow's own outside-touch dismissal also comes through here, so it is animated as
     * well.
     */
    override fun dismiss() {
        if (!mIsDismissing) {
            animateExit()
        } else {
            dismissInternal()
        }
    }

    /**
     * Clears the flag after the real dismissal so the next show/dismiss cycle animates again.
     */
    private fun dismissInternal() {
        super.dismiss()
        mIsDismissing = false
    }

    /**
     * Location in window coordinates; v must be non-null or the !! throws.
     */
    private fun getViewPos(v: View?): IntArray {
        val loc = IntArray(2)
        v!!.getLocationInWindow(loc)
        return loc
    }

    private fun getScreenWidthDirectly(ctx: Context): Int {
        return ctx.resources.displayMetrics.widthPixels
    }

    /**
     * measurePopupWindow must run first because the placement reads the measured sizes, and
     * animateEnter must run last because it reads the pivots the placement sets. position is only
     * read on the color-picker path; isDrawConnected is passed as the other placement's third
     * argument.
     */
    @SuppressLint("AppBundleLocaleChanges")
    fun show(
        anchor: View,
        toolkit: View,
        position: Int,
        isColorPicker: Boolean,
        isUpdateFlage: Boolean = false,
        isDrawConnected: Boolean = false
    ) {
        if (isColorPicker) {
            measurePopupWindow(true, isUpdateFlage)
            showColorPickerPopupWindowPosition(anchor, toolkit, position)
        } else {
            measurePopupWindow(false)
            showPopupWindowPosition(anchor, toolkit, isDrawConnected)
        }
        animateEnter()
    }

    /**
     * Builds an alpha animator for the popup wrapper view inside the blur layout. It returns null
     * when that view is absent or an exception is thrown while building it.
     */
    private fun createFadeOutBlurViewAnimator(
        startValue: Float,
        endValue: Float,
        duration: Long,
        interpolator: Interpolator?
    ): Animator? {
        try {
            val realPopupView = contentView.findViewById<View>(R.id.coui_popup_wrapper)
            realPopupView?.let {
                val alphaAnimator =
                    ValueAnimator.ofFloat(startValue, endValue)
                alphaAnimator.duration = duration
                alphaAnimator.addUpdateListener { animation ->
                    realPopupView.alpha = animation.animatedValue as Float
                }
                alphaAnimator.interpolator = interpolator
                AppLogger.PAINT.d(TAG, "create blur animator")
                return alphaAnimator
            }
        } catch (e: Exception) {
            AppLogger.PAINT.d(TAG, "fadeOutBlurView error:$e")
        }
        return null
    }

    /**
     * Resetting the wrapper alpha first cancels any exit fade still running and makes the wrapper
     * opaque, so a reshown popup is visible. The content then scales from 0.8 to 1 around the
     * pivot while fading in.
     */
    private fun animateEnter() {
        AppLogger.PAINT.d(TAG, "animateEnter")
        if (mUseBlurView) {
            resetBlurViewAlpha(contentView)
        }
        val scaleAnimation =
            ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.ABSOLUTE, mPivotXValue, Animation.ABSOLUTE, mPivotYValue)
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        scaleAnimation.duration = mDuration
        scaleAnimation.interpolator = mInterpolator
        alphaAnimation.duration = mDuration
        alphaAnimation.interpolator = mInterpolator
        // false lets each child keep the interpolator set on it instead of sharing the set's.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        contentView.startAnimation(animationSet)
    }

    /**
     * Reverse of animateEnter around the same pivot. The alpha animation's listener first sets
     * mIsDismissing and finally calls dismissInternal.
     */
    private fun animateExit() {
        AppLogger.PAINT.d(TAG, "animateExit")
        val scaleAnimation =
            ScaleAnimation(
                    1F,
                    0.8f,
                    1F,
                    0.8f,
                    Animation.ABSOLUTE,
                    mPivotXValue,
                    Animation.ABSOLUTE,
                    mPivotYValue
            )
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        scaleAnimation.duration = mDuration
        scaleAnimation.interpolator = mInterpolator
        alphaAnimation.duration = mDuration
        alphaAnimation.interpolator = mInterpolator
        alphaAnimation.setAnimationListener(mAnimationListener)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        contentView.startAnimation(animationSet)

        // The blur wrapper fades on its own animator, kept in mBlurViewExitAnimator so a later
        // show can cancel it.
        if (mUseBlurView) {
            mBlurViewExitAnimator = createFadeOutBlurViewAnimator(1.0f, 0.0f, mDuration, mInterpolator)
            mBlurViewExitAnimator?.start()
        }
    }

    /**
     * Cancels the exit fade and sets the wrapper's alpha back to 1; it does nothing when the
     * wrapper is absent and logs any exception.
     */
    private fun resetBlurViewAlpha(view: View?) {
        AppLogger.PAINT.d(TAG, "resetBlurViewAlpha")
        try {
            val realPopupView = view?.findViewById<View>(R.id.coui_popup_wrapper)
            realPopupView?.let {
                mBlurViewExitAnimator?.cancel()
                it.alpha = 1.0f
                AppLogger.PAINT.d(TAG, "reset blurView.alpha = 1.0f, blurView:$it")
                it.invalidate()
            }
        } catch (ex: Exception) {
            AppLogger.PAINT.d(TAG, "resetBlurViewAlpha error:$ex")
        }
    }

    /**
     * Recomputes size and placement on the non-color-picker path with a false third argument, then
     * applies the stored offsets and new size to the window through update.
     */
    fun forceUpdate(anchor: View, toolkit: View) {
        measurePopupWindow(false)
        showPopupWindowPosition(anchor, toolkit, false)
        update(toolkit, mXOff, mYOff, width, height)

    }

    /**
     * Places the color picker. For a movable toolkit the position code selects a slot around the
     * main view and a pivot on the matching edge; a non-movable toolkit uses the window-size
     * breakpoints and the orientation instead.
     */
    private fun showColorPickerPopupWindowPosition(anchor: View, toolkit: View, position: Int) {
        if (toolkit is Toolkit) {
            if (!toolkit.compact) {
                anchor.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
        }
        val anchorLoc = getViewPos(anchor)
        val baseViewLoc = getViewPos(toolkit)

        val activity = getActivityFromView(context)
        val windowHeight = if (activity != null) {
            getCurrentWindowHeight(activity)
        } else {
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.height()
        }
        val windowWidth = if (activity != null) {
            getCurrentWindowWidth(activity)
        } else {
            context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.width()
        }

        val isLTR = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR

        if (windowWidth < contentView.measuredWidth) {
            contentView.scaleX = (windowWidth.toFloat() / contentView.measuredWidth)
            contentView.scaleY = (windowWidth.toFloat() / contentView.measuredWidth)
        }

        var xOff = 0
        var yOff = 0
        val compactOffset = getCompactOffset(toolkit)
        // Fold gap and border margin, each less the window shadow padding, in whole pixels.
        val windowOffsetFold = (mWindowOffsetFold - mWindowShadowPadding).toInt()
        var widthMargin = (mToolkitMargin - mWindowShadowPadding).toInt()

        AppLogger.PAINT.d(TAG, "window size: $windowWidth $windowHeight, limit: $mWidthLimit, $mHeightLimit")
        if (mMovable) {
            val toolkitBg = toolkit.findViewById<View>(R.id.main_view)
            val toolkitLoc = getViewPos(toolkitBg)
            when (position) {
                0 -> {
                    // popupY is measured from the toolkit's top: the main view's centre plus half
                    // the scaled height plus the fold gap, so the popup starts below the main
                    // view. If its bottom would pass the toolkit height minus the threshold (e.g.
                    // 1500 + 600 > 2000 - 100), it moves sideways by the scaled height plus gap
                    // and up so its top sits near the main view's centre.
                    var popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] + mToolkitScaleHeight.toInt() / 2 + windowOffsetFold
                    if (contentView.measuredHeight + popupY > toolkit.measuredHeight - mWindowOffsetFoldThre) {
                        widthMargin = (mToolkitMargin + mToolkitScaleHeight + windowOffsetFold).toInt()
                        popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] - (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt()
                    }
                    if (isLTR) {
                        xOff = widthMargin
                    } else {
                        xOff = -toolkit.measuredWidth + contentView.measuredWidth + widthMargin
                    }
                    mPivotXValue = 0.0f
                    // Subtracting the toolkit height converts the toolkit-relative top into an
                    // offset from the toolkit's bottom, which showAsDropDown expects.
                    yOff = popupY - toolkit.measuredHeight
                    mPivotYValue = 0.0f
                }

                1 -> {
                    // The popup's left edge lines up with the anchor's left in LTR, or its right
                    // edge with the anchor's right in RTL, and it opens below the main view.
                    xOff = anchorLoc[0] - baseViewLoc[0]
                    if (isLTR) {
                        mPivotXValue = 0.0f
                    } else {
                        xOff = -toolkit.measuredWidth + xOff + anchor.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff =
                        toolkitLoc[1] + toolkitBg.measuredHeight - mToolkitShadowPadding.toInt() - baseViewLoc[1] - toolkit.measuredHeight + compactOffset
                    mPivotYValue = 0.0f
                }

                2 -> {
                    // The popup's right edge sits at the window width minus the margin, with the
                    // same below-or-fallback rule as case 0.
                    val rightEdge = windowWidth - widthMargin
                    xOff = rightEdge - baseViewLoc[0] - contentView.measuredWidth
                    var popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] + mToolkitScaleHeight.toInt() / 2 + windowOffsetFold
                    if (contentView.measuredHeight + popupY > toolkit.measuredHeight - mWindowOffsetFoldThre) {
                        xOff = rightEdge - baseViewLoc[0] - (mToolkitScaleHeight + mWindowOffsetFold).toInt() - contentView.measuredWidth
                        popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] - (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt()
                    }
                    if (isLTR) {
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    } else {
                        xOff =
                            -toolkit.measuredWidth + xOff + contentView.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff = popupY - toolkit.measuredHeight
                    mPivotYValue = 0.0f
                }

                3 -> {
                    // Uses the same left-edge rule as the 90-degree case. In LTR the popup's top
                    // aligns with the anchor's top; in RTL its bottom aligns with the anchor's top
                    // plus the anchor width.
                    val toolkitLeft = toolkitLoc[0] - mToolkitShadowPadding.toInt() - baseViewLoc[0]
                    val anchorY = anchorLoc[1] - baseViewLoc[1]
                    if (isLTR) {
                        yOff = -toolkit.measuredHeight + anchorY
                        mPivotYValue = 0.0f
                        xOff = toolkitLeft + compactOffset
                    } else {
                        xOff = -toolkit.measuredWidth + toolkitLeft + compactOffset + contentView.measuredWidth
                        yOff = -toolkit.measuredHeight + anchorY + anchor.measuredWidth - contentView.measuredHeight
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    }
                    mPivotXValue = 0.0f
                }

                5 -> {
                    // Uses the same right-edge rule as the -90-degree case, with the vertical
                    // alignment reversed between LTR and RTL.
                    val toolkitRight = toolkitLoc[0] + mToolkitShadowPadding.toInt() - baseViewLoc[0]
                    val anchorY = anchorLoc[1] - baseViewLoc[1]
                    if (isLTR) {
                        xOff = toolkitRight - contentView.measuredWidth - compactOffset
                        yOff = -toolkit.measuredHeight + anchorY - contentView.measuredHeight
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    } else {
                        xOff = -toolkit.measuredWidth + toolkitRight - compactOffset
                        yOff = -toolkit.measuredHeight + anchorY - anchor.measuredWidth
                        mPivotYValue = 0.0f
                    }
                    mPivotXValue = contentView.measuredWidth.toFloat()
                }

                6 -> {
                    // Mirror of case 0 above the main view: if the popup's top would come within
                    // the threshold of the toolkit's top, the margin widens and the popup drops so
                    // its bottom sits near the main view's centre.
                    var popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] - mToolkitScaleHeight.toInt() / 2 - windowOffsetFold - contentView.measuredHeight
                    if (popupY < mWindowOffsetFoldThre) {
                        widthMargin = (mToolkitMargin + mToolkitScaleHeight + windowOffsetFold).toInt()
                        popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] + (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt() - contentView.measuredHeight
                    }
                    if (isLTR) {
                        xOff = widthMargin
                    } else {
                        xOff = -toolkit.measuredWidth + contentView.measuredWidth + widthMargin
                    }
                    mPivotXValue = 0.0f
                    yOff = -toolkit.measuredHeight + popupY
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                7 -> {
                    xOff = anchorLoc[0] - baseViewLoc[0]
                    if (isLTR) {
                        mPivotXValue = 0.0f
                    } else {
                        xOff = -toolkit.measuredWidth + xOff + anchor.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    // The popup's bottom sits at the main view's top plus shadow padding, minus
                    // the gap.
                    yOff =
                        -toolkit.measuredHeight + (toolkitLoc[1] + mToolkitShadowPadding.toInt() - baseViewLoc[1]) - contentView.measuredHeight - compactOffset
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                8 -> {
                    val rightEdge = windowWidth - widthMargin
                    xOff = rightEdge - baseViewLoc[0] - contentView.measuredWidth
                    // Mirror of case 2 above the main view, with the same fallback test as case 6.
                    var popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] - mToolkitScaleHeight.toInt() / 2 - windowOffsetFold - contentView.measuredHeight
                    if (popupY < mWindowOffsetFoldThre) {
                        xOff = rightEdge - baseViewLoc[0] - (mToolkitScaleHeight + mWindowOffsetFold).toInt() - contentView.measuredWidth
                        popupY = toolkitLoc[1] + toolkitBg.measuredHeight / 2 - baseViewLoc[1] + (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt() - contentView.measuredHeight
                    }
                    if (isLTR) {
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    } else {
                        xOff =
                            -toolkit.measuredWidth + xOff + contentView.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff = -toolkit.measuredHeight + popupY
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                else -> {
                    // Any other code shows the popup at zero offsets and keeps the previous
                    // pivots.
                    yOff = 0
                }
            }
            showAsDropDown(toolkit, xOff, yOff)
        } else {
            val windowWidthF = windowWidth.toFloat()
            // Small windows in both directions centre the popup in the paint view's window. The
            // pivot is derived assuming the popup sits in the middle: window 1000 and content 600
            // put its left at 200, so an anchor at 500 and 100 wide gives pivot x 350.
            if (windowWidthF <= mWidthLimit && windowHeight <= mHeightLimit) {
                showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                if (orientation == 0) {
                    mPivotXValue = anchorLoc[0] + anchor.measuredWidth / 2f - (windowWidthF / 2f - contentView.measuredWidth / 2f)
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    mPivotXValue = contentView.measuredWidth.toFloat()
                    mPivotYValue = (anchorLoc[1] - (windowHeight / 2 - contentView.measuredHeight / 2)).toFloat()
                }
            } else if (windowWidthF <= mWidthLimit) {
                if (orientation == 0) {
                    if (isLTR) {
                        // A narrow but tall window centres the popup over the toolkit and above
                        // it, or centres it in the window for a vertical toolkit.
                        showAsDropDown(
                            toolkit,
                            toolkit.measuredWidth / 2 - contentView.measuredWidth / 2,
                            -(toolkit.measuredHeight + contentView.measuredHeight)
                        )
                        mPivotXValue = 0.0f
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    } else {
                        showAsDropDown(
                            toolkit,
                            contentView.measuredWidth / 2 - toolkit.measuredWidth / 2,
                            -(toolkit.measuredHeight + contentView.measuredHeight)
                        )
                        mPivotXValue = contentView.measuredWidth.toFloat()
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    }
                } else {
                    showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                    mPivotXValue = contentView.measuredWidth.toFloat()
                    mPivotYValue = 0.0f
                }
            } else if (windowHeight <= mHeightLimit) {
                if (orientation == 0) {
                    showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                    mPivotXValue = if (!isLTR) contentView.measuredWidth.toFloat() else 0.0f
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    // A wide but short window with a vertical toolkit puts the popup on its left,
                    // vertically centred on the toolkit.
                    xOff = -(if (isLTR) contentView.measuredWidth else toolkit.measuredWidth)
                    showAsDropDown(
                        toolkit,
                        xOff,
                        -(toolkit.measuredHeight / 2 + contentView.measuredHeight / 2)
                    )
                    mPivotXValue = contentView.measuredWidth.toFloat()
                    mPivotYValue = 0.0f
                }
            } else if (orientation == 0) {
                if (isLTR) {
                    // Large window, horizontal toolkit: the popup's left (LTR) or right (RTL) edge
                    // aligns with the anchor, and it sits above the toolkit by mWindowOffset.
                    showAsDropDown(
                        toolkit,
                        anchorLoc[0] - baseViewLoc[0],
                        -(toolkit.measuredHeight + contentView.measuredHeight + mWindowOffset).toInt()
                    )
                    mPivotXValue = 0.0f
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    showAsDropDown(
                        toolkit,
                        anchorLoc[0] - baseViewLoc[0] - toolkit.measuredWidth + anchor.measuredWidth,
                        -(toolkit.measuredHeight + contentView.measuredHeight + mWindowOffset).toInt()
                    )
                    mPivotXValue = contentView.measuredWidth.toFloat()
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }
            } else {
                // Large window, vertical toolkit: the popup goes on the left, and the y offset
                // works out to a popup top at the anchor's top, since baseY + toolkitHeight -
                // (toolkitHeight + baseY - anchorY) = anchorY.
                xOff = -(if (isLTR) contentView.measuredWidth else toolkit.measuredWidth)
                showAsDropDown(
                    toolkit,
                    xOff,
                    -(toolkit.measuredHeight + baseViewLoc[1] - anchorLoc[1])
                )
                mPivotXValue = contentView.measuredWidth.toFloat()
                mPivotYValue = 0.0f
            }
        }
    }
}
