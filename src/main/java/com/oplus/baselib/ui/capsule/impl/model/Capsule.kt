/*
 * Holds the data needed to show one capsule: text, an icon as a resource id or a bitmap, a summary
 * color resource and battery state, plus a display duration in milliseconds that sits outside the
 * constructor. Resource ids are kept raw and resolved against a Context only when getDrawable or
 * getSummaryColor is called.
 */
package com.oplus.baselib.ui.capsule.impl.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

data class Capsule @JvmOverloads constructor(

    var id : String? = null,            // 展示胶囊对象所需的参数

    var title : String? = null,             // 可选参数 : 文本
    var summary : String? = null,
    var iconResId : Int? = null,            // 可选参数 : 可展示图标
    var iconBitmap : Bitmap? = null,
    var summaryColorResId : Int? = null,

    var batteryLevel : Int? = null,     // 可选参数 : 胶囊电量等级
    var isCharging : Boolean? = true  // 可选参数 : 是否显示充电
) {
    var duration : Int = DEFAULT_DURATION

    companion object {

        private const val DEFAULT_DURATION = 3000

        private const val MAX_DURATION = 5000
    }


    /**
     * Identity rests on id alone, so capsules with equal ids, or both with a null id, compare
     * equal whatever their other fields hold; hashCode matches this by hashing only id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Capsule) return false
        return this.id == other.id
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0

    fun getDrawable(context: Context): Drawable? {
        return iconResId?.let { resId ->
            ContextCompat.getDrawable(context, resId)
        }
    }

    fun getSummaryColor(context: Context): Int? {
        return summaryColorResId?.let { resId ->
            ContextCompat.getColor(context, resId)
        }
    }

    override fun toString(): String {
        return "标题 = $title \n"
    }
}
