/*
 * Splits a mutable list of color ints into pages for a ViewPager2, laying each page's swatches out
 * with a Flow helper inside a ConstraintLayout. Each swatch's tag holds its list index, so clicks,
 * long presses and in-place edits map a view back to its color. A transparent last entry is drawn
 * as the add-color button. addColor and removeColor first change the list, then either patch the
 * visible page by retagging views and rewriting Flow ids, or fall back to notifyDataSetChanged.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.toast

import kotlin.math.ceil
import kotlin.math.min

/**
 * selectedIndex is a list index; -1 means nothing is checked, and it must be kept in step with the
 * list whenever entries are inserted or removed before it.
 */
@SuppressLint("NotifyDataSetChanged")
internal class StableColorPageAdapter(
    private val pager: ViewPager2, private val colors: MutableList<Int>, var selectedIndex: Int = -1
) : RecyclerView.Adapter<StableColorPageAdapter.TheViewHolder>() {

    companion object {

        private const val MAX_STABLE_COLOR_SIZE = 60

        @SuppressLint("NotifyDataSetChanged")
        private fun onColorItemClicked(theSelf: StableColorPageAdapter, v: View) {
            // A click on the already selected index is ignored; the add button changes no
            // selection but still reports its index to the callback.
            if (v is DeToolkitCheckedImageView) {
                val index = v.tag as Int
                if (index == theSelf.selectedIndex) {
                    return
                }
                theSelf.apply {
                    if (!isFakeLastOneStableColorItem(index)) {
                        selectedIndex = index
                        selectedOne?.isChecked = false
                        selectedOne = v
                        v.isChecked = true
                    }
                    callback?.invoke(index)
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun onDeleteConfirmed(theSelf: StableColorPageAdapter, index: Int, v: View) {
            // The popup is non-null here because this handler is attached only after
            // showDeletePopupWindow creates it; the list changes before the listener runs, so the
            // listener sees the new contents.
            theSelf.deleteDialog!!.dismiss()
            theSelf.removeColor(index)
            theSelf.onColorRemovedListener?.invoke()
        }

    }

    inner class TheViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flow: Flow = itemView.findViewById(R.id.flow)
    }


    /**
     * Swatches per page; onCreateViewHolder also halves it into Flow's per-row limit, so set it
     * before holders are created.
     */
    private var colorCount = 10

    /**
     * With 10, indices 0 to 8 lose their long-press delete in addColorItem, while index 9 and
     * above keep it unless they are the add button.
     */
    private var stableColorCount = 10

    /**
     * Kept so a click can uncheck the previous swatch without rebinding its page.
     */
    private var selectedOne: DeToolkitCheckedImageView? = null

    private var callback: ((Int) -> Unit)? = null

    private var onColorRemovedListener: (() -> Unit)? = null

    private var deleteDialog: PopupWindow? = null


    private val clickListener: View.OnClickListener =
        View.OnClickListener { v -> onColorItemClicked(this, v) }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private val longClickListener: View.OnLongClickListener =
        View.OnLongClickListener { v ->
            if (v is DeToolkitCheckedImageView) {
                showDeletePopupWindow(v, v.tag as Int)
            }
            // 表示已处理
            true
        }


    override fun onBindViewHolder(holder: TheViewHolder, position: Int) {
        (holder.itemView as ConstraintLayout).run {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Recycled holders still hold swatches from an earlier bind, so every child after the
            // first is dropped before rebuilding.
            removeViews(1, childCount - 1)

            val inflater = LayoutInflater.from(context)
            val newColorIds = arrayListOf<Int>()
            // For example, with 10 per page, position 2 and 25 colors: l = 20, r = 25, so indices
            // 20 to 24 are built.
            val l = colorCount * position
            // 如果放不下，一页放满
            val r = min(l + colorCount, colors.size)
            for (index in l until r) {
                newColorIds.add(addColorItem(inflater, this, index))
            }
            // Flow places views in the order of referencedIds, which here is list order.
            holder.flow.referencedIds = newColorIds.toIntArray()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TheViewHolder {
        val context = parent.context
        val item = LayoutInflater.from(context)
            .inflate(R.layout.de_toolkit_color_picker_stable_colors_page, parent, false)
        // Gives two rows per page: 10 colors wrap at 5 per row, and an odd count rounds down.
        item.findViewById<Flow>(R.id.flow).setMaxElementsWrap(colorCount / 2)
        return TheViewHolder(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addColorItem(inflater: LayoutInflater, parent: ViewGroup, index: Int): Int {
        return (inflater.inflate(
            R.layout.de_toolkit_color_picker_stable_colors_item, parent, false
        ) as DeToolkitCheckedImageView).apply {
            // Flow refers to views by id, so each swatch needs its own generated id.
            id = View.generateViewId()

            isChecked = index == selectedIndex
            tag = index

            setOnClickListener(clickListener)
            setOnLongClickListener(longClickListener)
            contentDescription = parent.context.getString(R.string.de_toolkit_switch_color)
            if (isChecked) selectedOne = this

            // The add button shows the add icon with no background; the code after this strips
            // long-press from it and from built-in indices.
            val isLastOne = isFakeLastOneStableColorItem(index)
            if (isLastOne) {
                setImageResource(R.drawable.de_toolkit_color_picker_stable_color_add)
                background = null
                contentDescription = parent.context.getString(R.string.de_toolkit_add_new_color)
            } else setImageColor(colors[index])

            // 新添加的颜色显示删除气泡
            if (index >= stableColorCount - 1 && !isLastOne) return@apply
            // 内置的颜色不显示删除气泡
            setOnLongClickListener(null)
        }.also(parent::addView).id
    }

    private fun showDeletePopupWindow(anchor: View, index: Int) {
        // The popup is built once and reused; the delete handler is set again on every show so it
        // captures the current index.
        if (deleteDialog == null) deleteDialog = LayoutInflater.from(anchor.context).inflate(
            R.layout.de_toolkit_color_picker_delete_pop, null
        ).run(::PopupWindow).apply {
            isOutsideTouchable = true
        }

        // A PopupWindow built from a bare view has no size, so its content is measured
        // unconstrained and that size is applied.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        deleteDialog?.contentView!!.measure(w, h)

        deleteDialog!!.width = deleteDialog!!.contentView.measuredWidth
        deleteDialog!!.height = deleteDialog!!.contentView.measuredHeight

        deleteDialog!!.contentView.findViewById<View>(R.id.tv_delete).setOnClickListener {
            onDeleteConfirmed(this, index, it)
        }

        // showAsDropDown anchors below the view, so y lifts the popup above it and x centers it; a
        // 120-wide popup over an 80-wide swatch gives x = -20.
        val x = -((deleteDialog!!.width - anchor.width) / 2)
        val y = -(deleteDialog!!.height + anchor.height)
        deleteDialog!!.showAsDropDown(anchor, x, y)
    }

    override fun getItemCount(): Int {
        // Pages round up: 25 colors at 10 per page gives 3, and an empty list gives 0.
        val i = (colors.size.toFloat() / colorCount).toDouble()
        return ceil(i).toFloat().toInt()
    }

    fun setColorCountPerPage(colorCount: Int) {
        this.colorCount = colorCount
    }

    fun setOnStableColorSelectionChangedListener(listener: (Int) -> Unit) {
        this.callback = listener
    }

    fun isFakeLastOneStableColorItem(index: Int): Boolean {
        // Only the final entry counts, and only if it is transparent; a transparent color anywhere
        // else is an ordinary swatch.
        return index == colors.size - 1 && colors[index] == Color.TRANSPARENT
    }

    fun hideDeletePopupWindow() {
        deleteDialog?.dismiss()
    }

    fun setOnColorRemovedListener(listener: () -> Unit) {
        this.onColorRemovedListener = listener
    }

    fun addColor(color: Int) {
        // At the cap, the last entry is removed and the new color appended, so the size stays 60
        // and the new color is selected.
        if (colors.size == MAX_STABLE_COLOR_SIZE) {
            // 大于最大取色器数量了
            toast(pager.context, R.string.de_toolkit_stable_color_limit)
            // 去掉添加颜色的按钮
            colors.removeAt(colors.size - 1)
            colors.add(color)
            this.selectedIndex = colors.size - 1
            notifyDataSetChanged()
        } else {

            // The lookup runs before insertion, so a duplicate color is still added, but selection
            // moves only for a color not already present.
            val i = colors.indexOf(color)
            // 把新添加的颜色放到添加颜色按钮的前面，使其选中
            colors.add(colors.size - 1, color)
            // 说明是新的取色器颜色
            if (i == -1) {
                selectedOne?.isChecked = false
                // After the insert, the new color sits at size - 2, just before the add button.
                this.selectedIndex = colors.size - 2
            }
            // 填满一页了
            if (colors.size % colorCount == 1) {
                notifyDataSetChanged()
            } else try {
                // 最新一页的 ViewHolder
                val itemIndex = getItemCount() - 1
                // The pager's first child is its RecyclerView; if the page's holder is not
                // attached, the cast throws and the catch refreshes everything.
                val holder = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                    itemIndex
                ) as TheViewHolder)

                val group = holder.itemView as ViewGroup
                // The existing add-button view still has the old index; for example, with 14
                // entries its tag goes from 12 to 13 and a new swatch is built for index 12.
                val lastPosColorItemLeftPos = colors.size - 2

                // 交换最后一个取色器按钮和添加的取色器的 ID
                group.findViewWithTag<View>(lastPosColorItemLeftPos)!!.tag = colors.size - 1
                // 取色器 ID 变化了，需要重新追加一个 item 到 ConstraintLayout 中
                val inflater = LayoutInflater.from(pager.context)
                val newColorId = addColorItem(inflater, group, lastPosColorItemLeftPos)

                // 插入到最后一个取色器 ID 的前面。
                holder.flow.referencedIds = ArrayList(
                    holder.flow.referencedIds.toList()
                ).apply { add(size - 1, newColorId) }.toIntArray()
            } catch (err: Throwable) {
                // if buggy happens, update all
                // 一般不应该发生到这里
                err.printStackTrace()
                notifyDataSetChanged()
            }
        }
    }

    fun removeColor(index: Int) {
        try {

            // 删除的时候如果超过了规定数量了，删除添加按钮并把颜色追加到最后
            if (colors.size == MAX_STABLE_COLOR_SIZE && colors[colors.size - 1] != Color.TRANSPARENT) {
                val i = colors.removeAt(index)
                if (selectedIndex == index) {
                    // indexOf finds another entry with the same color value, or returns -1, which
                    // leaves nothing selected.
                    selectedIndex = colors.indexOf(i)
                } else if (index < selectedIndex) {
                    selectedIndex--
                }
                colors.add(Color.TRANSPARENT)
                notifyDataSetChanged()
                return
            }

            // [0,10) -> 0 [10,20) -> 1
            val posL = index / colorCount
            // The page count is captured before removal so a lost page can be detected at the end.
            val itemCount = getItemCount()
            // 当前 colorPos 所在页的右下角索引
            val posR = min(colorCount * (posL + 1), colors.size)

            val i = colors.removeAt(index)
            // 删除选中的颜色，设置选中到后面的颜色
            if (index == selectedIndex) {
                selectedIndex = colors.indexOf(i)
                notifyDataSetChanged()
                return
            }
            // 选中的颜色在 i 的 右边，同步减 1。
            if (index < selectedIndex) {
                selectedIndex--
            }

            // 把 colorPos 后面的颜色往前移动
            val holder = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                posL
            ) as TheViewHolder)

            val group = holder.itemView as ViewGroup

            // Walks the page's old indices: the removed swatch leaves both the layout and Flow,
            // and later tags drop by one so they match list indices again.
            for (e in colorCount * posL until posR) {
                val colorItem = group.findViewWithTag<View>(e)
                if (e == index) {
                    // index 要删除了
                    group.removeView(colorItem)
                    holder.flow.removeView(colorItem)
                } else if (e > index) {
                    // >index 右边的往左边转移
                    colorItem.tag = e - 1
                }
            }

            // 说明被修改的这一页已经是最后一页了
            if (posL == itemCount - 1) return

            // 有下一页，取下一页原来的首个颜色 item 追加到当前页面

            // 把下一个页面的首个颜色按钮复用到当前页面
            val inflater = LayoutInflater.from(group.context)
            // After the shift, the next page's first color is at posR - 1; for example, old index
            // 20 becomes 19 and is appended to page 1.
            val newColorId = addColorItem(inflater, group, posR - 1)
            holder.flow.run {
                referencedIds = ArrayList<Int>(referencedIds.toList()).apply {
                    add(newColorId)
                }.toIntArray()
            }

            // 新添加的属性也要通知除了删除的页。后面所有的页面都要重置 ColorId。
            notifyItemRangeChanged(posL + 1, itemCount - posL - 1)
            // 删除了一页，刷新终止位置
            if (itemCount != getItemCount()) notifyItemRemoved(itemCount - 1)
        } catch (err: Throwable) {
            // Any failure in the in-place path, such as a holder that is not attached, falls back
            // to a full refresh.
            notifyDataSetChanged()
        }
    }
}
