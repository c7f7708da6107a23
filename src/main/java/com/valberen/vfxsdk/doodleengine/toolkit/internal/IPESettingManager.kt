/*
 * Reads stylus state from Settings.Global, asks the PencilManager SDK which pencil features are
 * supported, and checks whether the stylus settings screen can be resolved. The three check*Mode
 * methods share the same context unwrapping, do the settings read on Dispatchers.IO, and pass the
 * result to a callback instead of returning it. Two cached feature flags are shared state:
 * refreshPencilFeatures rewrites one and pushes it to the weakly held listeners, and
 * checkDeviceSupportGlobalPencilSound rewrites the other on every call.
 * StylusConnectionContentObserver forwards content changes to a weakly held connection listener.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.ContentObserver
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oplus.ipemanager.sdk.PencilManager
import com.oplus.touchnode.OplusTouchNodeManager
import com.valberen.vfxsdk.logger.AppLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A single process-wide instance, so the listener set and both feature flags are seen by every
 * caller.
 */
object IPESettingManager {

    // 双击动作状态
    const val PENCIL_DOUBLE_CLICK = "ipe_pencil_double_click"

    // 单击动作状态
    const val PENCIL_SINGLE_CLICK = "ipe_pencil_single_click"

    // 笔启动书写声音
    const val PENCIL_WRITE_SOUND = "ipe_pencil_write_sound"

    // 手写笔连接状态
    const val PENCIL_CONNECT_STATE = "ipe_pencil_connect_state"

    // 手写笔产品名称
    const val PENCIL_BT_DEVICE_NAME = "ipe_pencil_bt_device_name"

    // 控制节点
    const val PENCIL_CONTROL_NODE = 32

    // 切换橡皮
    const val MODE_TOGGLE_ERASER = 1

    // 切换上只笔
    const val MODE_TOGGLE_LAST_PEN = 2

    // 吸色模式
    const val MODE_PICK_COLOR = 3

    //笔书写声音打开
    const val WRITE_SOUND_OPEN = 1
    //笔书写声音关闭
    const val WRITE_SOUND_CLOSE = 0

    const val ACTION_DOUBLE_CLICK = "com.oplus.ipemanager.action.PENCIL_DOUBLE_CLICK"

    const val STYLUS_ACTION = "action"

    private const val ACTION_TURN_TO_STYLUS_SETTINGS = "com.oplus.ipemanager.action.pencil_setting_from_notes"

    const val ACTION_SINGLE_CLICK = "com.oplus.ipemanager.action.PENCIL_SINGLE_CLICK"

    private const val DEVICE_OPPO_PEN_TWO = "OPPO Pen2"
    private const val DEVICE_OPPO_PEN_TWO_WITH_SPACE = "OPPO Pen 2"
    private const val DEVICE_OPPO_AI_PEN = "OPPO AI Pen"

    /**
     * WeakReference does not override equals, so registering the same listener twice adds two
     * entries and it is notified twice. Entries whose referent was collected are removed lazily by
     * register, unregister and notify.
     */
    private val pencilFeatureListeners = mutableSetOf<WeakReference<PencilFeatureListener>>()

    /**
     * False until refreshPencilFeatures runs, and reset to false whenever the SDK query throws.
     */
    var isSupportStylusPlaysWritingSound: Boolean = false
        private set

    /**
     * Overwritten on every checkDeviceSupportGlobalPencilSound call. Nothing else writes it, and
     * no listener is told.
     */
    var isSupportGlobalWritingSoundSwitch: Boolean = false
        private set

    /**
     * 检查 action 是否有可处理的 Activity
     */
    private fun checkActionIsSupport(context: Context?, action: String?): Boolean {
        var supported = false
        // A null context or an empty or null action returns false without any package lookup.
        if ((context == null) || TextUtils.isEmpty(action)) {
            AppLogger.PAINT.e("Toolkit", "checkActionIsSupport input param error!")
            return false
        }
        try {
            val packageManager = context.applicationContext.packageManager
            val intent = Intent(action)
            // resolveActivity returns null when no installed activity handles the action. An
            // exception leaves supported at false.
            supported = intent.resolveActivity(packageManager) != null
        } catch (e: Exception) {
            AppLogger.PAINT.e("Toolkit", "checkActionIsSupport failed: ${e.message}")
        }
        return supported
    }

    fun checkDoubleClickMode(context: Context?, block: (Int) -> Unit) {
        // A ContextWrapper that is not itself a LifecycleOwner is replaced by its baseContext, one
        // level only. The LifecycleOwner branch runs when the context or that base context is one.
        val realContext = if (context is ContextWrapper && context !is LifecycleOwner) {
            context.baseContext
        } else {
            context
        }
        // The LifecycleOwner branch runs the callback on lifecycleScope, which uses the main
        // dispatcher, and drops it if the owner is destroyed first. The null branch only logs, so
        // block is never called. The else branch uses a new scope that nothing cancels and
        // switches to Main for the callback.
        when (realContext) {
            is LifecycleOwner -> {
                realContext.lifecycleScope.launch {
                    val code = withContext(Dispatchers.IO) {
                        // MODE_TOGGLE_ERASER (1) is returned when the key is unset, so a device
                        // that never stored a preference reports eraser toggling.
                        Settings.Global.getInt(
                            realContext.contentResolver,
                            PENCIL_DOUBLE_CLICK,
                            MODE_TOGGLE_ERASER
                        )
                    }
                    block.invoke(code)
                }
            }

            null -> {
                AppLogger.PAINT.e("Toolkit", "checkDoubleClickMode error context: $context")
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val code = Settings.Global.getInt(
                        realContext.contentResolver,
                        PENCIL_DOUBLE_CLICK,
                        MODE_TOGGLE_ERASER
                    )
                    withContext(Dispatchers.Main) {
                        block.invoke(code)
                    }
                }
            }
        }
    }

    /**
     * Worked cases: a missing setting gives -1 and returns true at once. A value of 1 reads touch
     * device 0, and any other value, such as 0, reads touch device 1. The result is true only when
     * the node text trims to "1".
     */
    fun checkMultiScreenSupported(context: Context): Boolean {
        val androidFoldConfigMode = Settings.Global.getInt(
            context.contentResolver,
            "oplus_system_folding_mode",
            -1
        )
        AppLogger.PAINT.d("Toolkit", "mode: $androidFoldConfigMode")
        if (androidFoldConfigMode == -1) {
            return true
        } else {
            val touchNodeDevice = if (androidFoldConfigMode == 1) 0 else 1
            try {
                AppLogger.PAINT.i(
                    "Toolkit",
                    "get stylus status with touch node: $touchNodeDevice"
                )
                // The node read is done through reflection. A missing class or method, or a null
                // result failing the String cast, is caught below and ends in false.
                val nodeManagerClass = Class.forName("com.oplus.touchnode.OplusTouchNodeManager")
                val methodObj = nodeManagerClass
                    .getDeclaredMethod(
                        "readNodeFileByDevice",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    .invoke(
                        OplusTouchNodeManager.getInstance(),
                        touchNodeDevice,
                        PENCIL_CONTROL_NODE
                    )
                val status = methodObj as String
                AppLogger.PAINT.d("Toolkit", "status: $status")
                if (status.trim() == "1") {
                    return true
                }
            } catch (e: Exception) {
                AppLogger.PAINT.e("Toolkit", "get OplusTouchNodeManager class or readNodeFileByDevice method failed")
            }
            AppLogger.PAINT.d("Toolkit", "current screen not supported")
            return false
        }
    }

    fun checkSingleClickMode(context: Context?, block: (Int) -> Unit) {
        val realContext = if (context is ContextWrapper && context !is LifecycleOwner) {
            context.baseContext
        } else {
            context
        }
        // Same flow as checkDoubleClickMode, with the same eraser default, but it reads the
        // single-click key.
        when (realContext) {
            is LifecycleOwner -> {
                realContext.lifecycleScope.launch {
                    val code = withContext(Dispatchers.IO) {
                        Settings.Global.getInt(
                            realContext.contentResolver,
                            PENCIL_SINGLE_CLICK,
                            MODE_TOGGLE_ERASER
                        )
                    }
                    block.invoke(code)
                }
            }

            null -> {
                AppLogger.PAINT.e("Toolkit", "checkSingleClickMode error context: $context")
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val code = Settings.Global.getInt(
                        realContext.contentResolver,
                        PENCIL_SINGLE_CLICK,
                        MODE_TOGGLE_ERASER
                    )
                    withContext(Dispatchers.Main) {
                        block.invoke(code)
                    }
                }
            }
        }
    }

    internal fun checkStylusConnectState(context: Context): Boolean {
        var stylusIsConnect = false;
        AppLogger.PAINT.i("Toolkit", "get stylus status with ipe_pencil_connect_state")
        // An unset key defaults to 0, which counts as not connected.
        val status = Settings.Global.getInt(
            context.contentResolver,
            PENCIL_CONNECT_STATE,
            0
        )
        // 2 表示已连接
        stylusIsConnect = status == 2
       return  stylusIsConnect
    }

    /**
     * 获取当前折叠屏模式
     */
    fun getCurrentFoldingMode(context: Context): Int {
        // Trace: a stored 0 gives 1. Any other value, including the -1 used when the key is
        // missing, gives 0.
        var mode = if (Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", -1) == 0) {
            1
        } else {
            0
        }
        AppLogger.PAINT.d("Toolkit", "CurrentFoldingMode: $mode")
        return mode
    }

    fun checkWriteSoundMode(context: Context?, block: (Boolean) -> Unit) {
        val realContext = if (context is ContextWrapper && context !is LifecycleOwner) {
            context.baseContext
        } else {
            context
        }
        when (realContext) {
            is LifecycleOwner -> {
                // The callback gets true only when the stored value equals WRITE_SOUND_OPEN. An
                // unset key (default 0) or a value such as 2 gives false.
                realContext.lifecycleScope.launch {
                    val mode = withContext(Dispatchers.IO) {
                        Settings.Global.getInt(realContext.contentResolver, PENCIL_WRITE_SOUND, WRITE_SOUND_CLOSE)
                    }
                    AppLogger.PAINT.d("Toolkit", "checkWriteSoundMode: $mode")
                    block.invoke(mode == WRITE_SOUND_OPEN)
                }
            }

            null -> {
                AppLogger.PAINT.e("Toolkit", "checkWriteSoundMode error context: $context")
            }

            else -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val mode = Settings.Global.getInt(realContext.contentResolver, PENCIL_WRITE_SOUND, WRITE_SOUND_CLOSE)
                    AppLogger.PAINT.d("Toolkit", "checkWriteSoundMode: $mode")
                    withContext(Dispatchers.Main) {
                        block.invoke(mode == WRITE_SOUND_OPEN)
                    }
                }
            }
        }
    }

    /**
     * 机型是否支持手写笔（是否存在手写笔设置页）
     */
    fun isSupportStylus(context: Context?): Boolean {
        // A null context gives false without logging.
        return context?.let {
            checkActionIsSupport(it, ACTION_TURN_TO_STYLUS_SETTINGS)
        } ?: false
    }

    /**
     * 刷新笔特性信息，并通知监听器
     */
    fun refreshPencilFeatures() {
        // Listeners are notified even after a failure, so they receive false in that case.
        isSupportStylusPlaysWritingSound = try {
            PencilManager.getInstance().isNewFeatureSupported(
                "stylus_plays_writing_sound"
            )
        } catch (e: Exception) {
            AppLogger.PAINT.e(
                "Toolkit",
                "get STYLUS_PLAYS_WRITING_SOUND failed: ${e.message}"
            )
            false
        }
        AppLogger.PAINT.i(
            "Toolkit",
            "refreshPencilFeatures: isSupportStylusPlaysWritingSound=$isSupportStylusPlaysWritingSound"
        )
        notifyPencilFeatureListeners()
    }

    /**
     * 检查当前设备是否支持全局书写声音
     */
    internal fun checkDeviceSupportGlobalPencilSound(context: Context): Boolean {
        // getString returns null for an unset key, which matches no name. The comparisons are
        // exact, which is why two spellings with different spacing are listed.
        val deviceName = Settings.Global.getString(context.contentResolver, PENCIL_BT_DEVICE_NAME)
        val isOppenPenTwo = deviceName == DEVICE_OPPO_PEN_TWO
        val isOppenPenTwoWithSpace = deviceName == DEVICE_OPPO_PEN_TWO_WITH_SPACE
        val isDeviceAIOpen = deviceName == DEVICE_OPPO_AI_PEN
        //实时获取
        isSupportGlobalWritingSoundSwitch = try {
            PencilManager.getInstance().isNewFeatureSupported(
                "global_writing_sound_switch"
            )
        } catch (e: Exception) {
            AppLogger.PAINT.e(
                "Toolkit",
                "get GLOBAL_WRITING_SOUND_SWITCH failed: ${e.message}"
            )
            false
        }
        AppLogger.PAINT.i(
            "Toolkit",
            "get device name $deviceName, isOppenPenTwo=$isOppenPenTwo, isSupportStylusPlaysWritingSound=$isSupportStylusPlaysWritingSound, isSupportGlobalWritingSoundSwitch=$isSupportGlobalWritingSoundSwitch isDeviceAIOpen:$isDeviceAIOpen"
        )
        // True if any one of the three device names matches or the SDK reports the global switch.
        return isOppenPenTwo || isOppenPenTwoWithSpace || isSupportGlobalWritingSoundSwitch|| isDeviceAIOpen
    }

    /**
     * 跳转到手写笔设置页
     */
    fun turnToStylusSettingPage(context: Context?) {
        try {
            // setPackage limits resolution to that one package. A null context does nothing. A
            // missing activity or any other Throwable is only logged.
            context?.startActivity(
                Intent(ACTION_TURN_TO_STYLUS_SETTINGS).apply {
                    setPackage("com.oplus.ipemanager")
                }
            )
        } catch (e: Throwable) {
            AppLogger.PAINT.e("Toolkit", "turnToQuickPaintSettingPage failed: ${e.message}")
        }
    }

    /**
     * 注册笔特性监听器，支持笔特性刷新
     */
    fun registerPencilFeatureListener(listener: PencilFeatureListener) {
        // Dropping collected entries first keeps the set from growing with dead references across
        // repeated registrations.
        cleanupPencilFeatureListeners()
        pencilFeatureListeners.add(WeakReference(listener))
    }

    fun unregisterPencilFeatureListener(listener: PencilFeatureListener) {
        val iterator = pencilFeatureListeners.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val current = ref.get()
            // Matching is by identity, so every entry for this listener is removed along with any
            // collected ones.
            if (current == null || current === listener) {
                iterator.remove()
            }
        }
    }

    /**
     * 清理已被回收的监听器
     */
    private fun cleanupPencilFeatureListeners() {
        val iterator = pencilFeatureListeners.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (ref.get() == null) {
                iterator.remove()
            }
        }
    }

    /**
     * 通知所有监听器
     */
    private fun notifyPencilFeatureListeners() {
        val iterator = pencilFeatureListeners.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val listener = ref.get()
            // Collected listeners are removed during the walk through the iterator, which the set
            // permits while iterating.
            if (listener == null) {
                iterator.remove()
                continue
            }
            // Each listener receives only the stylus writing-sound flag. The global switch flag is
            // not passed.
            listener.onPencilFeaturesRefreshed(isSupportStylusPlaysWritingSound)
        }
    }

    /**
     * 笔特性监听协议
     * 触发通知为刷新的一次是否支持笔特性
     */
    fun interface PencilFeatureListener {
        /**
         * A fun interface, so a Kotlin lambda can be registered directly.
         */
        fun onPencilFeaturesRefreshed(supported: Boolean)
    }

    /**
     * 笔连接状态监听协议
     */
    interface OnStylusConnectionChangeListener {
        fun onStylusConnectionChange()
    }

    /**
     * 笔连接状态监听器
     */
    class StylusConnectionContentObserver(listener: OnStylusConnectionChangeListener) :
        ContentObserver(null) {

        /**
         * The registered observer keeps only a weak hold on the listener. Once the listener is
         * collected, later changes are silently ignored.
         */
        private val weakReference = WeakReference(listener)

        /**
         * With the null Handler passed to ContentObserver, this runs on the thread that delivers
         * the notification rather than being posted to a looper.
         */
        override fun onChange(selfChg: Boolean) {
            super.onChange(selfChg)
            weakReference.get()?.onStylusConnectionChange()
        }
    }
}
