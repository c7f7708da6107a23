/*
 * A custom palette control that inflates one of three layouts and shows either a single palette
 * button (basic style) or two rows of six swatches: a custom-color swatch plus five fixed colors
 * (plenty style). Taps reach it in two ways: the child views' own click listeners, which route
 * into onClick, and handleClick, which hit-tests raw coordinates against the same children. Both
 * paths refuse to act while the brush type is ERASER or LASSO. They share selectedBtn and
 * stableColorViewMap to keep exactly one swatch checked. setPaletteButtonStyle must be called
 * first, because style starts at -1 and the style-dependent methods behave differently until then.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.rgb
import com.valberen.vfxsdk.doodleengine.toolkit.toast
import com.valberen.vfxsdk.logger.AppLogger

/**
 * 自定义调色板 button, style 有 PALETTE_STYLE_BASIC, PALETTE_STYLE_PLENTY。
 * 分别显示为只带调色板的展示和展开窗口溢出的状态。
 *
 * Example:
 * 1.
 * <com.valberen.vfxsdk.doodleengine.toolkit.internal.PaletteButton
 *     android:id="@+id/palette"
 *     android:layout_width="60dp"
 *     android:layout_height="wrap_content"
 *     android:layout_marginStart="12dp"/>
 * @see setPaletteButtonStyle
 */
internal class PaletteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Style constants accepted by setPaletteButtonStyle; any other value fails its require check.
     */
    companion object {
        internal const val TAG = "PaletteButton"

        const val PALETTE_STYLE_BASIC = 0     // 基础展示样式
        const val PALETTE_STYLE_PLENTY = 1    // 展开窗口样式
    }

    /**
     * Current tool; ERASER and LASSO make both click paths show a toast and do nothing else.
     */
    enum class BrushType {
        PAINT,          // 画笔
        ERASER,         // 橡皮
        LASSO           // 套索
    }

    /**
     * Single palette button, shown only in the basic style; it is checked at init but never stored
     * in selectedBtn, so later selection changes never uncheck it.
     */
    private lateinit var paletteBtn: DeToolkitCheckedImageView
    private lateinit var palettePlentyBtn1: DeToolkitCheckedImageView // 自定义取色
    private lateinit var palettePlentyBtn2: DeToolkitCheckedImageView // 固定颜色1
    private lateinit var palettePlentyBtn3: DeToolkitCheckedImageView // 固定颜色2
    private lateinit var palettePlentyBtn4: DeToolkitCheckedImageView // 固定颜色3
    private lateinit var palettePlentyBtn5: DeToolkitCheckedImageView // 固定颜色4
    private lateinit var palettePlentyBtn6: DeToolkitCheckedImageView // 固定颜色5
    private lateinit var paletteRow1: LinearLayout   // 第一行
    private lateinit var paletteRow2: LinearLayout   // 第二行
    /**
     * Rainbow stroke foreground for the custom swatch, kept so it can be re-attached after being
     * set to null when a picked color becomes active.
     */
    private var palettePlentyBtn1Fg: Drawable? = null // 自定义取色 btn 前图

    // 存不同颜色值与具体 View 的映射关系
    private val stableColorViewMap: MutableMap<Int, DeToolkitCheckedImageView> = mutableMapOf()
    /**
     * The one swatch currently checked, or null; updateSelectedBtn unchecks the old value before
     * replacing it.
     */
    private var selectedBtn: DeToolkitCheckedImageView? = null// 记录当前选中的 view
    /**
     * Receives taps on the palette button and on the custom swatch, but not on fixed colors.
     */
    private var onPaletteClickListener: OnClickListener? = null // 调色板颜色点击监听
    // 选中颜色变化监听
    private var onStableColorSelectedListener: ((Int) -> Unit)? = null
    /**
     * Stays -1 until setPaletteButtonStyle runs; handleClick and setButtonAlpha then take their
     * plenty branches, and performPaletteClick does nothing.
     */
    private var style: Int = -1
    private var status = true
    private var brushType = BrushType.PAINT

    /**
     * Reads the compact attribute before inflating, because the layout choice and the ring
     * background both depend on it.
     */
    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.Toolkit)
        val compact = attributes.getBoolean(R.styleable.Toolkit_compact, false)
        attributes.recycle()

        // 盛放 palette button 内容的 view
        if (compact) {
            // Orientation is already set here by the LinearLayout constructor from the XML
            // attributes, so android:orientation selects between the two non-compact layouts.
            LayoutInflater.from(context).inflate(R.layout.de_toolkit_palette_horizontal_small, this)
        } else {
            if (orientation == HORIZONTAL) {
                LayoutInflater.from(context).inflate(R.layout.de_toolkit_palette_horizontal, this)
            } else {
                LayoutInflater.from(context).inflate(R.layout.de_toolkit_palette_vertical, this)
            }
        }

        // Every layout variant must contain all these ids, since findViewById into lateinit fields
        // would otherwise fail at init.
        paletteBtn = findViewById(R.id.palette_btn)
        paletteBtn.setOnClickListener(this)
        paletteBtn.setImageResource(R.drawable.de_toolkit_palette)
        if (compact) {
            paletteBtn.setBackgroundResource(R.drawable.de_toolkit_palette_rainbow_ring_selector_small)
        } else {
            paletteBtn.setBackgroundResource(R.drawable.de_toolkit_palette_rainbow_ring_selector)
        }
        paletteBtn.contentDescription = context.getString(R.string.de_toolkit_palette)
        paletteBtn.setChecked(true)   // 默认调色板选中

        paletteRow1 = findViewById(R.id.palette_plenty_row1)
        paletteRow2 = findViewById(R.id.palette_plenty_row2)
        palettePlentyBtn1 = findViewById(R.id.palette_plenty_btn_1)
        palettePlentyBtn2 = findViewById(R.id.palette_plenty_btn_2)
        palettePlentyBtn3 = findViewById(R.id.palette_plenty_btn_3)
        palettePlentyBtn4 = findViewById(R.id.palette_plenty_btn_4)
        palettePlentyBtn5 = findViewById(R.id.palette_plenty_btn_5)
        palettePlentyBtn6 = findViewById(R.id.palette_plenty_btn_6)
        palettePlentyBtn2.contentDescription = context.getString(R.string.de_toolkit_switch_color)
        palettePlentyBtn3.contentDescription = context.getString(R.string.de_toolkit_switch_color)
        palettePlentyBtn4.contentDescription = context.getString(R.string.de_toolkit_switch_color)
        palettePlentyBtn5.contentDescription = context.getString(R.string.de_toolkit_switch_color)
        palettePlentyBtn6.contentDescription = context.getString(R.string.de_toolkit_switch_color)
        palettePlentyBtn1.setOnClickListener(this)
        palettePlentyBtn2.setOnClickListener(this)
        palettePlentyBtn3.setOnClickListener(this)
        palettePlentyBtn4.setOnClickListener(this)
        palettePlentyBtn5.setOnClickListener(this)
        palettePlentyBtn6.setOnClickListener(this)

        // 自定义取色 btn 设置彩虹描边
        palettePlentyBtn1Fg = ContextCompat.getDrawable(context, R.drawable.de_toolkit_palette_rainbow_selector)
        // The custom swatch is layered: the palette image, a rainbow foreground centered on top,
        // and a rainbow ring background.
        palettePlentyBtn1.setImageResource(R.drawable.de_toolkit_palette)
        palettePlentyBtn1.foreground = palettePlentyBtn1Fg
        palettePlentyBtn1.setBackgroundResource(R.drawable.de_toolkit_palette_rainbow_ring_selector)
        palettePlentyBtn1.foregroundGravity = Gravity.CENTER
        palettePlentyBtn1.contentDescription = context.getString(R.string.de_toolkit_palette)

        // Keys are ARGB ints and must be distinct; each fixed swatch is found by exact color
        // equality, so a pen color that differs even slightly falls back to the custom swatch.
        stableColorViewMap[-2799309] = palettePlentyBtn2  // 红色
        stableColorViewMap[-14710019] = palettePlentyBtn3  // 蓝色
        stableColorViewMap[-13389755] = palettePlentyBtn4  // 绿色
        stableColorViewMap[-868560] = palettePlentyBtn5   // 黄色
        stableColorViewMap[-16777216] = palettePlentyBtn6 // 黑色

        // Paints each fixed swatch with its own key color, so the map also defines what each
        // swatch looks like.
        stableColorViewMap.entries.forEach { entry ->
            val stableColor = entry.key
            entry.value.setImageColor(stableColor)
        }
    }

    /**
     * Shared by onClick and handleClick for fixed swatches: it checks the view, restores the
     * custom swatch's rainbow foreground, and reports the color mapped to v. A view missing from
     * the map is still checked, but no color is reported.
     */
    private fun handleClickPlentyBtn(v: View?) {
        updateSelectedBtn(v)
        palettePlentyBtn1.foreground = palettePlentyBtn1Fg
        stableColorViewMap.entries.forEach { entry ->
            val stableColor = entry.key
            val view = entry.value
            if (view == v) {
                onStableColorSelectedListener?.invoke(stableColor)
            }
        }
    }

    /**
     * Tints the paint_pick_color layer of both the basic button and the custom swatch, so either
     * style shows the same picked color.
     */
    private fun updateCustomBtnColor(color: Int) {
        val pickColor = paletteBtn.drawable
        if (pickColor != null) {
            // Any failure, such as a drawable that is not a LayerDrawable or has no such layer, is
            // swallowed, and that view simply keeps its old tint.
            runCatching {
                (pickColor as LayerDrawable).findDrawableByLayerId(R.id.paint_pick_color).setTint(
                    rgb(color)
                )
                paletteBtn.invalidate()
            }
        }
        val customColor = palettePlentyBtn1.drawable
        if (customColor != null) {
            runCatching {
                (customColor as LayerDrawable).findDrawableByLayerId(R.id.paint_pick_color).setTint(
                    rgb(
                        color
                    )
                )
                palettePlentyBtn1.invalidate()
            }
        }
    }

    /**
     * Non-checkable views are ignored; clicking the already-selected swatch changes nothing, so a
     * swatch cannot be toggled off by a second tap.
     */
    private fun updateSelectedBtn(view: View?) {
        if (view is DeToolkitCheckedImageView) {
            // Elvis binds tighter than !=, so with nothing selected the hash is compared against
            // 0.
            if (view.hashCode() != selectedBtn?.hashCode() ?: 0) {
                selectedBtn?.setChecked(false)
                selectedBtn = view
                view.setChecked(true)
            }
        }
    }

    /**
     * 判断是否点击颜色按钮，如果是，则选中颜色并返回 true，反之返回 false
     *
     * @xEvent 点击的 x 坐标
     * @yEvent 点击的 y 坐标
     * @return true-点击的是颜色按钮且选中了颜色, false-点击的不是颜色按钮且没有选中颜色
     */
    fun handleClick(xEvent: Float, yEvent: Float): Boolean {
        // The touch point is in this layout's coordinates: each bound adds paletteArea, row and
        // button offsets.
        AppLogger.PAINT.d(TAG, "handleClick status: $status  brushType: $brushType")
        when (brushType) {
            BrushType.ERASER -> {
                context.toast(R.string.de_toolkit_eraser_disable_colorpicker)
                return false
            }

            BrushType.LASSO -> {
                context.toast(R.string.de_toolkit_lasso_disable_colorpicker)
                return false
            }

            else -> {
                // Children report positions relative to their parents, so the palette container's
                // offset must be added before comparing.
                val paletteArea = findViewById<FrameLayout>(R.id.palette)
                when (style) {
                    PALETTE_STYLE_BASIC -> {
                        // 只有调色板
                        if (xEvent > paletteArea.left + paletteBtn.left && xEvent < paletteArea.left + paletteBtn.right) {
                            // Strict comparisons mean a touch exactly on an edge pixel misses the
                            // button.
                            if (yEvent > paletteArea.top + paletteBtn.top && yEvent < paletteArea.top + paletteBtn.bottom) {
                                onPaletteClickListener?.onClick(paletteBtn)    // 对应的颜色回调
                                return true
                            }
                        }
                    }

                    else -> {
                        // 展开窗口，红 蓝 绿 黄 黑 + 自定义取色
                        // 判断是否点击了调色板
                        if (xEvent > (paletteArea.left + paletteRow1.left) + palettePlentyBtn1.left && xEvent < (paletteArea.left + paletteRow1.left) + palettePlentyBtn1.right) {
                            // Example: if paletteArea.left is 10, paletteRow1.left is 4, and the
                            // button spans 0 to 40, x hits only for 14 < x < 54; a hit selects the
                            // custom swatch and notifies the palette listener.
                            if (yEvent > (paletteArea.top + paletteRow1.top) + palettePlentyBtn1.top && yEvent < (paletteArea.top + paletteRow1.top) + palettePlentyBtn1.bottom) {
                                updateSelectedBtn(palettePlentyBtn1)
                                onPaletteClickListener?.onClick(palettePlentyBtn1)
                                return true
                            }
                        }
                        // 判断是否点击了 5 个固定颜色按钮
                        if (xEvent > (paletteArea.left + paletteRow1.left) + palettePlentyBtn2.left && xEvent < (paletteArea.left + paletteRow1.left) + palettePlentyBtn2.right) {
                            // The same test is repeated per fixed swatch: buttons 2 and 3 are
                            // offset by row 1, buttons 4 to 6 by row 2. The first match wins and
                            // returns true.
                            if (yEvent > (paletteArea.top + paletteRow1.top) + palettePlentyBtn2.top && yEvent < (paletteArea.top + paletteRow1.top) + palettePlentyBtn2.bottom) {
                                handleClickPlentyBtn(palettePlentyBtn2)
                                return true
                            }
                        }
                        if (xEvent > (paletteArea.left + paletteRow1.left) + palettePlentyBtn3.left && xEvent < (paletteArea.left + paletteRow1.left) + palettePlentyBtn3.right) {
                            if (yEvent > (paletteArea.top + paletteRow1.top) + palettePlentyBtn3.top && yEvent < (paletteArea.top + paletteRow1.top) + palettePlentyBtn3.bottom) {
                                handleClickPlentyBtn(palettePlentyBtn3)
                                return true
                            }
                        }
                        if (xEvent > (paletteArea.left + paletteRow2.left) + palettePlentyBtn4.left && xEvent < (paletteArea.left + paletteRow2.left) + palettePlentyBtn4.right) {
                            if (yEvent > (paletteArea.top + paletteRow2.top) + palettePlentyBtn4.top && yEvent < (paletteArea.top + paletteRow2.top) + palettePlentyBtn4.bottom) {
                                handleClickPlentyBtn(palettePlentyBtn4)
                                return true
                            }
                        }
                        if (xEvent > (paletteArea.left + paletteRow2.left) + palettePlentyBtn5.left && xEvent < (paletteArea.left + paletteRow2.left) + palettePlentyBtn5.right) {
                            if (yEvent > (paletteArea.top + paletteRow2.top) + palettePlentyBtn5.top && yEvent < (paletteArea.top + paletteRow2.top) + palettePlentyBtn5.bottom) {
                                handleClickPlentyBtn(palettePlentyBtn5)
                                return true
                            }
                        }
                        if (xEvent > (paletteArea.left + paletteRow2.left) + palettePlentyBtn6.left && xEvent < (paletteArea.left + paletteRow2.left) + palettePlentyBtn6.right) {
                            if (yEvent > (paletteArea.top + paletteRow2.top) + palettePlentyBtn6.top && yEvent < (paletteArea.top + paletteRow2.top) + palettePlentyBtn6.bottom) {
                                handleClickPlentyBtn(palettePlentyBtn6)
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Also reached for blocked brush types via their earlier returns, and whenever no button
        // bounds contain the point.
        return false
    }

    /**
     * Dispatch from the child views' own listeners; brush checks mirror handleClick.
     */
    override fun onClick(v: View?) {
        AppLogger.PAINT.d(TAG, "onclick status: $status  brushType:$brushType")
        when (brushType) {
            BrushType.ERASER -> {
                context.toast(R.string.de_toolkit_eraser_disable_colorpicker)
                return
            }

            BrushType.LASSO -> {
                context.toast(R.string.de_toolkit_lasso_disable_colorpicker)
                return
            }

            else -> {
                // The basic button only notifies the listener; the custom swatch also becomes
                // selected; every other view is treated as a fixed swatch.
                when (v?.id) {
                    R.id.palette_btn -> {
                        onPaletteClickListener?.onClick(v)
                    }

                    R.id.palette_plenty_btn_1 -> {
                        updateSelectedBtn(v)
                        onPaletteClickListener?.onClick(v)
                    }

                    else -> {
                        // 处理颜色按钮点击和取消
                        handleClickPlentyBtn(v)
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Installs a draw filter that neither clears nor sets any paint flags before the normal
        // drawing.
        canvas.drawFilter = PaintFlagsDrawFilter(0, 0)
        super.onDraw(canvas)
    }

    /**
     * Simulates a tap on whichever button opens the palette in the current style, which runs
     * through onClick and its brush-type checks.
     */
    fun performPaletteClick() {
        when (style) {
            PALETTE_STYLE_BASIC -> {
                paletteBtn.performClick()
            }

            PALETTE_STYLE_PLENTY -> {
                palettePlentyBtn1.performClick()
            }
        }
    }

    fun setBrushType(type: BrushType) {
        AppLogger.PAINT.d(TAG, "setBrushType: $type")
        brushType = type
    }

    /**
     * 设置调色板按钮透明度 [0, 1]
     *
     * @param alpha 透明度
     */
    fun setButtonAlpha(alpha: Float) {
        // Only the buttons visible in the current style are changed; the others keep their
        // previous alpha.
        when (style) {
            PALETTE_STYLE_BASIC -> {
                paletteBtn.alpha = alpha
            }

            else -> {
                palettePlentyBtn1.alpha = alpha
                palettePlentyBtn2.alpha = alpha
                palettePlentyBtn3.alpha = alpha
                palettePlentyBtn4.alpha = alpha
                palettePlentyBtn5.alpha = alpha
                palettePlentyBtn6.alpha = alpha
            }
        }
    }

    /**
     * 设置调色板选中颜色变化时点击事件监听器
     *
     * @param listener 监听器，不允许为空
     */
    fun setOnPaletteClickListener(listener: OnClickListener) {
        // Replaces any earlier listener; only one is held.
        onPaletteClickListener = listener
    }

    /**
     * The callback receives the map key of the tapped fixed swatch.
     */
    fun setOnStableColorSelected(callback: (Int) -> Unit) {
        onStableColorSelectedListener = callback
    }

    /**
     * 设置调色板按钮样式
     *
     * @param style [PALETTE_STYLE_BASIC], [PALETTE_STYLE_PLENTY]
     */
    fun setPaletteButtonStyle(style: Int) {
        // Fails with IllegalArgumentException for any other value, before any state changes.
        require(style == PALETTE_STYLE_BASIC || style == PALETTE_STYLE_PLENTY) {
            "set palette button style error!"
        }
        this.style = style
        // Switches visibility only; the selection and tints are kept, so switching back restores
        // the same checked swatch.
        if (style == PALETTE_STYLE_BASIC) {
            paletteBtn.visibility = View.VISIBLE
            paletteRow1.visibility = View.GONE
            paletteRow2.visibility = View.GONE
        } else {
            paletteBtn.visibility = View.GONE
            paletteRow1.visibility = View.VISIBLE
            paletteRow2.visibility = View.VISIBLE
        }
    }

    /**
     * Only stored and written to the click logs.
     */
    fun setStatus(status: Boolean) {
        this.status = status
    }

    /**
     * 取色板或拖拽，更新色盘中自定义取色区域颜色
     */
    fun updateSelectedColorByColorPicker(color: Int?) {
        // A null color leaves selection and tint untouched.
        if (color == null) return
        // The selection change happens with the animator flag off, and the flag is turned back on
        // afterwards.
        palettePlentyBtn1.setNeedAnimator(false)
        updateSelectedBtn(palettePlentyBtn1)
        // Removing the rainbow foreground lets the tinted pick-color layer show once a picked
        // color is active.
        palettePlentyBtn1.foreground = null
        palettePlentyBtn1.setNeedAnimator(true)
        updateCustomBtnColor(color)
    }

    /**
     * 画笔颜色改变时，更新色盘中自定义取色以外颜色选中状态
     */
    fun updateSelectedColorByPenChanged(forceUpdate: Boolean, color: Int) {
        // Without forceUpdate the call has no effect at all.
        if (forceUpdate) {
            selectedBtn?.setChecked(false)
            selectedBtn = null
            palettePlentyBtn1.foreground = palettePlentyBtn1Fg
            // Map keys are unique, so at most one view matches; for example, a color equal to the
            // first fixed key selects palettePlentyBtn2.
            stableColorViewMap.forEach { (color1, view) -> if (color == color1) selectedBtn = view }
            if (selectedBtn == null) {  // 拿不到 view，说明是当前非固定颜色已经是当前画笔色了
                palettePlentyBtn1.foreground = null
                selectedBtn = palettePlentyBtn1
            }
            // Runs whether or not a fixed swatch matched, so the custom swatch always carries the
            // current pen color.
            updateCustomBtnColor(color)
            // Only this final step checks the chosen view; the earlier clearing avoids leaving two
            // swatches checked.
            selectedBtn?.setChecked(true)
        }
    }
}
