/*
 * Small color helpers for the paint model, plus a toast routine with a separate path for when the
 * screen is off or locked. The color extensions rebuild an Int color channel by channel, either
 * dropping the alpha or replacing it. toast hands the message to toastBlock when one is installed.
 * Otherwise it checks the power and keyguard state and either shows a plain toast or builds one on
 * the application context whose window flags ask to turn the screen on and show over the lock
 * screen.
 */
@file:JvmName("ToolkitKt")

package com.valberen.vfxsdk.doodleengine.toolkit

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.logger.AppLogger
import reflect.ToastReflect
import wrapper.ToastWrapper

/**
 * Always opaque: the paint's alpha is ignored and Color.rgb sets alpha to 255.
 */
internal fun Paint.rgbColor(): Int = Color.rgb(mRed, mGreen, mBlue)
internal fun Paint.argbColor(): Int = Color.argb(mAlpha, mRed, mGreen, mBlue)

@Suppress("NOTHING_TO_INLINE")
internal inline fun Int.argb(alpha: Int) = Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

@Suppress("NOTHING_TO_INLINE")
internal inline fun Int.rgb() = Color.rgb(Color.red(this), Color.green(this), Color.blue(this))

/**
 * When set, every toast call is routed here with the string resource id, and no system toast is
 * shown.
 */
var toastBlock: ((Int) -> Unit)? = null

@SuppressLint("DiscouragedApi")
internal fun toast(ctx: Context, @StringRes string: Int) {
    val block = toastBlock
    if (block != null) {
        block(string)
        return
    }

    // Both flags start false, and a failure in the service lookups keeps isScreenOn false, so the
    // message then goes through the lock-screen toast path below.
    var isScreenOn = false
    var isDark = false
    try {
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        isScreenOn = pm.isInteractive
        val km = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        isDark = km.isKeyguardLocked
        AppLogger.PAINT.d(
            "Toolkit",
            "openNewNoteWhenOnStart: isScreenOn{$isScreenOn} isDark{$isDark}"
        )
    } catch (e: Exception) {
        isScreenOn = false
        AppLogger.PAINT.e("Toolkit", "Get KeyguardManager failed")
    }
    if (isScreenOn && !isDark) {
        Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show()
    } else {
        // Built on the application context using the platform's own toast layout, looked up by
        // name; if either id resolves to 0, the custom view is skipped.
        val toast = Toast(ctx.applicationContext)
        try {
            val layout =
                ctx.resources.getIdentifier("transient_notification", "layout", "android")
            val message = ctx.resources.getIdentifier("message", "id", "android")
            if (layout > 0 && message > 0) {
                val v = LayoutInflater.from(ctx).inflate(layout, null)
                val tv = v.findViewById<TextView>(message)
                tv.text = ctx.getString(string)
                toast.view = v
            }
            // Reading the field initialises the wrapper class before the reflective call
            ToastWrapper.INIT
            // The window params are fetched reflectively and changed in place so the toast window
            // can wake the screen and appear above the keyguard; any failure here is swallowed,
            // and the toast is still shown.
            val params = ToastReflect.getWindowParams().call(toast) as WindowManager.LayoutParams
            params.flags = params.flags or (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        } catch (e: Exception) {
            // ignore
        }
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
