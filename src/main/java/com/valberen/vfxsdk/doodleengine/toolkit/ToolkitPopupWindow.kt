/*
 * Hosts the toolkit view in a popup window tied to a PaintView, as a bottom bar, a right-hand
 * column or a full-window movable overlay. Construction does all the work: it inflates the chosen
 * layout with a factory that builds the Toolkit with the paint view's prefs, links the toolkit and
 * the paint view, and schedules showing. show waits until a window can host the popup, and then
 * showPopup sizes and places it once. The remaining public methods only forward to the inner
 * Toolkit and do nothing when it was not found.
 */
package com.valberen.vfxsdk.doodleengine.toolkit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.PopupWindow
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.AbsPenView
import com.valberen.vfxsdk.logger.AppLogger

/**
 * mDir selects the docked layout: 0 is horizontal along the bottom and any other value is vertical
 * on the right. mMovable overrides it, and compact only matters when mMovable is true. A non-null
 * context is used as the UI context instead of the paint view's.
 */
@SuppressLint("InflateParams")
class ToolkitPopupWindow(
    private val paintView: PaintView,
    private var mDir: Int,
    private var mMovable: Boolean = false,
    val context: Context? = null,
    val compact:Boolean = false
) : PopupWindow() {

    companion object {
        const val TAG = "ToolkitPopupWindow"
    }

    var toolkit: Toolkit? = null
        private set

    init {
        // A movable overlay spans the whole window, so it is made non-touchable and touches go to
        // whatever lies beneath it.
        if (mMovable) {
            isTouchable = false
        }

        // Without an Activity there is no app window to attach to, so the popup becomes an
        // application overlay and may be placed past the screen edges.
        if (context != null && context !is Activity) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            isClippingEnabled = false
        }
        val originInflater: LayoutInflater = LayoutInflater.from(getUiContext(paintView))
        val toolkitInflater = originInflater.cloneInContext(getUiContext(paintView))
        toolkitInflater.factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(
                parent: View?,
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {
                // Only the tag whose name equals Toolkit's simple class name is built here, so
                // that it receives paintView.prefs; returning null for other tags lets the
                // inflater create them the usual way.
                return if (name == Toolkit::class.simpleName) {
                    Toolkit(context, attrs, prefs = paintView.prefs)
                } else {
                    originInflater.factory2?.onCreateView(parent, name, context, attrs)
                }
            }

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet)
                : View? = onCreateView(null, name, context, attrs)
        }
        val contentView = if (mMovable && compact){
            toolkitInflater.inflate(R.layout.de_movable_toolkit_window_small, null, false)
        } else if (mMovable) {
            toolkitInflater.inflate(R.layout.de_movable_toolkit_window, null, false)
        } else if (mDir == 0) {
            toolkitInflater.inflate(R.layout.de_toolkit_window_h, null, false)
        } else {
            toolkitInflater.inflate(R.layout.de_toolkit_window_v, null, false)
        }
        toolkit = contentView.findViewById(R.id.toolkit)
        toolkit?.setPaintView(paintView)
        paintView.toolkitPopupWindow = this@ToolkitPopupWindow
        setContentView(contentView)
        // Showing is scheduled from the constructor, so creating an instance is enough to display
        // it.
        show()
    }

    fun setBackground(background: Int) {
        toolkit?.setBackground(background)
    }

    fun setBackground(background: Color) {
        toolkit?.setBackground(background)
    }


    private fun showPopup() {

        val paintViewLocation = intArrayOf(0, 0)
        paintView.getLocationOnScreen(paintViewLocation)
        // This guard makes repeated calls harmless once the popup is up.
        if (!isShowing) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ) //默认设置宽度的規則为自定义大小;
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ) //默认设置高度的規則为自定义大小;
            // An unconstrained measure yields the toolkit's natural size, which is used below as
            // the bar height or the column width.
            toolkit?.measure(widthSpec, heightSpec)
            if (mMovable) {
                val windowManager = getUiContext(paintView).getSystemService(WindowManager::class.java)
                val metrics: WindowMetrics = windowManager.currentWindowMetrics
                // The movable overlay takes the full current window bounds and is placed at the
                // origin.
                width = metrics.bounds.width()
                height = metrics.bounds.height()
                showAtLocation(paintView, Gravity.NO_GRAVITY, 0, 0)
            } else if (mDir == 0) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = toolkit!!.measuredHeight
                // Bottom bar: full width and the toolkit's measured height, shifted horizontally
                // to the paint view's screen x.
                showAtLocation(paintView, Gravity.BOTTOM, paintViewLocation[0], 0)
            } else {
                width = toolkit!!.measuredWidth
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Right column: measured width and full height, shifted vertically to the paint
                // view's screen y.
                showAtLocation(paintView, Gravity.RIGHT, 0, paintViewLocation[1])
            }
        }
    }

    fun addPenView(penView: AbsPenView, b: Boolean = false) {
        toolkit?.addPenView(penView, b)
    }

    fun checkMenuStatus() {
        toolkit?.checkMenuStatus()
    }

    fun getUiContext(paintView: PaintView): Context {
        // An explicit context passed to the constructor takes precedence over the paint view's
        // own.
        return context ?: paintView.context
    }


    fun popupWindowDismiss() {
        toolkit?.popupWindowDismiss()
    }

    fun show() {
        // With an Activity, a decor-view window token means the popup can attach now, so the show
        // is posted to the paint view's queue. Otherwise one retry runs after 200 ms and is
        // dropped if the token is still missing.
        if (paintView.context is Activity) {
            if ((paintView.context as Activity).window.decorView.windowToken != null) {
                paintView.post { showPopup() }
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    if ((paintView.context as Activity).window.decorView.windowToken != null) {
                        paintView.post {
                            try {
                                showPopup()
                            } catch (e: Exception) {
                                AppLogger.PAINT.e(TAG, "showPopup error:" + e.message)
                            }
                        }
                    }
                }, 200)
            }
        } else {
            // Non-Activity contexts use the overlay window, so only a fixed 200 ms delay is
            // applied before showing; errors are logged rather than thrown.
            Handler(Looper.getMainLooper()).postDelayed({
                paintView.post {
                    try {
                        showPopup()
                    } catch (e: Exception) {
                        AppLogger.PAINT.e(TAG, "showPopup error:" + e.message)
                    }
                }
            }, 200)
        }
    }
}
