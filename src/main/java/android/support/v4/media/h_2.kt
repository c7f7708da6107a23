/*
 * Bundles several unrelated deferred actions into one Runnable: kind picks the branch run() takes,
 * and holder and target are cast to whatever types that branch expects. Branches detach text
 * watchers from edit fields, sync drop-down popup state, adjust a layout's side margins, start a
 * pencil firmware transfer, or fail a suspended continuation with an exception. A holder or target
 * of the wrong type for the chosen kind fails with ClassCastException only when run() executes.
 */
package android.support.v4.media

import android.content.ComponentName
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.android.material.textfield.d_2
import com.google.android.material.textfield.g_2
import com.google.android.material.textfield.p_2
import com.google.android.material.textfield.v_2
import com.heytap.udeviceui.R
import com.inno.vpa.capsule.impl.view.CapsuleView
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import java.io.InputStream
import java.util.Objects
import collections.m_2
import kotlin.jvm.internal.x_2

class h_2(
    val holder: Any,
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Swaps the first two arguments into the primary order and ignores flag, so callers can pass
     * target before holder.
     */
    constructor(target: Any, holder: Any, kind: Int, flag: Int) : this(holder, target, kind)

    override fun run() {
        when (kind) {
            0 -> {
                if (!l_2.b) {
                    holder as i_2
                    throw NullPointerException()
                }
                Objects.toString(target as ComponentName)
                holder as i_2
                throw NullPointerException()
            }
            1 -> {
                val et = target as EditText
                val delegate = holder as d_2
                // Detaches the watcher stored in e, then calls e(true) on the same object.
                et.removeTextChangedListener((delegate.b as g_2).e)
                (delegate.b as g_2).e(true)
            }
            2 -> {
                // Reads the popup state at run time, so the value passed to h and stored in l is
                // the state when the runnable executes, not when it was posted.
                val dropDown = (target as AutoCompleteTextView).isPopupShowing
                val listener = holder as com.google.android.material.textfield.k_2
                (listener.b as p_2).h(dropDown)
                (listener.b as p_2).l = dropDown
            }
            3 -> {
                val ac = target as AutoCompleteTextView
                ac.removeTextChangedListener(((holder as d_2).b as p_2).e)
            }
            4 -> {
                val et = target as EditText
                et.removeTextChangedListener(((holder as d_2).b as v_2).e)
            }
            5 -> {
                val capsule = holder as CapsuleView
                val pad = capsule.context.resources.getDimensionPixelOffset(R.dimen.gap_small_common)
                val layout = target as RelativeLayout
                // Only margin-capable layout params are changed; otherwise nothing happens. Left
                // and right become the small gap dimension while top and bottom keep their values.
                if (layout.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
                    lp.setMargins(pad, lp.topMargin, pad, lp.bottomMargin)
                }
            }
            6 -> {
                // OTA start
                (target as PencilManager).startPencilDfu(target.dfuDevice, target.dfuParams, (holder as x_2<*>).element as InputStream)
            }
            else -> {
                // Resumes the continuation with holder as the failure, so the suspended caller
                // gets that exception.
                m_2.u0(target as kotlin.coroutines.h_2<Any?>).resumeWith(Result.failure(holder as Exception))
            }
        }
    }
}
