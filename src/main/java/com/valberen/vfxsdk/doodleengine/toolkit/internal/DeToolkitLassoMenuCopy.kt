/*
 * Builds and positions a popup menu for a lasso selection on a PaintView, configured through its
 * nested Builder with four built-in actions (Cut, Copy, Save, Delete), optional icons and at most
 * two extra buttons. The constructor inflates the layout and measures it. It then inserts the
 * extra buttons, and sometimes a divider, ahead of the built-in ones, wires every button to
 * dismiss and then run its action, and gives each button a background by position. show() measures
 * again and works out a drop-down offset from the PaintView's menu and rotate-icon coordinates. It
 * places the menu above the selection when there is room and below it otherwise. Callers fill a
 * Builder, call builder(), then call show().
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.LassoMenuButton
import com.valberen.vfxsdk.logger.AppLogger

/**
 * Toolkit 子菜单 PopupWindow
 * Contains 4 buttons: Cut, Copy, Save, Delete, and optional custom buttons
 */
class DeToolkitLassoMenuCopy(
    builder: Builder,
    private val paintView: PaintView
) : PopupWindow() {

    /**
     * 12dp in pixels, computed once from the PaintView's display metrics; show() uses it as the
     * vertical gap between the selection and the menu.
     */
    private val top: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        paintView.context.resources.displayMetrics
    )
    
    /**
     * Margin kept on each side of the screen; measurePopupWindow subtracts it twice from the
     * screen width.
     */
    private val safeMargin: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        16f,
        paintView.context.resources.displayMetrics
    )
    
    /**
     * The horizontal gap to the rotate icon reuses the 12dp vertical gap.
     */
    private val horizontalPadding: Float = top

    /**
     * Read once at construction from the builder context's display metrics; show() reads only this
     * stored width for its RTL x offsets.
     */
    private val screenSize: Size = getScreenSize(builder.context)
    
    // RTL support
    private val isRtl: Boolean = TextUtils.getLayoutDirectionFromLocale(
        java.util.Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_RTL

    init {
        val contentView = LayoutInflater.from(builder.context)
            .inflate(R.layout.de_toolkit_lasso_menu_copy, null)
        // The content view must be set before measurePopupWindow, which reads it. That first
        // measurement runs before the custom buttons are added, so show() measures again before
        // positioning.
        setContentView(contentView)
        
        // Measure and set dimensions
        measurePopupWindow()
        
        setOutsideTouchable(false)

        // Get menu container for dynamic button injection
        val menuContainer = contentView.findViewById<LinearLayout>(R.id.menu_container)
        // Collects every button in display order, custom ones first and then the four built-ins,
        // so updateButtonBackgrounds can tell which buttons sit at the edges.
        val customButtonViews = mutableListOf<TextView>()

        // Inject custom buttons at the beginning
        val buttons = builder.customButtons
        // A null list counts as zero buttons.
        val customButtonCount = buttons?.size ?: 0
        if (customButtonCount > 0) {
            AppLogger.PAINT.d(TAG, "Adding $customButtonCount custom button(s)")
        }

        // True only when at least one custom button has an icon; a null list gives false through
        // the == true comparison. This single flag decides both the divider and the built-in
        // icons.
        val hasCustomIcons = buttons?.any { it.iconRes != null } == true

        buttons?.forEachIndexed { index, button ->
            val buttonView = createCustomButton(button, index == 0)
            // Inserting at the button's own index keeps the given order and places the buttons
            // ahead of the layout's existing children.
            menuContainer.addView(buttonView, index)
            customButtonViews.add(buttonView)

            // Add divider after the last custom button if there are custom icons
            if (index == customButtonCount - 1 && hasCustomIcons) {
                val divider = createDivider()
                // Index + 1 places the divider right after the last custom button. For example,
                // two custom buttons go to slots 0 and 1 and the divider to slot 2. The divider is
                // not added to customButtonViews, so it gets no position background.
                menuContainer.addView(divider, index + 1)
            }
        }

        // Configure existing buttons: Cut, Copy, Save, Delete
        val tvCut = contentView.findViewById<TextView>(R.id.tv_cut)
        // The listener is read from the builder at click time, so assign*Listener calls made after
        // construction still take effect. A null listener makes the tap only close the menu.
        tvCut.setOnClickListener {
            dismiss()
            builder.cutListener?.invoke()
        }

        val tvCopy = contentView.findViewById<TextView>(R.id.tv_copy)
        tvCopy.setOnClickListener {
            dismiss()
            builder.copyListener?.invoke()
        }

        val tvSave = contentView.findViewById<TextView>(R.id.tv_save)
        tvSave.setOnClickListener {
            dismiss()
            builder.saveListener?.invoke()
        }

        val tvDel = contentView.findViewById<TextView>(R.id.tv_del)
        tvDel.setOnClickListener {
            dismiss()
           builder.delListener?.invoke()
        }

        // Icons set on the builder for built-in buttons are shown only when some custom button has
        // an icon; otherwise they are ignored.
        if (hasCustomIcons) {
            applyIconToButton(tvCut, builder.cutIconRes)
            applyIconToButton(tvCopy, builder.copyIconRes)
            applyIconToButton(tvSave, builder.saveIconRes)
            applyIconToButton(tvDel, builder.delIconRes)
        }

        // With custom buttons in front, Cut is no longer the first button, so its left padding is
        // set to 12dp and its other paddings are kept.
        if (!builder.customButtons.isNullOrEmpty()) {
            tvCut.setPadding(
                dp(12),
                tvCut.paddingTop,
                tvCut.paddingEnd,
                tvCut.paddingBottom
            )
        }
        
        // Add existing buttons to the list for background calculation
        customButtonViews.add(tvCut)
        // The built-ins are appended after the custom buttons in layout order; if this order
        // differed from the layout, the rounded backgrounds would land on the wrong buttons.
        customButtonViews.add(tvCopy)
        customButtonViews.add(tvSave)
        customButtonViews.add(tvDel)
        
        // Update button backgrounds and corner radius
        updateButtonBackgrounds(customButtonViews)

        setAnimationStyle(R.style.DePopupAniStyle)
    }

    /**
     * Apply an icon to a button above its text.
     */
    private fun applyIconToButton(button: TextView, iconRes: Int?) {
        // Does nothing when no resource is given or the drawable cannot be loaded.
        if (iconRes == null) return
        
        val icon = ContextCompat.getDrawable(paintView.context, iconRes)
        if (icon == null) return
        
        // Set icon bounds (scale to 20dp)
        val iconSize = dp(20)
        // setCompoundDrawables draws the drawable at the bounds it already has, so bounds must be
        // set here; otherwise the icon would have no size.
        icon.setBounds(0, 0, iconSize, iconSize)
        
        // Set icon above text
        button.setCompoundDrawables(null, icon, null, null)
        button.compoundDrawablePadding = dp(2)
    }

    /**
     * Create a custom toolkit button
     */
    private fun createCustomButton(button: LassoMenuButton, isFirst: Boolean): TextView {
        // MATCH_PARENT height makes the custom button fill the menu row like the built-in buttons.
        return TextView(paintView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            
            text = button.title
            textSize = 14f
            setTextColor(getThemeTextColor(paintView.context)) // Dynamic theme color
            gravity = android.view.Gravity.CENTER
            
            // Icon support (on top, like existing buttons)
            applyIconToButton(this, button.iconRes)
            
            // Padding (non-adaptive)
            // First button gets 24dp, others get 12dp (not adapted to RTL)
            val leftPadding = if (isFirst) dp(24) else dp(12)
            // setPadding takes absolute left and right values, so the 24dp for the first button
            // stays on the left side even in RTL.
            val rightPadding = dp(12)
            setPadding(leftPadding, dp(14), rightPadding, dp(14))
            
            isClickable = true
            
            // Click listener with dismiss
            setOnClickListener {
                AppLogger.PAINT.d(TAG, "Custom button clicked: '${button.title}'")
                // Dismisses before running the action, the same order the built-in buttons use.
                dismiss()
                button.onClick()
            }
        }
    }

    /**
     * Create a divider line for visual separation between custom and built-in buttons
     */
    private fun createDivider(): View {
        // A 1px-wide line with 18dp top and bottom margins, so it is shorter than the menu row it
        // sits in.
        return View(paintView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                1,  // 1px width
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = dp(2)
                rightMargin = dp(2)
                topMargin = dp(18)
                bottomMargin = dp(18)
            }
            
            // Divider color from theme
            val typedValue = TypedValue()
            // The resolved data is used directly as the background color.
            context.theme.resolveAttribute(R.attr.couiColorDivider, typedValue, true)
            setBackgroundColor(typedValue.data)
            
            // Opt out of force dark
            setForceDarkAllowed(false)
        }
    }

    /**
     * Convert dp to pixels
     */
    private fun dp(dp: Int): Int {
        // The result is truncated toward zero; for example, 20dp at density 2.75 gives 55px, and
        // 12dp gives 33px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            paintView.context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Uses the given context's resource display metrics, in pixels.
     */
    private fun getScreenSize(context: Context): Size {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        return Size(width, height)
    }

    /**
     * Get theme-aware text color for custom buttons
     */
    private fun getThemeTextColor(context: Context): Int {
        val typedValue = TypedValue()
        
        // 尝试获取主题属性颜色
        if (context.theme.resolveAttribute(R.attr.de_toolkit_text_color, typedValue, true)) {
            // Color-int types are used as they are, references are resolved through
            // ContextCompat.getColor, and any other type falls back to the raw data.
            return when (typedValue.type) {
                // 颜色类型：直接使用
                in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> {
                    typedValue.data
                }
                // 资源类型：转换为颜色
                TypedValue.TYPE_REFERENCE -> {
                    ContextCompat.getColor(context, typedValue.resourceId)
                }
                // 其他类型：尝试直接使用
                else -> typedValue.data
            }
        }
        
        // 回退颜色
        return -452984832
    }

    /**
     * Measure PopupWindow dimensions with safety checks
     */
    private fun measurePopupWindow() {
        // UNSPECIFIED specs let the content take its natural size with no limit.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
        
        val screenWidth = getScreenSize(paintView.context).width
        val menuContainer = contentView.findViewById<LinearLayout>(R.id.menu_container)
        val menuWidth = menuContainer.measuredWidth
        val menuHeight = contentView.measuredHeight
        
        // Safety: Ensure menu doesn't exceed safe screen width
        val maxSafeWidth = (screenWidth - safeMargin * 2).toInt()
        val safeWidth = if (menuWidth > maxSafeWidth) {
            AppLogger.PAINT.d(TAG, "Menu width limited: content=$menuWidth, max=$maxSafeWidth (screen=$screenWidth)")
            maxSafeWidth
        } else {
            // Below the limit, the whole content view's measured width is used.
            contentView.measuredWidth
        }
        
        // These PopupWindow sizes are what show() uses to position the menu.
        width = safeWidth
        height = menuHeight
    }
    
    /**
     * Update button backgrounds and corner radius based on position
     */
    private fun updateButtonBackgrounds(customButtons: List<TextView>) {
        // With an empty list there is nothing to style.
        if (customButtons.isEmpty()) return

        val isRtl = TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

        customButtons.forEachIndexed { index, button ->
            val background = when {
                // A lone button takes the leading-edge background, which is the right-side one in
                // RTL.
                index == 0 && index == customButtons.lastIndex -> {
                    // Only one button: same background as a first button
                    if (isRtl) R.drawable.de_toolkit_lasso_right_button_bg
                    else R.drawable.de_toolkit_lasso_left_button_bg
                }
                index == 0 -> {
                    // First button: round left corners
                    if (isRtl) R.drawable.de_toolkit_lasso_right_button_bg
                    else R.drawable.de_toolkit_lasso_left_button_bg
                }
                // In RTL the trailing button sits on the left, so the two edge drawables swap.
                index == customButtons.lastIndex -> {
                    // Last button: round right corners
                    if (isRtl) R.drawable.de_toolkit_lasso_left_button_bg
                    else R.drawable.de_toolkit_lasso_right_button_bg
                }
                else -> {
                    // Middle buttons: no rounding
                    R.drawable.de_toolkit_lasso_middle_button_bg
                }
            }
            
            button.background = ContextCompat.getDrawable(paintView.context, background)
        }
    }

    /**
     * Show 子菜单 as DropDown next to the lasso frame
     */
    fun show() {
        // Re-measure to ensure accurate size for positioning
        measurePopupWindow()
        
        var y: Int
        val x: Int
        // Takes the higher of the rotate icon and the menu area's top edge (menuPositionY minus
        // half of menuHeightValue), which is the smaller y value.
        val rotateY = if (paintView.rotateIconPositionY < paintView.menuPositionY - paintView.menuHeightValue / 2) {
            paintView.rotateIconPositionY
        } else {
            paintView.menuPositionY - paintView.menuHeightValue / 2
        }
        // The menu needs its own height plus 12dp above that point. For example, with a 150px menu
        // and a 36px gap, any point above 186px puts the menu below the selection.
        if (rotateY < height + top) {
            // Not enough space above the selection, place menu below it
            val rotateY2 = if (paintView.rotateIconPositionY > paintView.menuPositionY + paintView.menuHeightValue / 2) {
                paintView.rotateIconPositionY
            } else {
                paintView.menuPositionY + paintView.menuHeightValue / 2
            }
            // showAsDropDown measures y from the anchor's bottom edge, so the PaintView height is
            // subtracted. For example, 900 + 36 - 2000 gives -1064.
            y = (rotateY2 + top).toInt() - paintView.height
            if (paintView.toolkit?.orientation == LinearLayout.HORIZONTAL) {
                // Keeps the menu at least its height plus the horizontal toolkit's height above
                // the PaintView's bottom edge, so it never covers that toolkit.
                if (y > -(height + paintView.toolkit!!.height)) {
                    y = -(height + paintView.toolkit!!.height)
                }
            } else {
                if (y > -height) {
                    y = -height
                }
            }
            x = if (isRtl) {
                // The same choice as in LTR, placing the menu beside the rotate icon, expressed as
                // a negative distance from the stored screen width.
                val offset = if (paintView.rotateIconPositionX - width - horizontalPadding >= 0) {
                    paintView.rotateIconPositionX - horizontalPadding
                } else {
                    paintView.rotateIconPositionX + width + horizontalPadding
                }
                -(screenSize.width - offset.toInt())
            } else {
                // The menu goes to the left of the rotate icon when it fits with a 12dp gap;
                // otherwise it goes 12dp to the icon's right.
                if (paintView.rotateIconPositionX - width - horizontalPadding >= 0) {
                    (paintView.rotateIconPositionX - width - horizontalPadding).toInt()
                } else {
                    (paintView.rotateIconPositionX + horizontalPadding).toInt()
                }
            }
        } else {
            // Center menu horizontally
            y = (rotateY - paintView.height - top - height).toInt()
            // Centers the menu on menuPositionX; for example, 540 minus half of a 600px width
            // gives x = 240.
            x = if (isRtl) {
                -screenSize.width + paintView.menuPositionX.toInt() + width / 2
            } else {
                (paintView.menuPositionX - width / 2).toInt()
            }
        }
        // x and y are fixed now, but the window is shown on a later turn of the PaintView's
        // message queue.
        paintView.post {
            showAsDropDown(paintView, x, y)
        }
    }

    /**
     * Holds the configuration that the popup reads. Icons and custom buttons are read only when
     * builder() constructs the popup, while the listeners are read on every click.
     */
    class Builder(
        val context: Context,
        private val paintView: PaintView
    ) {
        // Built-in button listeners
        var copyListener: (() -> Unit)? = null
            /**
             * The listeners can be written only through the set* and assign* methods.
             */
            private set
        var cutListener: (() -> Unit)? = null
            private set
        var delListener: (() -> Unit)? = null
            private set
        var saveListener: (() -> Unit)? = null
            private set
        
        // Custom buttons
        var customButtons: List<LassoMenuButton>? = null
        
        // Built-in button icons (optional)
        var copyIconRes: Int? = null
        var cutIconRes: Int? = null
        var delIconRes: Int? = null
        var saveIconRes: Int? = null

        companion object {
            /**
             * Shorthand factory that is the same as calling the constructor.
             */
            fun init(context: Context, paintView: PaintView) = Builder(context, paintView)
        }

        /**
         * These chainable setters return the builder and take only non-null callbacks; the assign*
         * methods below also accept null, which clears a listener.
         */
        fun setCopyListener(callback: () -> Unit) = apply { copyListener = callback }
        fun setCutListener(callback: () -> Unit) = apply { cutListener = callback }
        fun setDelListener(callback: () -> Unit) = apply { delListener = callback }
        fun setSaveListener(callback: () -> Unit) = apply { saveListener = callback }
        
        /**
         * Set custom buttons.
         * @param buttons List of custom buttons. Maximum 2 buttons will be used.
         */
        fun setCustomButtonsLimited(buttons: List<LassoMenuButton>?) = apply {
            val originalSize = buttons?.size ?: 0
            // take(2) keeps the first two buttons; a null list stays null and an empty list stays
            // empty.
            customButtons = buttons?.take(2)
            if (originalSize > 2) {
                AppLogger.PAINT.w(TAG, "More than 2 custom buttons provided ($originalSize), only first 2 will be used")
            }
        }
        
        /**
         * Set icon for Copy button (displayed above text)
         */
        fun setCopyIcon(iconRes: Int?) = apply { copyIconRes = iconRes }
        
        /**
         * Set icon for Cut button (displayed above text)
         */
        fun setCutIcon(iconRes: Int?) = apply { cutIconRes = iconRes }
        
        /**
         * Set icon for Delete button (displayed above text)
         */
        fun setDelIcon(iconRes: Int?) = apply { delIconRes = iconRes }
        
        /**
         * Set icon for Save button (displayed above text)
         */
        fun setSaveIcon(iconRes: Int?) = apply { saveIconRes = iconRes }

        /**
         * Can be called after builder(), because the popup reads this field when its button is
         * tapped.
         */
        fun assignCopyListener(callback: (() -> Unit)?) {
            copyListener = callback
        }

        fun assignCutListener(callback: (() -> Unit)?) {
            cutListener = callback
        }

        fun assignDelListener(callback: (() -> Unit)?) {
            delListener = callback
        }

        fun assignSaveListener(callback: (() -> Unit)?) {
            saveListener = callback
        }
        
        /**
         * Each call builds a new popup from the builder's current values.
         */
        fun builder() = DeToolkitLassoMenuCopy(this, paintView)
    }
    
    companion object {
        /**
         * Log tag shared by the popup and the Builder.
         */
        private const val TAG = "LassoMenu_Copy"
    }
}
