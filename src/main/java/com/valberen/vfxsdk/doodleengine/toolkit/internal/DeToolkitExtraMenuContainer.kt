/*
 * Shows a small popup with a use-finger switch and a stylus settings entry. Tapping the finger row
 * toggles the switch, and the switch's checked-change listener forwards the new state to the
 * callback given to setFingerStateChangedListener. The settings row opens the stylus settings page
 * through IPESettingManager.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garberex.appcompat.couiswitch.COUISwitch
import com.valberen.vfxsdk.doodleengine.R

class DeToolkitExtraMenuContainer : LinearLayout, View.OnClickListener {
    private var fingerStateView: COUISwitch? = null

    /**
     * Null until set; state changes before then are dropped.
     */
    private var onFingerStateChangedListener: ((Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.de_toolkit_layout_pop_stylus, this)
        findViewById<View>(R.id.de_toolkit_menu_use_finger).setOnClickListener(this)
        findViewById<View>(R.id.de_toolkit_menu_stylus_setting).setOnClickListener(this)

        fingerStateView = findViewById<COUISwitch>(R.id.de_toolkit_menu_use_finger_state)
        fingerStateView?.setOnCheckedChangeListener { _, isChecked ->
            onFingerStateChangedListener?.invoke(isChecked)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.de_toolkit_menu_use_finger -> {
                // toggle changes the checked state, which fires the listener set in the
                // constructor, so the callback runs without being called here.
                fingerStateView?.toggle()
            }
            R.id.de_toolkit_menu_stylus_setting -> {
                IPESettingManager.turnToStylusSettingPage(context)
            }
        }
    }

    fun setFingerStateChangedListener(callback: (Boolean) -> Unit) {
        onFingerStateChangedListener = callback
    }
}
