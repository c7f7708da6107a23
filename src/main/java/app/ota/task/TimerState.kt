package app.ota.task

import android.os.Handler

/**
 * State of a frame timer driven by OtaTaskRunnable kind 0: while running, each tick reports the
 * time since lastTick to the listener and posts tickRunnable again on handler.
 */
class TimerState {
    var running: Boolean = false
    var listener: TimerListener? = null
    var lastTick: Long = 0L
    var handler: Handler? = null
    var tickRunnable: Runnable? = null
}

fun interface TimerListener {
    fun onTick(deltaMillis: Long)
}
