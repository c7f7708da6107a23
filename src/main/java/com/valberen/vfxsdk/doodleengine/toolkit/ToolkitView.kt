/*
 * Hosts a floating pen toolkit and moves it among nine zones of this view's on-screen bounds.
 * Corner zones show it folded into a small scaled circle around the checked pen. Edge zones show
 * it unfolded, rotated by 90 or -90 degrees on the left and right edges. Touches over the toolkit
 * are intercepted and turned into clicks, long presses or drags, and a drag re-zones the toolkit
 * whenever the finger crosses a grid threshold. On release a throw velocity may pick a new edge
 * zone; then a fold, rotate and unfold animator sequence runs alongside a spring that snaps a
 * tracked point to the zone's target, and both move the main view by relative deltas through the
 * shared mTouchMovePos. initData must run before layout and touches, onGlobalLayout supplies every
 * measurement, and the zone is saved to shared preferences on detach.
 */
package com.valberen.vfxsdk.doodleengine.toolkit

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.view.children
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.RecyclerView

import com.caverock.androidsvg.w_2
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.garberex.appcompat.animation.COUIInEaseInterpolator
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.AbsPenView
import com.valberen.vfxsdk.doodleengine.util.isSmallScreen
import com.valberen.vfxsdk.doodleengine.util.COUIPanelPressHelper
import com.valberen.vfxsdk.doodleengine.util.dp2px
import com.valberen.vfxsdk.logger.AppLogger

import animation.UpdateListener
import animation.BaseBehavior
import animation.DragBehavior
import animation.AnimationScheduler
import animation.AnimProperty
import geometry.Vec2

/**
 * Implements the global layout, spring update and pen-change callbacks itself, so all three kinds
 * of callback read and write the same position, fold and rotation fields below.
 */
class ToolkitView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener, UpdateListener,
    Toolkit.PenViewChangedListener {

    companion object {
        private const val TAG = "ToolkitView"

        /**
         * Key under which the last zone is stored in the toolkit's shared preferences, read by
         * getMoveParam and written on detach.
         */
        private const val SP_MOVE_ZONE = "move_zone"

        /**
         * Milliseconds a finger must stay down before a move event can trigger a long click; it is
         * checked only when ACTION_MOVE arrives, not by a timer.
         */
        private const val LONG_PRESS_TIMEOUT = 500

        /**
         * Progress values on the 0..1000 scale of the fold and unfold animators: the handle starts
         * fading in at 30% of an unfold and fading out at 70% of a fold.
         */
        private const val HANDLE_FADE_IN_START_PROGRESS = 300
        private const val HANDLE_FADE_OUT_START_PROGRESS = 700

        private const val TOUCH_LOG = false
    }

    private var mToolkit: Toolkit? = null
    /**
     * The view that is moved, rotated and made visible; its x, y and rotation hold the toolkit's
     * placement relative to this view.
     */
    private var mMainView: View? = null
    /**
     * Clipped to mOutlineRect and scaled about the checked pen as the fold factor changes.
     */
    private var mContentView: View? = null
    /**
     * The drag_layout view, whose alpha is driven by mHandleFadeAnimator during folds and unfolds.
     */
    private var mHandle: View? = null

    /**
     * Measured size of this view at the last onGlobalLayout, used to build mMovableRect.
     */
    private var mWindowWidth: Int = 0
    private var mWindowHeight: Int = 0

    /**
     * Offset from enter position
     */
    private val mSlideInDeltaY: Int = 200
    /**
     * Distances outside the area from which the slide-in starts: mSlideInDeltaY above the top or
     * below the bottom, mSlideInDeltaX past the right edge.
     */
    private val mSlideInDeltaX = 200

    /**
     * Negated, this is the start x of the slide-in from the left edge for zone 3.
     */
    private val mAloneDeltaX = 828 + 44

    /**
     * Gap between the movable edge and the toolkit, with the shadow padding already subtracted in
     * onGlobalLayout.
     */
    private var mMarginToBorder: Float = 0f

    /**
     * Screen position of this view, refreshed in onGlobalLayout; subtracting it converts screen
     * coordinates into the values assigned to mMainView.x and y.
     */
    private val mWindowPos = IntArray(2)

    /**
     * l, t, r, b
     */
    private var mMovableRect = FloatArray(4)

    /**
     * Position which this view was dragged to
     */
    private var mZone = 7

    /**
     * Toolkit's width with padding
     */
    private var mToolkitWidthWithPadding: Float = 0f

    /**
     * Toolkit's height with padding
     */
    private var mToolkitHeightWithPadding: Float = 0f

    /**
     * Toolkit height without shadow padding; the folded outline is a circle of this height.
     */
    private var mToolkitHeight: Float = 0f

    private var mToolkitWidth: Float = 0f

    /**
     * Shadow padding on each side, taken from the compact or the normal dimension.
     */
    private var mShadowPadding: Float = 0f

    /**
     * Content scale when fully folded; onFoldFactorChanged interpolates it up to 1 at full unfold.
     */
    private val mScaleParam: Float = 0.75f

    /**
     * How far each edge moves inward at mScaleParam: with height 100, (1 - 0.75) * 100 * 0.5 =
     * 12.5. Corner targets subtract it from the margin so the shrunken circle sits closer to the
     * corner.
     */
    private var mScaleLength: Float = 0f

    /**
     * Raw screen coordinates of ACTION_DOWN; click, long-click and handle hit tests use this
     * point, not the latest move.
     */
    private val mTouchDownPos = FloatArray(2)

    /**
     * Screen point the toolkit currently follows: the finger while dragging, the spring position
     * while snapping. Positions are applied as deltas from this value, so it must stay in step
     * whenever mMainView moves.
     */
    private var mTouchMovePos = FloatArray(2)

    /**
     * Wall-clock time of ACTION_DOWN, compared with LONG_PRESS_TIMEOUT on later moves.
     */
    private var mTouchDownTime: Long = 0

    /**
     * Set once a second finger touches; the rest of the gesture then neither drags nor clicks.
     */
    private var mPointerDown: Boolean = false
    private var mIsLongClick: Boolean = false

    /**
     * Set when movement beyond 5 pixels began on the handle, or when a down grabbed a running
     * animation that then restarted.
     */
    private var mIsDragging: Boolean = false

    /**
     * Collects the move events of one gesture and is cleared on each ACTION_DOWN; velocities are
     * computed per millisecond.
     */
    private val velocityTracker = VelocityTracker.obtain()

    /**
     * Release velocity in pixels per millisecond; it seeds the spring and the throw projection in
     * checkEndZone.
     */
    private val mUpVelocity = FloatArray(2)

    /**
     * Throw speed threshold, passed through dp2px in checkEndZone and compared with the release
     * speed in pixels per millisecond.
     */
    private val mThrowVel: Float = 3.5f

    /**
     * Menu center position's distance to ( 0, 0 ) of still status ( rotation 0 ),
     * used to calculate the actual rotating position.
     */
    private var mMenuCenterRelativePos: Float = 0f

    /**
     * Checked pen's center minus the main view's center, rotated by the current rotation; the
     * pen's screen point is the view center plus this offset.
     */
    private val mMenuCenterOffset = FloatArray(2)

    /**
     * Set to true at the end of each onGlobalLayout and exposed through isLayoutMeasured.
     */
    private var mLayoutMeasured: Boolean = false

    /**
     * Zone 0: Upper & left
     *
     * Zone 1: Upper & center
     *
     * Zone 2: Upper & right
     *
     * Zone 3: Center & left
     *
     * Zone 4: Center
     *
     * Zone 5: Center & right
     *
     * Zone 6: Bottom & left
     *
     * Zone 7: Bottom & center, the default position
     *
     * Zone 8: Bottom & right
     */
    private val ZONE_0 = 0

    private val ZONE_1 = 1

    private val ZONE_2 = 2

    private val ZONE_3 = 3

    private val ZONE_4 = 4

    private val ZONE_5 = 5

    private val ZONE_6 = 6

    private val ZONE_7 = 7

    private val ZONE_8 = 8

    /**
     * Left, top, right and bottom of the visible pill in content view coordinates, rebuilt by
     * onFoldFactorChanged; both the outline provider and the touch interception bounds read it.
     */
    private var mOutlineRect = FloatArray(4)

    private val mOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Half the shorter side as radius gives a pill when unfolded and a circle once the
            // width has shrunk to the height.
            val radius = Math.min(mOutlineRect[2] - mOutlineRect[0], mOutlineRect[3] - mOutlineRect[1]) * 0.5f
            outline.setRoundRect(
                mOutlineRect[0].toInt(),
                mOutlineRect[1].toInt(),
                mOutlineRect[2].toInt(),
                mOutlineRect[3].toInt(), radius
            )
        }
    }

    /**
     * Fully rounded outline for the handle_1 view, with radius half its shorter side.
     */
    private val mHandleOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = Math.min(view.width, view.height) * 0.5f
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    /**
     * Set when a gesture starts while a pen-change animation runs; every later event of that
     * gesture is consumed without effect.
     */
    private var mEventDiscard = false

    /**
     * Position which the toolkit was folded from
     */
    private var mFoldedFromZone: Int? = null

    /**
     * Position which the toolkit was unfolded from
     */
    private var mUnfoldedFromZone: Int? = null

    /**
     * [0..1], 1 represents fully unfolded
     */
    private var mFoldFactor: Float = 0f

    /**
     * Fold factor at the start of the fold or unfold animator, the base both animators interpolate
     * from.
     */
    private var mOriFoldFactor: Float = 0f

    /**
     * Rate of the previous frame; each step moves the view by (rate - mLastRate) times its
     * distance, so the steps add up to the full distance at rate 1.
     */
    private var mLastRate: Float = 0f

    /**
     * Replaced in each startAnimationSet, so cancel and isRunning always refer to the most recent
     * set.
     */
    private var mAnimatorSet = AnimatorSet()
    /**
     * Progress from 0 to 1000 drives folding, unfolding and rotation; the callbacks divide it by
     * 1000 to get a rate.
     */
    private val mFoldAnimator = ValueAnimator.ofInt(0, 1000)
    private val mUnfoldAnimator = ValueAnimator.ofInt(0, 1000)

    private val mRotateAnimator = ValueAnimator.ofInt(0, 1000)

    /**
     * End and start angles of a rotation, captured when startAnimationSet schedules one.
     */
    private var mTargetRotation: Float = 0f

    private var mOriRotation: Float = 0f

    /**
     * Drives the handle's alpha; its start value is reset from the current alpha on each fade.
     */
    private val mHandleFadeAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Ensure each fold or unfold run starts its handle fade at most once; both are reset in
     * onAnimatorStart.
     */
    private var mHandleFadeOutStarted = false
    private var mHandleFadeInStarted = false

    /**
     * Spring scheduler and behavior that move mUIItem toward a snap target; their frames arrive in
     * onAnimationUpdate.
     */
    private var mSnapAnimator: AnimationScheduler? = null
    private var mSnapBehavior: DragBehavior? = null
    /**
     * Detached view used only as the spring's target; startSnapAnimation seeds its position with
     * the start point.
     */
    private var mUIItem: View? = null

    /**
     * Screen offsets captured in onAnimatorStart that the unfold and fold animators add to
     * mMainView over their run.
     */
    private val mUnfoldDistance = FloatArray(2)

    private val mFoldDistance = FloatArray(2)

    /**
     * False if automatically folding the toolkit is disabled
     */
    private var mToolkitAutoFold = true

    /**
     * Extra margin in pixels around the handle that still counts as a handle touch, horizontally
     * and vertically.
     */
    private val mDraggingHotZoneX = 50f
    private val mDraggingHotZoneY = 80f

    /**
     * From the enableSlideInAnim attribute; when true the main view stays invisible until the
     * slide-in animation starts.
     */
    private var mEnableSlideInAnim: Boolean = false
    /**
     * The slide-in plays once until resetAnimStatus; foldToolkit and tap-outside folding wait
     * until it has played.
     */
    private var mSlideInAnimPlayed = false

    /**
     * Runs the press effect on tv_drag_press_bg: started on a down on the handle, ended on UP or
     * CANCEL.
     */
    private val mCOUIPanelPressHelper = COUIPanelPressHelper()

    /**
     * Full durations in milliseconds for a fold from factor 1, an unfold to factor 1 and a 90
     * degree rotation; startAnimationSet scales them by the distance left.
     */
    private val mFoldDuration = 300f

    private val mUnfoldDuration = 500f

    private val mRotateDuration = 150f

    /**
     * Normalized thresholds that split the movable area into bands of 25%, 50% and 25% for zone
     * detection.
     */
    private val mLevel0 = 0.25f

    private val mLevel1 = 0.75f

    /**
     * Enables per-move position logging in onDragging.
     */
    var isDebug = false

    /**
     * True while a pen-change animation runs; it blocks new gestures and stylus clicks.
     */
    private var viewChangedAnimRunning = false
    /**
     * Animations of the outgoing and incoming pen views; both are cancelled before a new pen
     * change starts.
     */
    private var lastViewAnim: SpringAnimation? = null
    private var checkedViewAnim: SpringAnimation? = null
    /**
     * Remembers whether ACTION_DOWN landed in the pen list, so the rest of the gesture keeps going
     * to the RecyclerView even after leaving it.
     */
    private var mTouchStartedInRecyclerView = false

    /**
     * Per-side limits in which a value of 0 means no limit on that side; read by both
     * findNearestTargetPos methods.
     */
    private var exclusionRect : Rect? = null

    /**
     * Set when playSlideInAnimation ran before the first layout, so that onGlobalLayout plays the
     * slide-in.
     */
    private var playSlidAnimationWaiting: Boolean = false


    /**
     * Whether the toolkit is shown in compact mode
     */
    private fun isCompact(): Boolean {
        // Without a toolkit the view behaves as non-compact.
        return mToolkit?.compact ?: false
    }

    /**
     * Rebinds the views of a new Toolkit without re-creating animators or rereading the saved
     * zone, then snaps to the current mZone with the regular end animation.
     */
    fun reAddToolkit(toolkit: Toolkit) {
        AppLogger.PAINT.i(TAG, "reAddToolkit")
        mToolkit = toolkit
        toolkit.setPenViewChangedListener(this)
        // handle_1 is clipped to a fully rounded outline, while drag_layout becomes mHandle for
        // the fades.
        val handleView: View = mToolkit!!.findViewById(R.id.handle_1)
        handleView.outlineProvider = mHandleOutlineProvider
        handleView.clipToOutline = true
        mHandle = mToolkit!!.findViewById(R.id.drag_layout)
        mMainView = mToolkit!!.findViewById(R.id.main_view)
        mContentView = mToolkit!!.findViewById(R.id.content_view)
        mContentView?.outlineProvider = mOutlineProvider
        mContentView?.clipToOutline = true
        if (isCompact()) {
            setupShadowForContentView(mContentView!!)
        }
        // Deferred to a message posted to the content view rather than run inline, so the zone
        // animation reads positions after the views have been bound.
        mContentView?.post{
            mToolkit?.setToolkitZone(mZone)
            cancelAnimation()
            checkEndAnimation()
        }
    }

    /**
     * Gives the compact content view its own elevation, equal to the small shadow padding
     * dimension, and translucent black spot and ambient shadows.
     */
    private fun setupShadowForContentView(contentView: View) {
        val elevation = context.resources.getDimension(R.dimen.de_toolkit_shadow_padding_small)
        contentView.elevation = elevation
        contentView.outlineSpotShadowColor = 0x33000000
        contentView.outlineAmbientShadowColor = 0x33000000
    }

    fun setToolkitExclusionRect(rect : Rect) {
        // Stores a copy, so later changes to the caller's Rect do not move the limits.
        exclusionRect = Rect().apply { set(rect) }
        AppLogger.PAINT.d(TAG, "setToolkitExclusionRect: exclusionRect=$exclusionRect")
    }

    /**
     * Reduces a list of rectangles to one limit per side around this view's center. Example: a
     * view 1000 by 2000 has center (500, 1000); a rect (0, 0, 1000, 150) has its bottom 150 above
     * 1000, so top becomes 150, and it qualifies for no other side, which stay 0.
     */
    fun setExclusionRects(rects: ArrayList<Rect>) {
        AppLogger.PAINT.d(TAG, "setExclusionRects: \u63a5\u6536\u6392\u9664\u533a\u57df\uff08\u5c4f\u5e55\u5750\u6807\uff09=$rects")
        val centerX = width / 2
        val centerY = height / 2
        val rect = Rect()
        // Nearest edge of the exclusion areas on each side of the view center
        rect.top = rects.firstOrNull { it.bottom < centerY }?.bottom ?: 0
        // firstOrNull takes the first qualifying rect in list order; a side with no match stays 0
        // and is treated as having no limit.
        rect.left = rects.firstOrNull { it.right < centerX }?.right ?: 0
        rect.bottom = rects.firstOrNull { it.top > centerY }?.top ?: 0
        rect.right = rects.firstOrNull { it.left > centerX }?.left ?: 0
        exclusionRect = rect
        AppLogger.PAINT.d(TAG, "setExclusionRects: exclusionPositions=[$exclusionRect]")
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Only the slide-in flag is read from XML; every other setting comes from initData and the
     * toolkit.
     */
    init {
        setAttrsValues(attrs)
    }

    /**
     * Scans attributes by resource id instead of obtaining a styleable array; only
     * enableSlideInAnim is recognized, and it defaults to false.
     */
    private fun setAttrsValues(attrs: AttributeSet?) {
        if (attrs == null) {
            AppLogger.PAINT.d(TAG, "Don't set custom attribute")
            return
        }
        for (i in 0 until attrs.attributeCount) {
            val attr = attrs.getAttributeNameResource(i)
            if (attr == R.attr.enableSlideInAnim) {
                mEnableSlideInAnim = attrs.getAttributeBooleanValue(i, false)
            }
        }
        AppLogger.PAINT.d(TAG, "config: enableSlideInAnim: $mEnableSlideInAnim")
    }

    /**
     * Connects each animator to its progress callback and builds the snap spring. It is called
     * from initData, so the animator callbacks and mSnapAnimator exist only after initData has
     * run.
     */
    private fun initAnimator() {
        mFoldAnimator.addUpdateListener {
            foldAnimation(it.animatedValue as Int)
        }
        mUnfoldAnimator.addUpdateListener {
            unfoldAnimation(it.animatedValue as Int)
        }
        mRotateAnimator.addUpdateListener {
            rotateAnimation(it.animatedValue as Int)
        }
        mHandleFadeAnimator.addUpdateListener {
            mHandle?.alpha = it.animatedValue as Float
        }
        // onAnimatorStart runs at the start of both the fold and the unfold animator, so each half
        // takes its distances from the position at that moment; rotation has no start hook.
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onAnimatorStart()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }
        }

        mFoldAnimator.addListener(listener)
        mUnfoldAnimator.addListener(listener)
        mFoldAnimator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1f)
        mUnfoldAnimator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1f)
        mRotateAnimator.interpolator = COUIEaseInterpolator()
        mSnapAnimator = AnimationScheduler(context)

        mUIItem = View(context)
        // Spring over the properties x (index 0) and y (index 1), anchored at the origin, that
        // moves mUIItem.
        mSnapBehavior = DragBehavior().apply {
            createSpringDef()
            anchorPoint = Vec2(0f, 0f)
            addProperties(AnimProperty("x", 0), AnimProperty("y", 1))
            setSpringParams(3.5f, 0.53f)
            target = mUIItem
            init()
        }
        // Registering and binding with this view as the UpdateListener routes spring frames to
        // onAnimationUpdate.
        mSnapAnimator?.register(mSnapBehavior)
        mSnapAnimator?.bind(mSnapBehavior, this)
    }

    /**
     * Captures the base for the animator now starting. The center is the main view's screen
     * center. The fold distance runs from the checked pen's screen point to the tracked point and
     * the unfold distance from the view center, so folding carries the pen onto mTouchMovePos and
     * unfolding carries the view center there.
     */
    private fun onAnimatorStart() {
        mLastRate = 0f
        mOriFoldFactor = mFoldFactor
        val centerX = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0]
        val centerY = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1]
        mFoldDistance[0] = mTouchMovePos[0] - (centerX + mMenuCenterOffset[0])
        mFoldDistance[1] = mTouchMovePos[1] - (centerY + mMenuCenterOffset[1])
        mUnfoldDistance[0] = mTouchMovePos[0] - centerX
        mUnfoldDistance[1] = mTouchMovePos[1] - centerY

        // Lets the new run start its handle fade once.
        mHandleFadeOutStarted = false
        mHandleFadeInStarted = false
    }

    /**
     * Places the proxy at the start point, gives the spring the release velocity in pixels per
     * millisecond and moves it toward the target. onAnimationUpdate then applies the motion
     * relative to mTouchMovePos, which callers set to the same start point.
     */
    private fun startSnapAnimation(x: Float, y: Float, targetX: Float, targetY: Float, vx: Float = 0f, vy: Float = 0f) {
        mUIItem?.x = x
        mUIItem?.y = y
        mSnapBehavior?.apply {
            hasCustomStartVelocity = true
            activeItem.velocity.x = vx
            activeItem.velocity.y = vy
            moveTo(targetX, targetY)
        }
    }

    /**
     * Folds the toolkit into a corner, e.g. on a tap outside it. With auto-fold on, a toolkit
     * opened from a corner returns there unless it now sits on one of the two edges not touching
     * that corner; otherwise zone 1 goes to 2, zone 3 to 6 and every other zone to 8. With
     * auto-fold off the zone is kept, so the toolkit only snaps back to its current place.
     */
    fun foldToolkit() {
        // Toolkit may have been folded
        if (mZone == ZONE_0 || mZone == ZONE_2 || mZone == ZONE_6 || mZone == ZONE_8) {
            return
        }

        // not slide in, no need to fold
        if (mEnableSlideInAnim && !mSlideInAnimPlayed) {
            return
        }

        if (mToolkitAutoFold) {
            // Stored previous position for later unfolding
            if (mZone == ZONE_1 || mZone == ZONE_3 || mZone == ZONE_5 || mZone == ZONE_7) {
                mFoldedFromZone = mZone
            }
            // Update folded position
            val unfoldedFromZone = mUnfoldedFromZone
            // Example: opened from zone 0 by a tap, the toolkit sits in zone 1 and returns to 0;
            // dragged on to zone 7 instead, 7 is excluded for zone 0 and the toolkit folds to 8.
            if (unfoldedFromZone != null && (
                        (unfoldedFromZone == ZONE_0 && mZone !in listOf(ZONE_5, ZONE_7)) ||
                        (unfoldedFromZone == ZONE_2 && mZone !in listOf(ZONE_3, ZONE_7)) ||
                        (unfoldedFromZone == ZONE_6 && mZone !in listOf(ZONE_1, ZONE_5)) ||
                        (unfoldedFromZone == ZONE_8 && mZone !in listOf(ZONE_1, ZONE_3)))
            ) {
                mZone = unfoldedFromZone
            } else {
                mZone = when (mZone) {
                    ZONE_1 -> {
                        ZONE_2
                    }
                    ZONE_3 -> {
                        ZONE_6
                    }
                    else -> {
                        ZONE_8
                    }
                }
            }
            // Cleared so the next fold uses the zone mapping unless a new unfold records a corner
            // again.
            mUnfoldedFromZone = null
        }
        // Publishes the zone, stops any running motion so old deltas do not mix in, then animates
        // to the new target.
        mToolkit!!.setToolkitZone(mZone)
        cancelAnimation()
        checkEndAnimation()
    }

    /**
     * Computes the final target for mZone and starts the fold/rotate/unfold set together with the
     * spring from the tracked point. Folded targets are where the checked pen's circle should end,
     * near the corner; unfolded targets are where the view center should end, on the edge. Targets
     * are then moved according to the exclusion limits.
     */
    private fun checkEndAnimation() {
        // The tracked point starts at the checked pen's screen position, the point the fold
        // animator carries.
        mTouchMovePos[0] = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0] + mMenuCenterOffset[0]
        mTouchMovePos[1] = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1] + mMenuCenterOffset[1]

        val target = FloatArray(2)
        var targetRotation = 0f

        // 1 to unfold, 0 to fold
        var targetFoldFactor = 1f

        // Re-mapped because zones 3, 4 and 5 are replaced by zone 1 on small screens.
        mZone = mapZoneForSmallScreen(mZone)
        if (mZone == ZONE_0) {
            // Corner inset: half the padded height minus the offset. Example: height 100, margin
            // 20 and scale length 12.5 give offset 7.5 and a circle center 42.5 pixels from both
            // edges.
            val offset = mMarginToBorder - mScaleLength
            target[0] = mMovableRect[0] + mToolkitHeightWithPadding / 2f - offset
            target[1] = mMovableRect[1] + mToolkitHeightWithPadding / 2f - offset
            targetFoldFactor = 0f
        } else if (mZone == ZONE_1) {
            // Already fully unfolded at the target rotation, no unfold will shift the view, so the
            // spring tracks the plain view center instead of the pen point.
            if (mFoldFactor == 1f && mMainView!!.rotation == 0f) {
                mTouchMovePos[0] = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0]
                mTouchMovePos[1] = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1]
            }
            target[0] = (mMovableRect[0] + mMovableRect[2]) / 2f
            // The top edge target is horizontally centered, half the padded height plus the margin
            // below the top.
            target[1] = mMovableRect[1] + mToolkitHeightWithPadding / 2f + mMarginToBorder
        } else if (mZone == ZONE_2) {
            val offset = mMarginToBorder - mScaleLength
            target[0] = mMovableRect[2] - mToolkitHeightWithPadding / 2f - offset
            target[1] = mMovableRect[1] + mToolkitHeightWithPadding / 2f - offset
            targetFoldFactor = 0f
        } else if (mZone == ZONE_3) {
            targetRotation = 90f
            if (mFoldFactor == 1f && mMainView!!.rotation == 90f) {
                mTouchMovePos[0] = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0]
                mTouchMovePos[1] = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1]
            }
            // Rotated, the padded height spans horizontally, so the center sits half of it plus
            // the margin from the left.
            target[0] = mMovableRect[0] + mToolkitHeightWithPadding / 2f + mMarginToBorder
            target[1] = (mMovableRect[1] + mMovableRect[3]) / 2f
        } else if (mZone == ZONE_5) {
            targetRotation = -90f
            if (mFoldFactor == 1f && mMainView!!.rotation == -90f) {
                mTouchMovePos[0] = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0]
                mTouchMovePos[1] = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1]
            }
            target[0] = mMovableRect[2] - mToolkitHeightWithPadding / 2f - mMarginToBorder
            target[1] = (mMovableRect[1] + mMovableRect[3]) / 2f
        } else if (mZone == ZONE_6) {
            val offset = mMarginToBorder - mScaleLength
            target[0] = mMovableRect[0] + mToolkitHeightWithPadding / 2f - offset
            target[1] = mMovableRect[3] - mToolkitHeightWithPadding / 2f - offset
            targetFoldFactor = 0f
        } else if (mZone == ZONE_7) {
            if (mFoldFactor == 1f && mMainView!!.rotation == 0f) {
                mTouchMovePos[0] = mMainView!!.x + mToolkitWidthWithPadding / 2f + mWindowPos[0]
                mTouchMovePos[1] = mMainView!!.y + mToolkitHeightWithPadding / 2f + mWindowPos[1]
            }
            target[0] = (mMovableRect[0] + mMovableRect[2]) / 2f
            target[1] = mMovableRect[3] - mToolkitHeightWithPadding / 2f
        } else {
            // Only zone 8 sets a target in this branch, and every zone reaching it ends folded.
            if (mZone == ZONE_8) {
                val offset = mMarginToBorder - mScaleLength
                target[0] = mMovableRect[2] - mToolkitHeightWithPadding / 2f - offset
                target[1] = mMovableRect[3] - mToolkitHeightWithPadding / 2f - offset
            }
            targetFoldFactor = 0f
        }

        // Applies the exclusion limits before anything starts moving.
        makeTargetPosOutOfExclusiveRect(target, targetRotation)

        // Refreshes the pen offset, which onAnimatorStart and the rotation read.
        updateCheckedMenuStatus()
        startAnimationSet(targetFoldFactor, targetRotation)
        // Reuses the last release velocity recorded in mUpVelocity as the spring's start velocity.
        startSnapAnimation(mTouchMovePos[0], mTouchMovePos[1], target[0], target[1], mUpVelocity[0], mUpVelocity[1])
    }

    /**
     * Footprint: corner zones are a square of the padded height, and a 90 degree rotated edge
     * swaps width and height. The target is converted into this view's coordinates for the limit
     * check and back to screen coordinates afterwards.
     */
    private fun makeTargetPosOutOfExclusiveRect(target: FloatArray, targetRotation: Float) {
        val width = when (mZone) {
            ZONE_0, ZONE_2, ZONE_6, ZONE_8 -> {
                mToolkitHeightWithPadding
            }
            else -> {
                if (targetRotation == 90f || targetRotation == -90f) mToolkitHeightWithPadding else mToolkitWidthWithPadding
            }
        }
        val height = when (mZone) {
            ZONE_0, ZONE_2, ZONE_6, ZONE_8 -> {
                mToolkitHeightWithPadding
            }
            else -> {
                if (targetRotation == 90f || targetRotation == -90f) mToolkitWidthWithPadding else mToolkitHeightWithPadding
            }
        }
        val targetXY = findNearestTargetPosWithDrag(width.toInt(), height.toInt(), Pair(target[0] - mWindowPos[0], target[1] - mWindowPos[1]))
        target[0] = targetXY.first + mWindowPos[0]
        target[1] = targetXY.second + mWindowPos[1]
    }

    /**
     * Chains fold, rotate and unfold in one AnimatorSet by start delays. A rotation forces a full
     * fold first, the rotation, and a full unfold of at least 200 ms after a 50 ms pause. Example
     * from zone 7 unfolded to zone 3: rotate 150, fold 300 halved to 150, unfold 500 starting at
     * 150 + 150 + 50 = 350. Without rotation only the fold or the unfold runs. Returns false when
     * nothing needs to move.
     */
    private fun startAnimationSet(targetFoldFactor: Float, targetRotation: Float): Boolean {
        val rotation = mMainView!!.rotation

        // 150 ms per 90 degrees, rounded up: a flip from 90 to -90 takes 300 ms, and the duration
        // is 0 when already at the target rotation.
        mRotateAnimator.duration = Math.ceil((mRotateDuration * Math.abs(targetRotation - rotation) / 90.0f).toDouble()).toLong()
        if (mRotateAnimator.duration > 0) {
            mFoldAnimator.duration = Math.ceil((mFoldDuration * mFoldFactor).toDouble()).toLong()
            mUnfoldAnimator.duration = Math.ceil((mUnfoldDuration * targetFoldFactor).toDouble()).toLong()
        } else if (mFoldFactor > targetFoldFactor) {
            mFoldAnimator.duration = Math.ceil((mFoldDuration * Math.abs(targetFoldFactor - mFoldFactor)).toDouble()).toLong()
            mUnfoldAnimator.duration = 0
        } else {
            mUnfoldAnimator.duration = Math.ceil((mUnfoldDuration * Math.abs(targetFoldFactor - mFoldFactor)).toDouble()).toLong()
            mFoldAnimator.duration = 0
        }

        // A fresh set, so the durations and delays computed here apply without leftovers from the
        // previous one.
        mAnimatorSet = AnimatorSet()
        if (mFoldAnimator.duration > 0) {
            if (mRotateAnimator.duration > 0) {
                mFoldAnimator.duration = mFoldAnimator.duration / 2
            }
            mFoldAnimator.startDelay = 0
            mAnimatorSet.play(mFoldAnimator)
        }
        if (mRotateAnimator.duration > 0) {
            mOriRotation = rotation
            mTargetRotation = targetRotation
            // The rotation waits for the fold, because rotateAnimation only acts at fold factor 0.
            mRotateAnimator.startDelay = mFoldAnimator.duration
            mAnimatorSet.play(mRotateAnimator)
        }
        if (mUnfoldAnimator.duration > 0) {
            mUnfoldAnimator.duration = Math.max(200L, mUnfoldAnimator.duration)
            mUnfoldAnimator.startDelay = mFoldAnimator.duration + mRotateAnimator.duration
            // The 50 ms pause applies only when a fold or rotation runs before the unfold.
            if (mUnfoldAnimator.startDelay > 0) {
                mUnfoldAnimator.startDelay = mUnfoldAnimator.startDelay + 50
            }
            mAnimatorSet.play(mUnfoldAnimator)
        }

        var started = false
        // Starting only with a positive total keeps isRunning false when the fold factor and
        // rotation already match.
        if (mAnimatorSet.totalDuration > 0) {
            started = true
            mAnimatorSet.start()
        }

        return started
    }

    /**
     * Lowers the fold factor linearly from mOriFoldFactor to exactly 0 at progress 1000 and shifts
     * the view by this frame's share of mFoldDistance. Frames at progress 0 and at any rotation
     * other than 0 or ±90 degrees are skipped.
     */
    private fun foldAnimation(progress: Int) {
        if (progress < 1) {
            return
        }
        val rate = progress / 1000f
        val rotation = mMainView!!.rotation
        if (rotation == 0f || rotation == 90f || rotation == -90f) {
            // Example: from 1 at progress 400 the factor is (1 - 0.4) * 1 = 0.6; the last frame
            // forces exactly 0 so equality tests elsewhere hold.
            mFoldFactor = if (progress == 1000) 0f else (1f - rate) * mOriFoldFactor
            onFoldFactorChanged(mFoldFactor)

            mMainView!!.x += mFoldDistance[0] * (rate - mLastRate)
            mMainView!!.y += mFoldDistance[1] * (rate - mLastRate)
            mLastRate = rate

            // The fade-out starts once, when the fold is 70% done.
            if (!mHandleFadeOutStarted && progress >= HANDLE_FADE_OUT_START_PROGRESS) {
                mHandleFadeOutStarted = true
                startHandleFadeOut()
            }
        }
    }

    /**
     * Raises the fold factor from mOriFoldFactor to exactly 1, e.g. from 0.2 at progress 500 to
     * 0.2 + 0.5 * 0.8 = 0.6, and moves the view by this frame's share of mUnfoldDistance.
     */
    private fun unfoldAnimation(progress: Int) {
        if (progress < 1) {
            return
        }
        val rate = progress / 1000f

        val rotation = mMainView!!.rotation
        if (rotation == 0f || rotation == 90f || rotation == -90f) {
            mFoldFactor = if (progress == 1000) 1f else mOriFoldFactor + rate * (1f - mOriFoldFactor)
            onFoldFactorChanged(mFoldFactor)

            mMainView!!.x += mUnfoldDistance[0] * (rate - mLastRate)
            mMainView!!.y += mUnfoldDistance[1] * (rate - mLastRate)
            mLastRate = rate

            if (!mHandleFadeInStarted && progress >= HANDLE_FADE_IN_START_PROGRESS) {
                mHandleFadeInStarted = true
                startHandleFadeIn()
            }
        }
    }

    /**
     * Rotates the main view about its center while keeping the checked pen's screen point fixed,
     * and acts only while fully folded. Example: a pen 100 pixels left of center has offset (-100,
     * 0) at 0 degrees and (0, -100) at 90, so the view moves by (-100, +100) and the pen stays
     * put.
     */
    private fun rotateAnimation(progress: Int) {
        if (progress < 1) {
            return
        }
        val rate = progress / 1000f
        if (mFoldFactor != 0f) {
            return
        }

        val rotation = if (progress == 1000) mTargetRotation else mOriRotation + rate * (mTargetRotation - mOriRotation)
        // At the end the menu is given the opposite rotation, so its items are counter-rotated
        // against the main view.
        if (progress == 1000) {
            mToolkit?.setMenuRotation(-mTargetRotation)
        }

        val x = mMenuCenterRelativePos - mToolkitWidthWithPadding / 2f
        val y = 0f

        val rad = Math.PI / 180f * rotation
        val px = (x * Math.cos(rad) - y * Math.sin(rad)).toFloat()
        val py = (x * Math.sin(rad) + y * Math.cos(rad)).toFloat()

        // Shifts by the change of the pen offset, then stores the new offset for the next frame.
        mMainView!!.x += mMenuCenterOffset[0] - px
        mMainView!!.y += mMenuCenterOffset[1] - py
        mMainView!!.rotation = rotation
        mMenuCenterOffset[0] = px
        mMenuCenterOffset[1] = py
    }

    /**
     * @return {@code true} if the screen point is inside the visible pen list of the unfolded toolkit
     */
    private fun isTouchInRecyclerView(x: Float, y: Float): Boolean {
        // Only a fully unfolded toolkit with a visible pen list counts; the rect is the list's
        // screen position plus its unrotated width and height.
        mToolkit?.let { toolKit ->
            if (mFoldFactor == 1f) {
                toolKit.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
                    if (recyclerView.visibility == View.VISIBLE) {
                        val location = IntArray(2)
                        recyclerView.getLocationOnScreen(location)
                        val recyclerViewRect = Rect(location[0], location[1], location[0] + recyclerView.width, location[1] + recyclerView.height)
                        return recyclerViewRect.contains(x.toInt(), y.toInt())
                    }
                }
            }
        }
        return false
    }

    /**
     * True only for a point in the pen list that is away from the handle: outside fold zones, not
     * while dragging, and outside the handle grown by the hot zone margins.
     */
    private fun isTouchInRecyclerViewButNotInHandle(x: Float, y: Float): Boolean {
        if (isTouchInRecyclerView(x, y).not()) {
            return false
        }
        if (!isFoldZone() && !mIsDragging) {
            val location = IntArray(2)
            mToolkit!!.findViewById<View>(R.id.content_view).getLocationOnScreen(location)
            val touchX: Float
            val touchY: Float
            val rotation = mMainView!!.rotation
            // Maps the screen point into the unrotated content view. At 90 degrees the view's x
            // axis runs down the screen and its y axis to the left, so x comes from the screen y
            // offset and y from the negated screen x offset; -90 is the reverse. Other angles use
            // raw screen coordinates.
            if (rotation == 0F) {
                touchX = x - location[0]
                touchY = y - location[1]
            } else if (rotation == 90F) {
                touchX = y - location[1]
                touchY = location[0] - x
            } else if (rotation == -90F) {
                touchX = location[1] - y
                touchY = x - location[0]
            } else {
                touchX = x
                touchY = y
            }
            val handle: View = mToolkit!!.findViewById(R.id.handle)
            val left: Float = handle.x
            val top: Float = handle.y
            val right: Float = left + handle.measuredWidth
            val bottom: Float = top + handle.measuredHeight
            if (touchX > left - mDraggingHotZoneX && touchX < right + mDraggingHotZoneX && touchY > top - mDraggingHotZoneY && touchY < bottom + mDraggingHotZoneY) {
                return false
            } else {
                return true
            }
        }
        return false
    }


    /**
     * Applies fold factor f to the visuals: it notifies the toolkit, interpolates the outline
     * between the full pill (f = 1) and a circle of the toolkit height around the checked pen (f =
     * 0), lays out the bg view over that outline grown by the shadow padding, and scales the
     * content view about the pen by 0.75 + 0.25 * f.
     */
    private fun onFoldFactorChanged(f: Float) {
        AppLogger.PAINT.d(TAG, "onFoldFactorChanged: " + f)
        // A running handle fade keeps control of the alpha: it is saved before onToolkitFold and
        // written back after it.
        var handleOriAlpha: Float? = null
        if (mHandleFadeAnimator.isRunning) {
            mHandle?.let {
                handleOriAlpha = it.alpha
            }
        }
        mToolkit?.onToolkitFold(f)
        if (mHandleFadeAnimator.isRunning  && handleOriAlpha != null) {
            mHandle?.alpha = handleOriAlpha!!
        }

        val newPos = IntArray(4)
        val cx = mMenuCenterRelativePos
        val cy = mToolkitHeightWithPadding / 2f
        // Example: f = 0.5 gives scale 0.75 + 0.25 * 0.5 = 0.875.
        val scale = mScaleParam + (1 - mScaleParam) * f

        // compute new bounds
        mOutlineRect[0] = mShadowPadding * f + (cx - (mToolkitHeightWithPadding / 2f - mShadowPadding)) * (1 - f)
        mOutlineRect[1] = mShadowPadding
        // Example with shadow 10, padded height 100, toolkit height 80, pen at cx 300 and f = 0:
        // left = 300 - 40 = 260 and right = 340, an 80 pixel circle from top 10 to bottom 90; at f
        // = 1 left is 10 and right is the width plus 10.
        mOutlineRect[2] = (mToolkitWidth + mShadowPadding) * f + (cx + (mToolkitHeightWithPadding / 2f - mShadowPadding)) * (1 - f)
        mOutlineRect[3] = mToolkitHeight + mShadowPadding

        // scale bounds
        newPos[0] = (cx + (mOutlineRect[0] - mShadowPadding - cx) * scale).toInt()
        // The bg bounds are the outline grown by the shadow padding on every side, then scaled
        // about (cx, cy) by the same factor as the content.
        newPos[1] = (cy + (mOutlineRect[1] - mShadowPadding - cy) * scale).toInt()
        newPos[2] = (cx + (mOutlineRect[2] + mShadowPadding - cx) * scale).toInt()
        newPos[3] = (cy + (mOutlineRect[3] + mShadowPadding - cy) * scale).toInt()

        // re-layout bg with animated bounds
        mToolkit!!.findViewById<View>(R.id.bg).layout(newPos[0], newPos[1], newPos[2], newPos[3])

        // The same pivot as the bg, so content and background shrink together toward the checked
        // pen.
        mContentView?.let {
            it.pivotX = cx
            it.pivotY = cy
            it.scaleX = scale
            it.scaleY = scale
        }
        // The outline provider reads mOutlineRect, so the outline must be recomputed after each
        // change.
        mContentView?.invalidateOutline()
    }

    /**
     * Long click, returned value determines whether the long click event is consumed
     *
     * @return boolean
     */
    private fun onLongClick(): Boolean {
        // Only a fully unfolded toolkit handles long clicks; the down point is mapped into content
        // coordinates as in isTouchInRecyclerViewButNotInHandle, and the toolkit's answer decides
        // whether the long click is consumed.
        if (mFoldFactor == 1f) {
            var x: Float
            var y: Float
            val loc = IntArray(2)
            mToolkit!!.findViewById<View>(R.id.content_view).getLocationOnScreen(loc)
            if (mMainView!!.rotation == 0f) {
                x = mTouchDownPos[0] - loc[0]
                y = mTouchDownPos[1] - loc[1]
            } else if (mMainView!!.rotation == 90f) {
                x = mTouchDownPos[1] - loc[1]
                y = loc[0] - mTouchDownPos[0]
            } else if (mMainView!!.rotation == -90f) {
                x = loc[1] - mTouchDownPos[1]
                y = mTouchDownPos[0] - loc[0]
            } else {
                x = mTouchDownPos[0]
                y = mTouchDownPos[1]
            }

            return mToolkit!!.handleLongClick(x, y)
        }
        return false
    }

    /**
     * Unfolds a folded toolkit, or passes the click to the unfolded toolkit
     */
    private fun onClicking() {
        // A tap on a fully folded toolkit unfolds it, on a fully unfolded one it is forwarded in
        // content coordinates, and in between it is ignored.
        if (mFoldFactor == 0f) {
            unfoldToolkit()
        } else if (mFoldFactor == 1f) {
            var x: Float
            var y: Float
            val loc = IntArray(2)
            mToolkit!!.findViewById<View>(R.id.content_view).getLocationOnScreen(loc)
            if (mMainView!!.rotation == 0f) {
                x = mTouchDownPos[0] - loc[0]
                y = mTouchDownPos[1] - loc[1]
            } else if (mMainView!!.rotation == 90f) {
                x = mTouchDownPos[1] - loc[1]
                y = loc[0] - mTouchDownPos[0]
            } else if (mMainView!!.rotation == -90f) {
                x = loc[1] - mTouchDownPos[1]
                y = mTouchDownPos[0] - loc[0]
            } else {
                x = mTouchDownPos[0]
                y = mTouchDownPos[1]
            }
            mToolkit!!.handleClick(x, y)
        }
    }

    /**
     * Starts a drag once the finger is more than 5 pixels from the down point and the touch began
     * on the handle; a move of (3, 4) is exactly 5 and does not start one. onDragStart then
     * catches the view up with the finger.
     */
    private fun isDragging(): Boolean {
        val xd = mTouchMovePos[0] - mTouchDownPos[0]
        val yd = mTouchMovePos[1] - mTouchDownPos[1]
        val dist = Math.pow((xd * xd + yd * yd).toDouble(), 0.5).toFloat()
        if (dist > 5 && checkHandler()) {
            onDragStart()
            mIsDragging = true
            return true
        }
        return false
    }

    /**
     * In a fold zone the whole folded circle acts as handle. Otherwise the down point, mapped into
     * content coordinates, must lie within the press background bounds shifted by drag_layout's
     * position and grown by the hot zone margins.
     */
    private fun checkHandler(): Boolean {
        if (isFoldZone()) {
            return true
        }
        var x: Float
        var y: Float
        val loc = IntArray(2)
        mToolkit!!.findViewById<View>(R.id.content_view).getLocationOnScreen(loc)
        if (mMainView!!.rotation == 0f) {
            x = mTouchDownPos[0] - loc[0]
            y = mTouchDownPos[1] - loc[1]
        } else if (mMainView!!.rotation == 90f) {
            x = mTouchDownPos[1] - loc[1]
            y = loc[0] - mTouchDownPos[0]
        } else if (mMainView!!.rotation == -90f) {
            x = loc[1] - mTouchDownPos[1]
            y = mTouchDownPos[0] - loc[0]
        } else {
            x = mTouchDownPos[0]
            y = mTouchDownPos[1]
        }

        val handleBounds: RectF = run {

            val handle: View = mToolkit!!.findViewById(R.id.tv_drag_press_bg)

            return@run RectF(handle.x, handle.y, handle.x + handle.width, handle.y + handle.height)
        }
        val dragLayout: View = mToolkit!!.findViewById(R.id.drag_layout)
        handleBounds.offset(dragLayout.x, dragLayout.y)
        handleBounds.inset(-mDraggingHotZoneX, -mDraggingHotZoneY)
        return handleBounds.contains(x, y)
    }

    /**
     * Moves the view by the raw finger delta since the last event; only a zone change restarts the
     * fold and rotation animations, so the animation state holds between crossings.
     */
    private fun onDragging(event: MotionEvent) {
        // compute toolkit position according to touch location
        mMainView!!.x += event.rawX - mTouchMovePos[0]
        mMainView!!.y += event.rawY - mTouchMovePos[1]
        mTouchMovePos[0] = event.rawX
        mTouchMovePos[1] = event.rawY

        if (isDebug) {
            AppLogger.PAINT.i(TAG, "onDragging: " + mMainView!!.x + " " + mMainView!!.y)
        }

        // A zone change stops the running set and starts the fold, rotation or unfold for the new
        // zone while the finger keeps control of the position.
        if (checkZone(event.rawX, event.rawY)) {
            cancelAnimation()
            checkAnimation()
        }
    }

    /**
     * Used while dragging and when a down grabs a running animation: it picks the fold factor and
     * rotation for the current zone without any target and starts no spring. Compact mode treats
     * zones 3, 4 and 5 as zone 1 and never rotates; otherwise zone 4 folds in place.
     */
    private fun checkAnimation() : Boolean {
        // Start the fold and rotation animation for the current zone
        val foldZone = if (isCompact() && (mZone == ZONE_3 || mZone == ZONE_4 || mZone == ZONE_5)) ZONE_1 else mZone
        val targetFoldFactor = run {
            if (foldZone == ZONE_1 || foldZone == ZONE_3 || foldZone == ZONE_5 || foldZone == ZONE_7) 1f else 0f
        }
        val targetRotation = run {
            if(isCompact()) {
                0f
            } else {
                if (foldZone == ZONE_3) {
                    90f
                } else if (foldZone == ZONE_5) {
                    -90f
                } else {
                    0f
                }
            }
        }

        updateCheckedMenuStatus()
        // Returns whether any animator was started.
        return startAnimationSet(targetFoldFactor, targetRotation)
    }

    /**
     * On small screens, center zones are mapped to the upper center zone
     */
    private fun mapZoneForSmallScreen(zone: Int): Int {
        if (!isSmallScreen(context)) {
            return zone
        }
        return if (zone == ZONE_3 || zone == ZONE_4 || zone == ZONE_5) ZONE_1 else zone
    }

    /**
     * @return {@code true} if zone changed
     */
    private fun checkZone(x: Float, y: Float): Boolean {
        // Example, not compact: a touch 10% across and 50% down gives w = 0.1 and h = 0.5, the
        // left column and middle row, so zone 3.
        val oriZone = mZone

        var w = (x - mMovableRect[0]) / (mMovableRect[2] - mMovableRect[0])
        var h = (y - mMovableRect[1]) / (mMovableRect[3] - mMovableRect[1])
        // Compact mode never yields zones 3 to 5: the middle band splits at half height into zone
        // 1 or 7.
        if (isCompact()) {
            if (h < mLevel0) {
                mZone = when {
                    (w < mLevel0) -> {
                        ZONE_0
                    }
                    (w < mLevel1) -> {
                        ZONE_1
                    }
                    else -> {
                        ZONE_2
                    }
                }
            } else  if (h < mLevel1) {
                if( h < 0.5f) {
                    mZone = ZONE_1
                } else {
                    mZone = ZONE_7
                }

            } else {
                mZone = when {
                    (w < mLevel0) -> {
                        ZONE_6
                    }
                    (w < mLevel1) -> {
                        ZONE_7
                    }
                    else -> {
                        ZONE_8
                    }
                }
            }
        } else {
            if (w < mLevel0) {
                mZone = if (h < mLevel0) {
                    ZONE_0
                } else if (h < mLevel1) {
                    ZONE_3
                } else {
                    ZONE_6
                }
            } else if (w < mLevel1) {
                mZone = if (h < mLevel0) {
                    ZONE_1
                } else if (h < mLevel1) {
                    ZONE_4
                } else {
                    ZONE_7
                }
            } else {
                mZone = if (h < mLevel0) {
                    ZONE_2
                } else if (h < mLevel1) {
                    ZONE_5
                } else {
                    ZONE_8
                }
            }
        }

        // Crossing from a corner to an edge records the corner for foldToolkit; crossing from an
        // edge to a corner records the edge for unfoldToolkit. Moves to or from zone 4 record
        // nothing.
        if(oriZone == ZONE_0 || oriZone == ZONE_2 || oriZone == ZONE_6 || oriZone == ZONE_8){
            if(mZone == ZONE_1 || mZone == ZONE_3 || mZone == ZONE_5 || mZone == ZONE_7){
                mUnfoldedFromZone = oriZone
                mFoldedFromZone = null
            }
        }

        if(oriZone == ZONE_1 || oriZone == ZONE_3 || oriZone == ZONE_5 || oriZone == ZONE_7){
            if(mZone == ZONE_0 || mZone == ZONE_2 || mZone == ZONE_6 || mZone == ZONE_8){
                mFoldedFromZone = oriZone
                mUnfoldedFromZone = null
            }
        }
        // The zone is published on every call, even when it did not change.
        mToolkit!!.setToolkitZone(mZone)
        return oriZone != mZone
    }

    /**
     * Corner zones are the folded ones.
     */
    private fun isFoldZone(): Boolean {
        return mZone == 0 || mZone == 2 || mZone == 6 || mZone == 8
    }

    private fun isUnfoldZone(): Boolean {
        return !isFoldZone()
    }

    /**
     * Corners plus the center, where the press background is hidden during moves.
     */
    private fun isShrinkZone(): Boolean {
        return mZone == 0 || mZone == 2 || mZone == 4 || mZone == 6 || mZone == 8
    }

    /**
     * Picks an edge zone to open into: the edge it was folded from if one is recorded; otherwise
     * top corners open to zone 1, bottom corners to zone 7, and zone 4 is split by the touch
     * position as in checkEndZone. The current zone is stored in mUnfoldedFromZone first so
     * foldToolkit can return to it.
     */
    private fun unfoldToolkit() {
        mUnfoldedFromZone = mZone
        if (mFoldedFromZone != null && (mFoldedFromZone == ZONE_1 || mFoldedFromZone == ZONE_3||mFoldedFromZone == ZONE_5 || mFoldedFromZone == ZONE_7)) {
            mZone = mFoldedFromZone ?: ZONE_7
            mFoldedFromZone = null
        } else if (mZone == ZONE_0 || mZone == ZONE_2) {
            mZone = ZONE_1
        } else if (mZone == ZONE_6 || mZone == ZONE_8) {
            mZone = ZONE_7
        } else if (mZone == ZONE_4) {
            val w = (mTouchMovePos[0] - mMovableRect[0]) / (mMovableRect[2] - mMovableRect[0])
            val h = (mTouchMovePos[1] - mMovableRect[1]) / (mMovableRect[3] - mMovableRect[1])
            if(isCompact()) {
                if (h < 0.5f) {
                    mZone = ZONE_1
                } else {
                    mZone = ZONE_7
                }
            } else {
                // w > h means above the main diagonal and h > 1 - w below the other one, which
                // picks the nearest edge of the center square.
                if (w > h) {
                    mZone = if (h > 1f - w) ZONE_5 else ZONE_1
                } else {
                    mZone = if (h > 1f - w) ZONE_7 else ZONE_3
                }
            }
        }
        mToolkit!!.setToolkitZone(mZone)
        cancelAnimation()
        checkEndAnimation()
    }

    /**
     * Stops all motion: the fold/rotate/unfold set, the spring and the handle fade. Callers do
     * this before a new target so deltas from old animators do not mix in.
     */
    private fun cancelAnimation() {
        mAnimatorSet.cancel()
        mSnapBehavior?.end()
        mHandleFadeAnimator.cancel()
    }

    /**
     * Resolves the release zone. A throw faster than the threshold is projected along its
     * direction to the border of the movable rect and zoned there. Then zone 4 is split into four
     * triangles by the two diagonals, or into top and bottom halves in compact mode, choosing the
     * nearest edge.
     */
    private fun checkEndZone() {
        val vx = mUpVelocity[0]
        val vy = mUpVelocity[1]

        val speedThreshold = dp2px(this, mThrowVel)
        val speed = Math.sqrt((vy * vy + vx * vx).toDouble()).toFloat()
        if (speed > speedThreshold) {
            // compute intersection
            var x: Float
            var y: Float
            // Example: a release at (500, 1000) with velocity (2, 1) in a 1000 by 2000 rect hits
            // the right edge at y = 1000 + 500 * 1 / 2 = 1250, within range, so checkZone(1000,
            // 1250) gives w = 1, h = 0.625 and zone 5.
            if (vx > 0) { // right
                x = mMovableRect[2]
                y = mTouchMovePos[1] + (x - mTouchMovePos[0]) * vy / vx
            } else if (vx < 0) { // left
                x = mMovableRect[0]
                y = mTouchMovePos[1] + (x - mTouchMovePos[0]) * vy / vx
            } else { // vertical
                // For a purely vertical throw, -1 lies off any rect whose top is at 0 or below, so
                // the top or bottom projection is used instead.
                x = -1f
                y = -1f
            }
            if (y < mMovableRect[1] || y > mMovableRect[3]) {
                if (vy > 0) { // down
                    y = mMovableRect[3]
                    x = mTouchMovePos[0] + (y - mTouchMovePos[1]) * vx / vy
                } else if (vy < 0) { // up
                    y = mMovableRect[1]
                    x = mTouchMovePos[0] + (y - mTouchMovePos[1]) * vx / vy
                }
            }
            // compute region if the intersection lies on the edge
            if (!(y < mMovableRect[1]) && !(y > mMovableRect[3]) && !(x < mMovableRect[0]) && !(x > mMovableRect[2])) {
                // An intersection beyond the rect, as for a throw past a corner, leaves the zone
                // from the drag unchanged.
                checkZone(x, y)
            }
        }

        if (mZone == ZONE_4) {
            val w = (mTouchMovePos[0] - mMovableRect[0]) / (mMovableRect[2] - mMovableRect[0])
            val h = (mTouchMovePos[1] - mMovableRect[1]) / (mMovableRect[3] - mMovableRect[1])

            if (isCompact()) {
                mZone = if (h < 0.5f) { // top
                    ZONE_1
                } else { // bottom
                    ZONE_7
                }
            } else {
                // Example: w = 0.6 and h = 0.45 are above the first diagonal and below the second
                // (0.45 > 0.4), so zone 5, the right edge.
                if (w > h) {
                    mZone = if (h > 1f - w) { // right
                        ZONE_5
                    } else { // top
                        ZONE_1
                    }
                } else {
                    mZone = if (h > 1f - w) { // bottom
                        ZONE_7
                    } else { // left
                        ZONE_3
                    }
                }
            }

        }

        mToolkit!!.setToolkitZone(mZone)

        AppLogger.PAINT.d(TAG, "toolkit drag, speed threshold: $speedThreshold, speed: $speed, obj zone: $mZone")

    }

    /**
     * Reads the checked pen's position along the toolkit and rotates its offset from the view
     * center by the current rotation; a pen at 300 on an 800 wide toolkit gives (-100, 0) at 0
     * degrees and (0, -100) at 90.
     */
    private fun updateCheckedMenuStatus() {
        mMenuCenterRelativePos = mToolkit?.getCheckedPenViewPos()!!
        val rad = Math.PI / 180f * mMainView!!.rotation
        val x = mMenuCenterRelativePos - mToolkitWidthWithPadding / 2f
        val y = 0f
        mMenuCenterOffset[0] = (x * Math.cos(rad) - y * Math.sin(rad)).toFloat()
        mMenuCenterOffset[1] = (x * Math.sin(rad) + y * Math.cos(rad)).toFloat()
    }

    /**
     * The order matters: old motion stops first, then the zone is resolved from the release, and
     * only then is the target animated.
     */
    private fun onDragEnd() {
        cancelAnimation()
        checkEndZone()
        checkEndAnimation()
    }

    /**
     * Applies the movement made before the drag was recognized, so the toolkit jumps to where the
     * finger already is; onDragging then continues with per-event deltas.
     */
    private fun onDragStart() {
        mMainView!!.x += mTouchMovePos[0] - mTouchDownPos[0]
        mMainView!!.y += mTouchMovePos[1] - mTouchDownPos[1]
    }

    /**
     * Shows the toolkit fully unfolded and slides it in from beyond the nearest edge: top zones
     * from above into zone 1, zone 3 from the left rotated 90 degrees, zone 5 from the right
     * rotated -90 degrees, and bottom zones from below into zone 7. Zone 4 gets no slide.
     */
    private fun doPlaySlideAnimation() {
        AppLogger.PAINT.i(TAG,
            "playSlideInAnimation " +
                    "mMovableRect1: ${mMovableRect[0]} ${mMovableRect[1]} ${mMovableRect[2]} ${mMovableRect[3]} " +
                    "$mToolkitWidthWithPadding $mToolkitHeightWithPadding mZone: $mZone"
        )
        mFoldFactor = 1f
        onFoldFactorChanged(mFoldFactor)
        mToolkit?.setToolkitZone(mZone)
        // Slide in animation
        if (mZone == ZONE_0 || mZone == ZONE_1 || mZone == ZONE_2) {
            val x = (mMovableRect[0] + mMovableRect[2] - mToolkitWidthWithPadding) / 2f - mWindowPos[0]
            val y = mMovableRect[1] + mMarginToBorder - mWindowPos[1]
            // The limit check takes a center, so half the size is added here and subtracted from
            // the result.
            val xy = findNearestTargetPos(mToolkitWidthWithPadding.toInt(), mToolkitHeightWithPadding.toInt(), Pair(x + mToolkitWidthWithPadding / 2f, y + mToolkitHeightWithPadding / 2f))
            val tx = xy.first - mToolkitWidthWithPadding / 2f
            val ty = xy.second - mToolkitHeightWithPadding / 2f
            val sy = 0 - mSlideInDeltaY.toFloat()

            // animate in from the top edge
            startAnimation(tx, sy, tx, ty, 0f)
            mZone = ZONE_1
        } else if (mZone == ZONE_3) {
            val x = mMovableRect[0] + mToolkitHeightWithPadding / 2f + mMarginToBorder - mToolkitWidthWithPadding / 2f - mWindowPos[0]
            val y = (mMovableRect[1] + mMovableRect[3] - mToolkitHeightWithPadding) / 2f - mWindowPos[1]
            // The rotated toolkit's footprint passes height as width and width as height.
            val xy = findNearestTargetPos(mToolkitHeightWithPadding.toInt(), mToolkitWidthWithPadding.toInt(), Pair(x + mToolkitWidthWithPadding / 2f, y + mToolkitHeightWithPadding / 2f))
            val tx = xy.first - mToolkitWidthWithPadding / 2f
            val ty = xy.second - mToolkitHeightWithPadding / 2f
            val sx = 0 - mAloneDeltaX.toFloat()
            // animate in from the left edge
            startAnimation(sx, ty, tx, ty, 90f)
        } else if (mZone == ZONE_5) {
            val x =
                mMovableRect[2] - mToolkitHeightWithPadding / 2f - mMarginToBorder - mToolkitWidthWithPadding / 2f - mWindowPos[0]
            val y = (mMovableRect[1] + mMovableRect[3] - mToolkitHeightWithPadding) / 2f - mWindowPos[1]
            val xy = findNearestTargetPos(mToolkitHeightWithPadding.toInt(), mToolkitWidthWithPadding.toInt(), Pair(x + mToolkitWidthWithPadding / 2f, y + mToolkitHeightWithPadding / 2f))
            val tx = xy.first - mToolkitWidthWithPadding / 2f
            val ty = xy.second - mToolkitHeightWithPadding / 2f
            val sx = mMovableRect[2] + mSlideInDeltaX.toFloat()
            // animate in from the right edge
            startAnimation(sx, ty, tx, ty, -90f)
        } else if (mZone == ZONE_6 || mZone == ZONE_7 || mZone == ZONE_8) {
            val x = (mMovableRect[0] + mMovableRect[2] - mToolkitWidthWithPadding) / 2f - mWindowPos[0]
            val y = mMovableRect[3] - mToolkitHeightWithPadding - mWindowPos[1]
            val xy = findNearestTargetPos(mToolkitWidthWithPadding.toInt(), mToolkitHeightWithPadding.toInt(), Pair(x + mToolkitWidthWithPadding / 2f, y + mToolkitHeightWithPadding / 2f))
            val tx = xy.first - mToolkitWidthWithPadding / 2f
            val ty = xy.second - mToolkitHeightWithPadding / 2f
            val sy = mMovableRect[3] + mSlideInDeltaY.toFloat()
            // animate in from the bottom edge
            mZone = ZONE_7
            startAnimation(tx, sy, tx, ty, 0f)
        }
    }

    /**
     * Returns the center adjusted by the exclusion limit for mZone. A side of 0 leaves that
     * coordinate alone, and a nonzero side sets the coordinate from it rather than comparing with
     * it. Top limits add half the shadow padding unless compact; bottom limits subtract the full
     * footprint height in compact mode and half of it otherwise; right limits subtract the
     * footprint width. Example: zone 7, bottom 1800, height 120, not compact: y = 1800 - 60 =
     * 1740.
     */
    private fun findNearestTargetPosWithDrag(targetW : Int, targetH : Int, target : Pair<Float, Float>) : Pair<Float, Float> {
        val pEr = exclusionRect
        if (pEr == null) {
            AppLogger.PAINT.d(TAG,"findNearestTargetPosWithDrag: 排除区域为空，返回原始位置")
            return target
        }
        val result = when(mZone) {
            ZONE_0 -> Pair((if(pEr.left == 0) target.first else pEr.left.toFloat()), (if(pEr.top == 0) target.second else if(isCompact()) pEr.top.toFloat() else (pEr.top +mShadowPadding / 2)))
            ZONE_1 -> Pair(target.first, (if(pEr.top == 0) target.second else if(isCompact()) pEr.top.toFloat() else (pEr.top +mShadowPadding / 2)))
            ZONE_2 -> Pair((if(pEr.right == 0) target.first else (pEr.right - targetW).toFloat()), (if(pEr.top == 0) target.second else if(isCompact()) pEr.top.toFloat() else (pEr.top +mShadowPadding / 2)))
            ZONE_3 -> Pair(if(pEr.left == 0) target.first else pEr.left.toFloat(), target.second)
            ZONE_6 -> Pair((if(pEr.left == 0) target.first else pEr.left.toFloat()), (if(pEr.bottom == 0) target.second else (pEr.bottom - if(isCompact()) targetH else targetH/2).toFloat()))
            ZONE_7 -> Pair(target.first, (if(pEr.bottom == 0) target.second else (pEr.bottom - if(isCompact()) targetH else targetH/2).toFloat()))
            ZONE_8 -> Pair((if(pEr.right == 0) target.first else (pEr.right - targetW).toFloat()), (if(pEr.bottom == 0) target.second else (pEr.bottom - if(isCompact()) targetH else targetH/2).toFloat()))
            ZONE_5 -> Pair(if(pEr.right == 0) target.first else (pEr.right - targetW).toFloat(), target.second)
            else -> target
        }
        AppLogger.PAINT.d(TAG, "findNearestTargetPosWithDrag: zone=$mZone  target=$target  result = $result")
        return result
    }

    /**
     * Same rules for the slide-in, except that corner zones are adjusted only vertically, as the
     * slide-in centers them horizontally.
     */
    private fun findNearestTargetPos(targetW : Int, targetH : Int, target : Pair<Float, Float>) : Pair<Float, Float> {
        val pEr = exclusionRect
        if (pEr == null) {
            AppLogger.PAINT.d(TAG,"findNearestTargetPos: 排除区域为空，返回原始位置")
            return target
        }
        val result = when(mZone) {
            ZONE_0, ZONE_1, ZONE_2 -> Pair(target.first, (if(pEr.top == 0) target.second else if(isCompact()) pEr.top.toFloat() else (pEr.top +mShadowPadding / 2)))
            ZONE_3 -> Pair(if(pEr.left == 0) target.first else pEr.left.toFloat(), target.second)
            ZONE_6, ZONE_7, ZONE_8 -> Pair(target.first, (if(pEr.bottom == 0) target.second else (pEr.bottom - if(isCompact()) targetH else targetH/2).toFloat()))
            ZONE_5 -> Pair(if(pEr.right == 0) target.first else (pEr.right - targetW).toFloat(), target.second)
            else -> target
        }

        AppLogger.PAINT.d(TAG, "findNearestTargetPos: zone=$mZone  target=$target  result = $result")
        return result
    }

    /**
     * Plays at most once until resetAnimStatus. The bottom of mMovableRect is still 0 before the
     * first onGlobalLayout, which then plays the deferred slide-in.
     */
    fun playSlideInAnimation() {
        if (mSlideInAnimPlayed) {
            return
        }
        mSlideInAnimPlayed = true
        val layoutMeasured = mMovableRect[3] != 0f
        if (!layoutMeasured) {
            // Layout is not measured yet, the animation is played once onGlobalLayout is called
            playSlidAnimationWaiting = true
            AppLogger.PAINT.d(TAG, "playSlideInAnimation: onGlobal have not call waiting  ${mMovableRect.joinToString(",")}")
        } else {
            playSlidAnimationWaiting = false
            doPlaySlideAnimation()
        }
    }

    /**
     * Binds the toolkit's views, creates the animators and restores the saved zone; it must
     * precede any touch or layout callback, since those dereference the views. Without slide-in
     * the toolkit is placed at once through onGlobalLayout; with slide-in it stays invisible until
     * the slide starts.
     */
    fun initData(toolkit: Toolkit) {
        mToolkit = toolkit
        toolkit.setPenViewChangedListener(this)
        val handleView: View = mToolkit!!.findViewById(R.id.handle_1)
        handleView.outlineProvider = mHandleOutlineProvider
        handleView.clipToOutline = true
        mHandle = mToolkit!!.findViewById(R.id.drag_layout)
        mMainView = mToolkit!!.findViewById(R.id.main_view)
        mContentView = mToolkit!!.findViewById(R.id.content_view)
        mContentView!!.outlineProvider = mOutlineProvider
        mContentView!!.clipToOutline = true
        initAnimator()
        // The saved zone is mapped for small screens before it is published.
        mZone = mapZoneForSmallScreen(getMoveParam())
        mToolkit!!.setToolkitZone(mZone)
        if (mEnableSlideInAnim) {
            mMainView?.visibility = View.INVISIBLE
        } else {
            onGlobalLayout()
        }

        if (isCompact()) {
            setupShadowForContentView(mContentView!!)
        }

    }


    /**
     * Reads the saved zone from the preferences named by the toolkit's prefs, defaulting to zone
     * 7; with no toolkit, 7 is returned after a warning.
     */
    fun getMoveParam(): Int {
        if (mToolkit == null) {
            AppLogger.PAINT.w(TAG, "getMoveParam: toolkit is null")
        }
        mToolkit?.run {
            val sp = this@ToolkitView.context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
            return sp.getInt(SP_MOVE_ZONE, ZONE_7)
        }
        return ZONE_7
    }

    private fun saveMoveParam(zone: Int) {
        if (mToolkit == null) {
            AppLogger.PAINT.w(TAG, "saveMoveParam: toolkit is null")
        }
        mToolkit?.run {
            val sp = this@ToolkitView.context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putInt(SP_MOVE_ZONE, zone)
            // apply writes the preference to disk asynchronously, so detaching does not wait for
            // the write.
            editor.apply()
        }
    }

    /**
     * Refreshes every measured size and the movable rect from this view's current screen bounds.
     * Without slide-in it then places the main view at its zone directly, with no animation;
     * folded zones subtract the checked pen's position from x so the pen sits at the corner. It
     * ends by syncing the pen offset, the menu counter-rotation and the fold visuals.
     */
    override fun onGlobalLayout() {
        if (isCompact()) {
            mShadowPadding = context.resources.getDimension(R.dimen.de_toolkit_shadow_padding_small)
            mToolkitHeightWithPadding = context.resources.getDimension(R.dimen.de_toolkit_height_with_shadow_padding_small)
            mToolkitHeight = context.resources.getDimension(R.dimen.de_toolkit_height_small)
            // The shadow padding is subtracted because the padded height already includes it.
            mMarginToBorder = context.resources.getDimension(R.dimen.de_toolkit_margin_to_border_small) - mShadowPadding
        } else {
            mShadowPadding = context.resources.getDimension(R.dimen.de_toolkit_shadow_padding)
            mToolkitHeightWithPadding = context.resources.getDimension(R.dimen.de_toolkit_height_with_shadow_padding)
            mToolkitHeight = context.resources.getDimension(R.dimen.de_toolkit_height)
            mMarginToBorder = context.resources.getDimension(R.dimen.de_toolkit_margin_to_border) - mShadowPadding
        }
        mToolkitWidthWithPadding = mContentView!!.measuredWidth.toFloat()
        // Width without shadow: the measured width minus the padding on both sides.
        mToolkitWidth = mContentView!!.measuredWidth - 2 * mShadowPadding
        mScaleLength = (1 - mScaleParam) * mToolkitHeight * 0.5f
        // Centers a 36 dp span inside the padded width.
        mToolkit!!.findViewById<View>(R.id.handle).x = (mToolkitWidthWithPadding - dp2px(this@ToolkitView, 36f)) / 2f

        mWindowWidth = measuredWidth
        mWindowHeight = measuredHeight
        getLocationOnScreen(mWindowPos)
        mMovableRect[0] = mWindowPos[0].toFloat()
        mMovableRect[1] = mWindowPos[1].toFloat()
        mMovableRect[2] = (mWindowPos[0] + mWindowWidth).toFloat()
        mMovableRect[3] = (mWindowPos[1] + mWindowHeight).toFloat()
        // Pivot at the center, so rotation turns about the center, which the rotated offsets in
        // rotateAnimation and updateCheckedMenuStatus assume.
        mMainView?.pivotX = mToolkitWidthWithPadding / 2f
        mMainView?.pivotY = mToolkitHeightWithPadding / 2f

        mMenuCenterRelativePos = mToolkit?.getCheckedPenViewPos()!!

        mToolkit!!.findViewById<RecyclerView>(R.id.recycler_view)?.getLocationOnScreen(IntArray(2))

        mZone = mapZoneForSmallScreen(mZone)
        mLayoutMeasured = true
        AppLogger.PAINT.i(TAG, "onGlobalLayout: end " + mZone + "  mEnableSlideInAnim=" + mEnableSlideInAnim + "  playSlidAnimationWaiting =" + playSlidAnimationWaiting)
        // With slide-in enabled, placement is left to doPlaySlideAnimation.
        if (mEnableSlideInAnim) {
            if (playSlidAnimationWaiting) {
                doPlaySlideAnimation()
            }
        } else {
            if (mZone == ZONE_0) {
                mFoldFactor = 0f
                val targetX = mMarginToBorder - mScaleLength
                // Example for zone 0 with rect left 0, window x 0, padded height 100, offset 7.5
                // and pen at 300: x = 50 - 7.5 - 300 = -257.5, which puts the pen's circle center
                // 42.5 pixels from the left, as in checkEndAnimation.
                mMainView?.x = mMovableRect[0] + mToolkitHeightWithPadding / 2f - targetX - mMenuCenterRelativePos - mWindowPos[0]
                mMainView?.y = mMovableRect[1] + targetX - mWindowPos[1]
                mMainView?.rotation = 0f
            } else if (mZone == ZONE_1) {
                mFoldFactor = 1f
                mMainView?.x = (mMovableRect[0] + mMovableRect[2] - mToolkitWidthWithPadding) / 2f - mWindowPos[0]
                mMainView?.y = mMovableRect[1] + mMarginToBorder - mWindowPos[1]
                mMainView?.rotation = 0f
            } else if (mZone == ZONE_2) {
                mFoldFactor = 0f
                val targetX = mMarginToBorder - mScaleLength

                mMainView?.x = mMovableRect[2] - mToolkitHeightWithPadding / 2f - targetX - mMenuCenterRelativePos - mWindowPos[0]
                mMainView?.y = mMovableRect[1] + targetX - mWindowPos[1]
                mMainView?.rotation = 0f
            } else if (mZone == ZONE_3) {
                mFoldFactor = 1f
                // The center lies half the padded height plus the margin from the left; since
                // rotation is about the center, the unrotated top-left is half the width further
                // left.
                mMainView?.x = mMovableRect[0] + mToolkitHeightWithPadding / 2f + mMarginToBorder - mToolkitWidthWithPadding / 2f - mWindowPos[0]
                mMainView?.y = (mMovableRect[1] + mMovableRect[3] - mToolkitHeightWithPadding) / 2f - mWindowPos[1]
                mMainView?.rotation = 90f
            } else if (mZone == ZONE_5) {
                mFoldFactor = 1f
                mMainView?.x = mMovableRect[2] - mToolkitHeightWithPadding / 2f - mMarginToBorder - mToolkitWidthWithPadding / 2f - mWindowPos[0]
                mMainView?.y = (mMovableRect[1] + mMovableRect[3] - mToolkitHeightWithPadding) / 2f - mWindowPos[1]
                mMainView?.rotation = -90f
            } else if (mZone == ZONE_6) {
                mFoldFactor = 0f
                val targetX = mMarginToBorder - mScaleLength
                mMainView?.x = mMovableRect[0] + mToolkitHeightWithPadding / 2f - targetX - mMenuCenterRelativePos - mWindowPos[0]
                mMainView?.y = mMovableRect[3] - mToolkitHeightWithPadding - targetX - mWindowPos[1]
                mMainView?.rotation = 0f
            } else if (mZone == ZONE_7) {
                mFoldFactor = 1f
                mMainView?.x = (mMovableRect[0] + mMovableRect[2] - mToolkitWidthWithPadding) / 2f - mWindowPos[0]
                mMainView?.y = mMovableRect[3] - mToolkitHeightWithPadding - mWindowPos[1]
                mMainView?.rotation = 0f
            } else if (mZone == ZONE_8) {
                mFoldFactor = 0f
                val targetX = mMarginToBorder - mScaleLength
                mMainView?.x = mMovableRect[2] - mToolkitHeightWithPadding / 2f - targetX - mMenuCenterRelativePos - mWindowPos[0]
                mMainView?.y = mMovableRect[3] - mToolkitHeightWithPadding - targetX - mWindowPos[1]
                mMainView?.rotation = 0f
            }
        }
        updateCheckedMenuStatus()
        mToolkit?.setMenuRotation(-mMainView!!.rotation)
        onFoldFactorChanged(mFoldFactor)
    }

    /**
     * Applies the spring's new position as a delta against mTouchMovePos and stores it, so fold
     * and unfold shifts made between frames are kept rather than overwritten.
     */
    override fun onAnimationUpdate(behavior: BaseBehavior) {
        val result: w_2 = behavior.activeItem.transform
        mMainView!!.x += result.b - mTouchMovePos[0]
        mMainView!!.y += result.c - mTouchMovePos[1]
        mTouchMovePos[0] = result.b
        mTouchMovePos[1] = result.c
    }

    /**
     * Routes a gesture: in compact mode touches on the pen list go to the RecyclerView, and
     * otherwise the gesture is tracked for press feedback, long click, drag, throw and click. Once
     * a toolkit exists, every path returns true.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mToolkit == null) {
            return super.onTouchEvent(event)
        }
        val recyclerView = mToolkit!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Only a fully unfolded toolkit passes touches to its pen list.
        val touchInRecyclerView = mFoldFactor == 1f && isTouchInRecyclerViewButNotInHandle(event.rawX, event.rawY)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            mTouchStartedInRecyclerView = touchInRecyclerView
        }
        // Events of a gesture that began in the list keep going there until UP or CANCEL, even
        // outside the list.
        val needDispatchToRecyclerView = run {
            (touchInRecyclerView || (mTouchStartedInRecyclerView && (event.actionMasked == MotionEvent.ACTION_MOVE || event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL))) && isCompact() && recyclerView != null && (recyclerView.visibility == View.VISIBLE)
        }
        if(needDispatchToRecyclerView) {
            val location = IntArray(2)
            recyclerView!!.getLocationOnScreen(location)
            val x = event.rawX - location[0]
            val y = event.rawY - location[1]
            // A copy in the list's own coordinates is dispatched and then recycled, leaving the
            // original event untouched.
            val eventDup = MotionEvent.obtain(event)
            eventDup.setLocation(x, y)
            recyclerView.dispatchTouchEvent(eventDup)
            eventDup.recycle()
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                mTouchStartedInRecyclerView = false
            }
            return true
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A down during a pen-change animation marks the whole gesture as discarded.
                if (viewChangedAnimRunning) {
                    mEventDiscard = true
                    return true
                }

                mEventDiscard = false

                velocityTracker.clear()
                mIsDragging = false
                mPointerDown = false
                mIsLongClick = false
                mTouchDownTime = System.currentTimeMillis()
                mTouchDownPos[0] = event.rawX
                mTouchDownPos[1] = event.rawY
                mSnapBehavior?.end()
                mTouchMovePos[0] = event.rawX
                mTouchMovePos[1] = event.rawY

                // A down during an animation cancels it, re-zones at the finger and, if the zone
                // needs animation, continues as a drag from here.
                if (mAnimatorSet.isRunning) {
                    mAnimatorSet.cancel()
                    checkZone(mTouchMovePos[0], mTouchMovePos[1])
                    if (checkAnimation()) {
                        mIsDragging = true
                    }
                }

                // Press feedback starts only for a down on the handle, or anywhere while in a fold
                // zone.
                if (checkHandler()) {
                    val pressBg: View = mToolkit!!.findViewById(R.id.tv_drag_press_bg)
                    mCOUIPanelPressHelper.startAnim(pressBg)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (mEventDiscard) {
                    return true
                }
                // A second finger ends a running drag with the current velocity, as a release
                // would.
                if (mIsDragging) {
                    velocityTracker.computeCurrentVelocity(1)
                    mUpVelocity[0] = velocityTracker.xVelocity
                    mUpVelocity[1] = velocityTracker.yVelocity
                    onDragEnd()
                }
                mPointerDown = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (mEventDiscard) {
                    return true
                }
                velocityTracker.addMovement(event)
                // Moves are ignored after a long click or a second finger.
                if (!mPointerDown && !mIsLongClick) {
                    if (mIsDragging) {
                        onDragging(event)
                    } else {
                        // The long press is detected only here, on a move at least 500 ms after
                        // the down.
                        if (mFoldFactor == 1f && System.currentTimeMillis() - mTouchDownTime >= LONG_PRESS_TIMEOUT) {
                            mIsLongClick = onLongClick()
                        }
                        if (!mIsLongClick) {
                            mTouchMovePos[0] = event.rawX
                            mTouchMovePos[1] = event.rawY
                            isDragging()
                        }
                    }
                }

                val pressBg: View = mToolkit!!.findViewById(R.id.tv_drag_press_bg)
                // The press background is hidden in corner and center zones and shown at the
                // edges.
                if (isShrinkZone()){
                    pressBg.visibility = View.INVISIBLE
                } else {
                    pressBg.visibility = View.VISIBLE
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mEventDiscard) {
                    return true
                }
                // CANCEL is handled like UP, ending a drag or counting as a click.
                if (!mPointerDown && !mIsLongClick) {
                    // Velocity in pixels per millisecond, the unit the spring and the throw
                    // threshold expect.
                    velocityTracker.computeCurrentVelocity(1)
                    mUpVelocity[0] = velocityTracker.xVelocity
                    mUpVelocity[1] = velocityTracker.yVelocity
                    if (mIsDragging) {
                        onDragEnd()
                    } else {
                        onClicking()
                    }
                }
                val pressBg: View = mToolkit!!.findViewById(R.id.tv_drag_press_bg)
                mCOUIPanelPressHelper.endAnim(pressBg)
            }
        }
        return true
    }

    /**
     * Decides only on ACTION_DOWN: a down inside the toolkit's visible outline is intercepted so
     * the gesture reaches onTouchEvent, and a down outside folds the toolkit and is left to the
     * children. Before the slide-in has played, neither happens.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (mToolkit == null) {
            return super.onInterceptTouchEvent(event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            val loc = IntArray(2)
            mMainView!!.getLocationOnScreen(loc)
            val bounds = FloatArray(4)
            // The outline rect is in content coordinates and is turned into screen bounds
            // according to the rotation.
            if (mMainView!!.rotation == 0f) {
                bounds[0] = loc[0] + mOutlineRect[0]
                bounds[1] = loc[1] + mOutlineRect[1]
                bounds[2] = loc[0] + mOutlineRect[2]
                bounds[3] = loc[1] + mOutlineRect[3]
            } else if (mMainView!!.rotation == 90f) {
                // At 90 degrees the view's origin maps to the top-right of the visual box, with
                // content x running down and content y running left, so left = origin x minus
                // outline bottom and top = origin y plus outline left.
                bounds[0] = loc[0] - mOutlineRect[3]
                bounds[1] = loc[1] + mOutlineRect[0]
                bounds[2] = loc[0] - mOutlineRect[1]
                bounds[3] = loc[1] + mOutlineRect[2]
            } else if (mMainView!!.rotation == -90f) {
                bounds[0] = loc[0] + mOutlineRect[1]
                bounds[1] = loc[1] - mOutlineRect[2]
                bounds[2] = loc[0] + mOutlineRect[3]
                bounds[3] = loc[1] - mOutlineRect[0]
            } else {
                // Mid-rotation the box is approximated by an upright square of the toolkit height,
                // placed from the rotated pen offset.
                val rad = Math.PI / 180f * mMainView!!.rotation
                val x = mMenuCenterRelativePos - mToolkitWidthWithPadding / 2f
                val y = 0f
                val px = (x * Math.cos(rad) - y * Math.sin(rad)).toFloat()
                val py = (x * Math.sin(rad) + y * Math.cos(rad)).toFloat()
                bounds[0] = (mMainView!!.x + (mToolkitWidthWithPadding / 2f - mToolkitHeight / 2f) - px) + mWindowPos[0]
                bounds[1] = mMainView!!.y + py + mShadowPadding + mWindowPos[1]
                bounds[2] = (mMainView!!.x + (mToolkitWidthWithPadding / 2f + mToolkitHeight / 2f) - px) + mWindowPos[0]
                bounds[3] = mMainView!!.y + py + mToolkitHeight + mShadowPadding + mWindowPos[1]
            }
            if (event.rawX < bounds[0]
                || event.rawY < bounds[1]
                || event.rawX > bounds[2]
                || event.rawY > bounds[3]
            ) {
                if (!mEnableSlideInAnim || mSlideInAnimPlayed) {
                    foldToolkit()
                }
            } else if( !mEnableSlideInAnim || mSlideInAnimPlayed) {
                return true
            }
        }
        return false
    }

    /**
     * Reacts to a new checked pen. When compact and folded with a pen view in the folded
     * container, that copy is swapped. Otherwise the pen offset is updated; when folded, the old
     * pen animates out, the view shifts by the change of pen position so the new pen lands where
     * the old one was, and the new pen animates in; when unfolded only the checked states change.
     */
    override fun onPenViewChanged(
        menuCenterRelativePos: Float,
        penView: AbsPenView,
        lastCheckedView: AbsPenView?,
        isInit: Boolean
    ) {
        AppLogger.PAINT.d(
            TAG,
            "onPenViewChanged: " + lastCheckedView?.javaClass?.simpleName + ",checkedView =" + penView.javaClass.simpleName + " "
        )

        val foldedPenViewContainer = mToolkit?.mFoldedPenViewContainer
        val lastCheckedViewInFoldMenu = foldedPenViewContainer?.children?.firstOrNull()


        if (mFoldFactor == 0f && isCompact() && lastCheckedViewInFoldMenu != null && lastCheckedViewInFoldMenu is AbsPenView) {
            mToolkit?.setInChangeFoldedPenView(true)
            penView.setChecked(true, false)
            lastCheckedView?.setChecked(false, false)
            changeFoldedPenViewForCompact(
                penView,
                lastCheckedViewInFoldMenu as AbsPenView,
                foldedPenViewContainer!!
            )
        } else {
            // Example: old pen at 300 and new at 500 give dx = -200, moving the view 200 pixels
            // left.
            val dx = mMenuCenterRelativePos - menuCenterRelativePos
            mMenuCenterRelativePos = menuCenterRelativePos

            val rad = Math.PI / 180f * mMainView!!.rotation
            val x = mMenuCenterRelativePos - mToolkitWidthWithPadding / 2f
            val y = 0f
            mMenuCenterOffset[0] = (x * Math.cos(rad) - y * Math.sin(rad)).toFloat()
            mMenuCenterOffset[1] = (x * Math.sin(rad) + y * Math.cos(rad)).toFloat()

            if (mFoldFactor == 0f) {
                lastViewAnim?.cancel()
                checkedViewAnim?.cancel()

                viewChangedAnimRunning = true
                lastViewAnim =
                    if (lastCheckedView != null) lastCheckedView.getCheckedAnimation(false) else null
                // Also runs when cancelled, since SpringAnimation end listeners receive a canceled
                // flag.
                lastViewAnim?.addEndListener { _, canceled, value, _ ->
                    AppLogger.PAINT.d("AbsPenView", "animation end, cancel: $canceled, value: $value")
                    checkedViewAnim = penView.getCheckedAnimation(true)
                    lastCheckedView?.resetPosition(false)
                    onFoldFactorChanged(mFoldFactor)
                    mMainView!!.x += dx
                    checkedViewAnim?.start()
                    viewChangedAnimRunning = false
                }

                // With no previous checked pen, the elvis branch does the same work at once.
                lastViewAnim?.start() ?: run {
                    checkedViewAnim = penView.getCheckedAnimation(true)
                    onFoldFactorChanged(mFoldFactor)
                    mMainView!!.x += dx
                    checkedViewAnim?.start()
                    viewChangedAnimRunning = false
                }
            } else {
                lastCheckedView?.setChecked(false, isInit)
                penView.setChecked(true, isInit)
            }
        }
    }

    /**
     * Replaces the single pen shown in the compact folded container: the shown copy animates out,
     * then a clone of the new pen replaces it and animates in. The toolkit's in-change flag, set
     * by the caller, is cleared at the end.
     */
    fun changeFoldedPenViewForCompact(
        penView: AbsPenView,
        lastViewInFoldMenu: AbsPenView,
        foldedPenViewContainer: ViewGroup
    ) {
        lastViewAnim?.cancel()
        checkedViewAnim?.cancel()

        lastViewAnim = lastViewInFoldMenu.getCheckedAnimation(false, false)
        viewChangedAnimRunning = true
        lastViewAnim?.addEndListener { _, _, _, _ ->
            val cloneView = mToolkit?.clonePenView(penView)


            AppLogger.PAINT.d("Toolkit", "changeFoldedPenViewForCompact: cancel anima end cloneView = $cloneView")
            checkedViewAnim = cloneView?.getCheckedAnimation(true, false)
            foldedPenViewContainer.removeAllViews()
            foldedPenViewContainer.addView(cloneView)
            // The clone is made fully opaque before its checked animation starts.
            cloneView?.alpha = 1f

            checkedViewAnim?.start()
            mToolkit?.setInChangeFoldedPenView(false)
            viewChangedAnimRunning = false
        }

        lastViewAnim?.start()
    }

    /**
     * Returns true only when no fold, snap or pen-change animation is running.
     */
    override fun onStylusDoubleClick(): Boolean {
        if(mAnimatorSet.isRunning || mSnapAnimator!!.isAnimating || viewChangedAnimRunning) {
            return false
        }
        return true
    }

    /**
     * Same idle check as for the double click.
     */
    override fun onStylusSingleClick(): Boolean {
        if(mAnimatorSet.isRunning || mSnapAnimator!!.isAnimating || viewChangedAnimRunning) {
            return false
        }
        return true
    }

    /**
     * Read by foldToolkit: when false, a fold keeps the current zone.
     */
    override fun onToolkitAutoFoldChanged(toolkitAutoFold: Boolean) {
        AppLogger.PAINT.d(TAG, "toolkit auto-fold change to $toolkitAutoFold")
        mToolkitAutoFold = toolkitAutoFold
    }

    /**
     * Persists the zone before detaching, for getMoveParam on the next initData.
     */
    override fun onDetachedFromWindow() {
        saveMoveParam(mZone)
        super.onDetachedFromWindow()
    }

    /**
     * Allows playSlideInAnimation to run again.
     */
    fun resetAnimStatus() {
        mSlideInAnimPlayed = false
    }

    fun isLayoutMeasured() : Boolean {
        return mLayoutMeasured
    }

    /**
     * Linear move over 217 ms from a start to a target, with the given rotation set at once; the
     * view becomes visible when the animation starts, ending the invisibility set in initData.
     */
    private fun startAnimation(fromX : Float, fromY : Float, toX : Float, toY : Float, rotation : Float) {
        mMainView?.x = fromX
        mMainView?.y = fromY
        mMainView?.rotation = rotation
        val animator = ValueAnimator.ofFloat(0f, 1000f)
        animator.duration = 217
        animator.interpolator = COUIInEaseInterpolator()
        animator.addUpdateListener {
            val progress = (it.animatedValue as Float) / 1000f
            mMainView?.x = fromX + progress * (toX - fromX)
            mMainView?.y = fromY + progress * (toY - fromY)
        }
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                mMainView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()
    }

    /**
     * Starts from the current alpha, so a fade reversed midway continues without a jump.
     */
    private fun startHandleFadeIn() {
        mHandleFadeAnimator.cancel()
        mHandleFadeAnimator.setFloatValues(mHandle?.alpha ?: 0f, 1f)
        mHandleFadeAnimator.duration = 200
        mHandleFadeAnimator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1f)
        mHandleFadeAnimator.start()
    }

    private fun startHandleFadeOut() {
        mHandleFadeAnimator.cancel()
        mHandleFadeAnimator.setFloatValues(mHandle?.alpha ?: 1f, 0f)
        mHandleFadeAnimator.duration = 200
        mHandleFadeAnimator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1f)
        mHandleFadeAnimator.start()
    }

}
