/*
 * Runs a bottom-sheet flow that takes a stylus or keyboard from discovery through connecting,
 * success or failure and firmware update, and can then open a function introduction dialog.
 * onCreate reads the intent extras, builds the views and the MP4 player in init, binds the remote
 * service and registers a screen-off receiver. Every state change goes through changeViewState,
 * which hides the old state's views at once and posts the new state's entry after
 * AnimationUtils.DELAY. macList with currentPosition picks the device on screen, viewState drives
 * onClick, and panelMode tells onConfigurationChanged which dialog to relayout. onDestroy
 * unregisters, unbinds, then releases the handler, player, animations, dialogs and receiver.
 */
package com.oplus.ipemanager.btfind.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btfind.ColorRes
import com.oplus.ipemanager.btfind.DimenRes
import com.oplus.ipemanager.btfind.DiscoveryServiceConnection
import com.oplus.ipemanager.btfind.IDeviceConnectInterface
import com.oplus.ipemanager.btfind.IpeStrings
import com.oplus.ipemanager.btfind.R
import com.oplus.ipemanager.btfind.player.AlphaMovieView
import com.oplus.ipemanager.btfind.settings.activity.PencilSettingActivity
import common.DiscoveryHandler
import device.KnobUpgradeUtils
import discovery.ButtonClickListener
import discovery.ConnectStatusCallback
import discovery.DelayedRunnable
import discovery.DeviceItem
import discovery.DiscoveryAnimatorListener
import discovery.DismissListener
import discovery.FunctionInfoAdapter
import discovery.PageChangeListener
import discovery.PlayerCallback
import java.util.ArrayList
import logging.LogUtils
import media.AnimationUtils
import media.MediaPlayerManager
import media.PlayerPrepareListener
import media.PlayerState
import media.SeekCompleteListener
import media.SurfacePrepareListener
import media.SurfaceReadyListener
import model.FunctionInfoItem

/**
 * Implements View.OnClickListener so the cancel, connect and close views wired in init all report
 * to onClick, which tells them apart by view id and by viewState.
 */
class DiscoveryDialogActivity : AppCompatActivity(), View.OnClickListener {

    // 统一视图状态管理
    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Values held in viewState. changeViewState, onClick and onNewIntent branch on them.
         * VIEW_STATE_NONE is the state before the first transition and after
         * restartDiscoveryForNewPen2, and changeViewState posts no entry step for it.
         */
        private const val VIEW_STATE_NONE = 0           // 无状态
        private const val VIEW_STATE_DISCOVERING = 1    // 发现设备状态
        private const val VIEW_STATE_CONNECTING = 2     // 连接中状态
        private const val VIEW_STATE_SUCCESS = 3        // 连接成功状态
        private const val VIEW_STATE_FAILED = 4         // 连接失败状态
        private const val VIEW_STATE_UPDATING = 5       // 升级中状态
        private const val VIEW_STATE_UPDATE_FAILED = 6  // 升级失败状态
    }

    val tag = "DiscoveryDialogActivity"

    /**
     * Opened in init through assets.openFd. The asset's width and height metadata must parse as
     * integers, or init throws NumberFormatException.
     */
    val videoAssetName = "pencil_alpha_movie.mp4"

    /**
     * Recomputed from the current device name at the start of toViewDiscovering2. The show, leave
     * and click paths read this cached value, so it reflects whichever device was on screen when
     * discovery last started.
     */
    var isOppoPen2 = false                  //是否是OPPO Pen2
    /**
     * Set to true at the end of init. From then on showAnimation and hideAnimation change alpha
     * and visibility at once. Methods that call AnimationUtils directly still go through it
     * regardless of this flag.
     */
    var animationDisabled = false           //是否禁用动画

    /**
     * Baselines set in onCreate. onConfigurationChanged relayouts only when fold mode, orientation
     * or width differs from these, and then stores the new values.
     */
    var foldMode = -1
    var orientation = 0
    var screenWidthDp = 0

    /**
     * Guards registerReceiver in onCreate and unregisterReceiver in onDestroy, so the receiver is
     * added and removed at most once per activity.
     */
    var isScreenOffRegistered: Boolean? = false

    /**
     * Set from KnobUpgradeUtils.isEnforceUpdate only when the intent carries single_protocol=true.
     * A missing extra reads as false and forces it to false. It selects the extra update text in
     * showDiscoveryUI and the bond removal in onDestroy.
     */
    var enforceUpdate: Boolean? = false
    /**
     * Null until init stores the current uiMode. onConfigurationChanged recolors only when a new
     * uiMode differs from it.
     */
    var uiMode: Int? = null
    /**
     * changeViewState sets 0 and opening the function panel sets 1. The initial -1 matches neither
     * branch in onConfigurationChanged, which then only logs.
     */
    var panelMode: Int? = -1 // 0: 蓝牙弹窗 1: 功能介绍面板

    /**
     * Taken from the need_show_connect_panel extra. Only the exact text 1 turns on
     * isNeedShowPanel.
     */
    var needShowPanel: String? = "0"
    var currentMacAddress = ""  // 来自 intent 的当前 mac 地址
    /**
     * Set by connectDiscoveredDevice before connect is sent, and cleared by
     * restartDiscoveryForNewPen2. The retry path in onClick connects with the entry's mac directly
     * and leaves this field as it was.
     */
    var pendingMacAddress = ""  // 用户在弹窗中选择要连接的设备 mac 地址
    /**
     * Overwritten by connectDiscoveredDevice from the chosen entry, defaulting to pen. onClick in
     * SUCCESS reads it to choose the shortcut broadcast. toViewDiscovering2 and
     * leaveViewDiscovering2 read the type from macList into a local of the same name and ignore
     * this field.
     */
    var deviceType = "pen" // 当前连接设备的类型 (pen/keyboard)，用于动画显示判断
    /**
     * When true, init skips building the MediaPlayerManager. mediaPlayerManager then stays null
     * and every safe call on it does nothing.
     */
    var isNeedShowPanel = false

    /**
     * Set by the close and discovering-cancel clicks before the sheet is dismissed.
     * finishActivity2 reports the found macs to the service only while it is true, then clears it.
     */
    var isUserDismiss = false       // 用户是否主动关闭弹窗
    var deviceConnectInterface: IDeviceConnectInterface? = null
    var connectStatusCallback: ConnectStatusCallback? = null
    /**
     * Checked and cleared in onDestroy before unbindService, so the service is unbound only when
     * this flag was set.
     */
    var isServiceBound = false

    /**
     * The same instance must reach bindService in onCreate and unbindService in onDestroy, because
     * unbinding matches on the connection object.
     */
    val serviceConnection = DiscoveryServiceConnection(this, 7)

    /**
     * What-code of the timeout message. Each restart calls removeMessages before
     * sendEmptyMessageDelayed with 30000 ms, so at most one timeout is pending.
     */
    val timeoutMessageWhat = 1001
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread. onDestroy sets
     * it to null, after which every handler?. post is silently skipped.
     */
    var handler: DiscoveryHandler? = DiscoveryHandler(this, Looper.getMainLooper(), 5)

    // 蓝牙弹窗
    var penInfoPanel: ScrollView? = null
    var connectingAnimation: LottieAnimationView? = null
    var closeText: COUITextView? = null
    var keyboardIcon: LottieAnimationView? = null
    var contentView: View? = null
    var discoveryContainer: RelativeLayout? = null
    var connectingMovieView: AlphaMovieView? = null
    var discoveryPager: ViewPager2? = null          // 连接前 发现手写笔/键盘
    var discoveryPageIndicator: CirclePageIndicatorLL? = null
    var connectSuccessIcon: ImageView? = null       // 连接后 手写笔/键盘 图标
    var connectFailedIcon: ImageView? = null
    var batteryView: LinkBatteryView? = null // 电量显示
    var penAliasText: COUITextView? = null          // 连接后 笔别名
    var bluetoothSyncTip: COUITextView? = null      // 蓝牙功能同步提示
    var penUpdateText: COUITextView? = null
    var buttonsLayout: ConstraintLayout? = null
    var cancelButton: COUIButton? = null
    var connectButton: COUIButton? = null

    /**
     * Created in init only when isNeedShowPanel is false. Transitions call release2 on it, and
     * onDestroy releases the player, surface and retriever and marks the state RELEASE.
     */
    var mediaPlayerManager: MediaPlayerManager? = null  // 弹窗动画
    /**
     * Reset to false in init for each new player. toViewDiscovering2 returns before the MP4 seek
     * while it is false.
     */
    var isSurfacePrepared = false
    /**
     * Set true at the start of toViewDiscovering2. Every leave method except leaveViewSuccess sets
     * it back to false.
     */
    var isViewChanging = false // 是否处于面板切换中

    // OPPO Pen2连接动画
    var pencilEnterAnimation: LottieAnimationView? = null  // 手写笔进入动画lottie (discovery_connect_enter)
    var pencilEnlargeAnimation: LottieAnimationView? = null // 手写笔放大动画lottie
    /**
     * changeViewState refuses any transition unless this dialog is showing. Most clicks dismiss it
     * before acting.
     */
    var bottomSheetDialog: COUIBottomSheetDialog? = null
    var viewState = VIEW_STATE_NONE

    // 功能介绍面板
    var functionInfoDialog: AlertDialog? = null
    var functionInfoScrollView: ScrollView? = null
    var functionInfoLayout: LinearLayout? = null
    var functionInfoPager: ViewPager2? = null
    var functionInfoIndicator: COUIPageIndicator? = null
    var functionInfoSettings: COUITextView? = null
    var functionInfoKnownButton: COUIButton? = null
    var functionInfoAdapter: FunctionInfoAdapter? = null

    /**
     * Devices in display order; entries may be null. Several methods index it with
     * macList[currentPosition] and throw IndexOutOfBoundsException when it is empty or the index
     * is past its end. The two isOppo checks use getOrNull and return false instead.
     */
    val macList = ArrayList<DeviceItem?>()
    var currentPosition = 0 // 当前显示的设备索引位置

    /**
     * 显示发现面板的设备名称、提示与按钮
     */
    fun showDiscoveryUI() {
        // Runs after the Pen2 enter animation, per its log line. It first fixes button texts and
        // visibility, then fills the welcome line from the alias of the current entry.
        val tag = this.tag
        LogUtils.d(tag, "showDiscoveryUI() - showing UI after OPPO Pen2 enter animation")
        buttonsLayout?.visibility = View.VISIBLE
        cancelButton?.text = resources?.getText(IpeStrings.ipe_cancle)
        connectButton?.text = resources?.getText(IpeStrings.ipe_connect)
        penAliasText?.visibility = View.VISIBLE

        // currentPosition must be inside macList. The alias comes from the entry at
        // currentPosition.
        val device = macList[currentPosition]
        // A null entry or a null alias gives an empty string, so the welcome text is formatted
        // with an empty name rather than the text null.
        val alias = KnobUpgradeUtils.getDeviceAlias(this, device?.mac) ?: ""
        penAliasText?.text = String.format(getString(IpeStrings.discovery_connect_welcome_use), alias)

        // The Bluetooth sync tip is shown only for Pen2. Other pens get GONE, so the tip takes no
        // space in the layout.
        if (isOppoPen2) {
            bluetoothSyncTip?.visibility = View.VISIBLE
            bluetoothSyncTip?.text = resources?.getText(IpeStrings.ipe_bluetooth_sync_tip)
            LogUtils.d(tag, "showDiscoveryUI() - OPPO Pen2, show Bluetooth sync tip")
        } else {
            bluetoothSyncTip?.visibility = View.GONE
            LogUtils.d(tag, "showDiscoveryUI() - OPPO Pen, hide Bluetooth sync tip")
        }

        // The list passed to AnimationUtils.show matches the views made visible above. For
        // example, enforceUpdate with Pen2 shows alias, sync tip, update text and buttons, while
        // neither shows only alias and buttons.
        if (enforceUpdate == true) {
            LogUtils.d(tag, "showDiscoveryUI() mEnforceUpdate")
            penUpdateText?.visibility = View.VISIBLE
            penUpdateText?.text = resources.getText(IpeStrings.ipe_firmware_enforce_update_message_before_connect)
            if (isOppoPen2) {
                AnimationUtils.show(penAliasText, bluetoothSyncTip, penUpdateText, buttonsLayout)
            } else {
                AnimationUtils.show(penAliasText, penUpdateText, buttonsLayout)
            }
        } else if (isOppoPen2) {
            AnimationUtils.show(penAliasText, bluetoothSyncTip, buttonsLayout)
        } else {
            AnimationUtils.show(penAliasText, buttonsLayout)
        }
    }

    /**
     * 统一的视图状态切换：先离开起始状态，再延迟进入目标状态
     * @param fromState 起始状态
     * @param toState 目标状态
     */
    fun changeViewState(fromState: Int, toState: Int) {
        // Moves the bottom sheet from one view state to another in two steps. The leave method for
        // fromState runs immediately; the entry for toState is posted later.
        val tag = this.tag
        LogUtils.d(
            tag,
            "changViewState() fromState = $fromState  toState = $toState   mCurrentViewState = $viewState"
        )
        // Returns with no change when already in the target state or when the bottom sheet is not
        // showing. A transition requested after dismissal therefore neither updates viewState nor
        // restarts the timeout.
        if (viewState == toState || bottomSheetDialog?.isShowing != true) return
        // The bluetooth dialog is marked as the active panel, and viewState is set before the
        // leave step runs. The leave methods and any click arriving before the delayed entry
        // already see toState.
        panelMode = 0
        viewState = toState

        // 离开当前状态
        when (fromState) {
            VIEW_STATE_NONE -> if (toState == VIEW_STATE_SUCCESS) leaveViewConnecting2()
            VIEW_STATE_DISCOVERING -> leaveViewDiscovering2()
            VIEW_STATE_CONNECTING -> leaveViewConnecting2()
            VIEW_STATE_SUCCESS -> leaveViewSuccess()
            VIEW_STATE_FAILED -> leaveViewFailed2()
            VIEW_STATE_UPDATING -> leaveViewUpdate2()
            VIEW_STATE_UPDATE_FAILED -> leaveViewUpdateFailed2()
        }

        // 进入新状态
        when (toState) {
            VIEW_STATE_DISCOVERING -> handler?.postDelayed(
                DelayedRunnable(this, 5),
                AnimationUtils.DELAY
            )

            VIEW_STATE_CONNECTING -> handler?.postDelayed(
                DelayedRunnable(this, 6),
                AnimationUtils.DELAY
            )

            VIEW_STATE_SUCCESS -> handler?.postDelayed(
                DelayedRunnable(this, 9),
                AnimationUtils.DELAY
            )

            VIEW_STATE_FAILED -> handler?.postDelayed(
                DelayedRunnable(this, 10),
                AnimationUtils.DELAY
            )

            VIEW_STATE_UPDATING -> handler?.postDelayed(
                DelayedRunnable(this, 7),
                AnimationUtils.DELAY
            )

            VIEW_STATE_UPDATE_FAILED -> handler?.postDelayed(
                DelayedRunnable(this, 8),
                AnimationUtils.DELAY
            )
        }

        // Every accepted transition restarts the single 30000 ms timeout, so 30 s counts from the
        // latest state change.
        handler?.removeMessages(timeoutMessageWhat)
        handler?.sendEmptyMessageDelayed(timeoutMessageWhat, 30000)
    }

    /**
     * 检测当前设备是否为键盘
     */
    fun isOppoKeyboard(): Boolean {
        // getOrNull yields null for an index outside macList. A null or empty name then returns
        // false. Only the exact name Hi-HB436 matches, so hi-hb436 does not.
        return try {
            val device = macList.getOrNull(currentPosition)
            device?.name?.takeIf { it.isNotEmpty() }?.let {
                "Hi-HB436" == it
            } ?: false
        } catch (e: IllegalArgumentException) {
            LogUtils.e(tag, "checkIsOppoKeyboard: invalid argument", e)
            false
        } catch (e: SecurityException) {
            LogUtils.e(tag, "checkIsOppoKeyboard: security error", e)
            false
        }
    }

    /**
     * 检测当前设备是否为OPPO Pen2
     */
    fun isOppoPen2Device(): Boolean {
        // A possibly null name is handed to KnobUpgradeUtils.isOppoPen2. Only
        // IllegalArgumentException and SecurityException are turned into false; any other
        // exception propagates to the caller.
        return try {
            // 如果索引不对，返回空
            val device = macList.getOrNull(currentPosition)
            KnobUpgradeUtils.isOppoPen2(device?.name)
        } catch (e: IllegalArgumentException) {
            LogUtils.e(tag, "checkIsOppoPen2: invalid argument", e)
            false
        } catch (e: SecurityException) {
            LogUtils.e(tag, "checkIsOppoPen2: security error", e)
            false
        }
    }

    /**
     * 动画禁用时直接隐藏，否则执行隐藏动画
     */
    fun hideAnimation(vararg view: View?) {
        // With animations disabled, each non-null view gets alpha 0 and INVISIBLE at once; null
        // entries are skipped by the safe calls. Otherwise the whole vararg array is spread into
        // AnimationUtils.hide.
        val tag = this.tag
        if (animationDisabled) {
            for (v in view) {
                v?.alpha = 0f
                v?.visibility = View.INVISIBLE

                LogUtils.d(tag, "hideAnimation disabled - directly set view invisible: ${v?.javaClass?.simpleName}")
            }
        } else {
            AnimationUtils.hide(*view)
        }
    }

    /**
     * 动画禁用时直接显示，否则执行显示动画
     */
    fun showAnimation(vararg view: View?) {
        // Alpha must be set back to 1 here, because hideAnimation left hidden views at alpha 0.
        // Without it, a view made VISIBLE would stay fully transparent.
        val tag = this.tag
        if (animationDisabled) {
            for (v in view) {
                v?.alpha = 1f
                v?.visibility = View.VISIBLE

                LogUtils.d(tag, "showAnimation disabled - directly set view visible: ${v?.javaClass?.simpleName}")
            }
        } else {
            AnimationUtils.show(*view)
        }
    }

    /**
     * Removes the bond only after an enforced update ended in UPDATE_FAILED, the binder is alive
     * and the current entry's mac passes isValidMac. onDestroy calls this while
     * deviceConnectInterface is still set.
     */
    fun removePencilBondIfEnforceUpdateFailed() {
        LogUtils.d(tag, "removePencilBondIfEnforceUpdateFailed")
        if (enforceUpdate == true && viewState == VIEW_STATE_UPDATE_FAILED) {
            val iDeviceConnectManager = deviceConnectInterface
            if (iDeviceConnectManager != null) {
                val binder = iDeviceConnectManager.asBinder()
                if (binder != null && binder.isBinderAlive) {
                    // Same precondition as elsewhere: currentPosition must index into macList or
                    // this throws, and a null entry gives a null mac, which is then checked by
                    // isValidMac.
                    val device = macList[currentPosition]
                    val mac = device?.mac
                    if (KnobUpgradeUtils.isValidMac(mac)) {
                        deviceConnectInterface?.removeBond(mac)
                    }
                }
            }
        }
    }

    /**
     * 根据是否为OPPO Pen2调整按钮布局
     * - OPPO Pen2: 仅显示连接按钮，取消按钮消失
     * - 其他: 原样式（取消按钮 + 连接按钮）
     */
    private fun adjustButtonLayoutForOppoPen2() {
        // Rewrites the connect button's constraints. Both branches assign layoutParams back to the
        // button, so the view requests a new layout with the changed constraints.
        val tag = this.tag

        if (isOppoPen2) {
            // 隐藏取消按钮
            LogUtils.d(tag, "adjustButtonLayoutForOppoPen2: OppoPen2 detected, adjusting to single button layout")
            cancelButton?.visibility = View.GONE
            // 连接按钮居中显示
            val connectButtonParams = connectButton?.layoutParams as? ConstraintLayout.LayoutParams
            connectButtonParams?.apply {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                // startToEnd must be cleared. Otherwise the start edge stays tied to the cancel
                // button instead of the parent, and the button is not centered.
                startToEnd = ConstraintSet.UNSET
                // 设置左右边距为 xx 24dp
                marginStart = resources.getDimensionPixelOffset(DimenRes.default_xx_dp_24)
                marginEnd = resources.getDimensionPixelOffset(DimenRes.default_xx_dp_24)
            }
            if (connectButtonParams != null) {
                connectButton?.layoutParams = connectButtonParams
            }
        } else {
            // 恢复原样式
            LogUtils.d(tag, "adjustButtonLayoutForOppoPen2: Not OppoPen2, keeping original two-button layout")
            cancelButton?.visibility = View.VISIBLE
            val connectButtonParams = connectButton?.layoutParams as? ConstraintLayout.LayoutParams
            connectButtonParams?.apply {
                // startToStart is cleared so the start edge follows the cancel button again
                // instead of the parent. The margins are reread from dimension resources.
                startToStart = ConstraintSet.UNSET
                endToEnd = ConstraintSet.PARENT_ID
                startToEnd = R.id.btn_pen_discovery_cancel
                // 恢复原始边距
                marginStart = resources.getDimensionPixelOffset(DimenRes.btn_pen_discovery_connect_marginStart)
                marginEnd = resources.getDimensionPixelOffset(DimenRes.btn_pen_discovery_connect_marginEnd)
            }
            if (connectButtonParams != null) {
                connectButton?.layoutParams = connectButtonParams
            }
        }
    }

    /**
     * Scans every entry with no early exit. A null entry yields a null mac, so a null argument
     * matches a null entry or an entry whose mac is null.
     */
    fun isContainThisMac(mac: String?): Boolean {
        var isContain = false
        val tag = this.tag
        this.macList.forEach { pencilDevice ->
            if (pencilDevice?.mac == mac) {
                isContain = true
            }
        }
        LogUtils.d(tag, "isContainThisMac  mac = ${c_2.p(mac)}   isContain = $isContain")
        return isContain
    }

    /**
     * finishActivity2 only posts the finish after 250 ms. startActivity therefore runs while this
     * activity still exists, with jump_from set to jump_from_panel.
     */
    fun openPencilSetting() {
        // 关闭弹窗
        finishActivity2()

        val intent = Intent()
        intent.component = (ComponentName(this,
            PencilSettingActivity::class.java))
        intent.putExtra("jump_from", "jump_from_panel")
        startActivity(intent)

        // 统计系统设置按钮点击
        c_2.u("button_type_setting")
    }

    /**
     * 关闭弹窗，通知服务取消，并延迟结束页面
     */
    fun finishActivity2() {
        // Dismisses whichever dialogs are showing and tells the service the flow is over. The
        // activity itself is ended later by a posted runnable.
        val tag = this.tag
        LogUtils.d(tag, "finishActivity() mIsUserDismiss=$isUserDismiss")
        if (bottomSheetDialog?.isShowing == true) {
            bottomSheetDialog?.dismiss()
        }
        if (functionInfoDialog?.isShowing == true) {
            functionInfoDialog?.dismiss()
        }
        // Remote calls are made only while the binder is alive. A DeadObjectException during them
        // is logged, and the flag reset and delayed finish below still run.
        val binder = deviceConnectInterface?.asBinder()
        if (binder != null && binder.isBinderAlive) {
            try {
                // A user dismissal sends every non-null mac in macList; three entries with one
                // null mac send a list of two. cancle is sent whenever the binder is alive, user
                // dismissal or not.
                if (isUserDismiss && macList.isNotEmpty()) {
                    val macs = ArrayList<String>()
                    for (device in macList) {
                        val mac = device?.mac
                        if (mac != null) {
                            macs.add(mac)
                        }
                    }
                    if (macs.isNotEmpty()) {
                        LogUtils.d(tag, "finishActivity() notify user dismissed macs: ${macs.size}")
                        deviceConnectInterface?.onDialogDismissedByUser(macs)
                    }
                }
                deviceConnectInterface?.cancle()
            } catch (e: DeadObjectException) {
                LogUtils.d(tag, "finishActivity() DeadObjectException")
            }
        }
        // Cleared before the finish is posted, so a later dismissal does not reuse an old user
        // flag.
        isUserDismiss = false
        // The 250 ms delay goes through handler. If onDestroy has already set handler to null,
        // nothing is posted.
        handler?.postDelayed(DelayedRunnable(this, 0), 250)
    }

    /**
     * 连接发现的设备
     */
    fun connectDiscoveredDevice() {
        // Starts a connection to the device on screen and moves the sheet from DISCOVERING to
        // CONNECTING.
        val tag = this.tag
        LogUtils.d(
            tag,
            "onScanStarted pencil_speed clickDiscoveringConnect()"
        )

        // A null entry returns with no state change, and an index outside macList throws. A
        // non-null entry with a null mac still continues with an empty string.
        val targetDevice = macList[currentPosition] ?: return
        val targetMac = targetDevice.mac ?: ""
        pendingMacAddress = targetMac
        deviceType = targetDevice.deviceType ?: "pen" // 记录设备类型，用于动画判断

        // 标记UI当前要连接的设备
        deviceConnectInterface?.setPendingUIConnect(targetMac)

        // 检查IBinder连接状态
        val pinder: IBinder? = deviceConnectInterface?.asBinder()
        // setPendingUIConnect above is sent without a liveness check, while connect is sent only
        // when the binder is alive. The view moves to CONNECTING in both cases.
        if (pinder != null && pinder.isBinderAlive) {
            LogUtils.d(
                tag,
                "clickDiscoveringConnect()  mac = ${c_2.p(pendingMacAddress)}"
            )
            deviceConnectInterface?.connect(pendingMacAddress)
        }

        // When reached from the UPDATE_FAILED retry in onClick, viewState is already CONNECTING.
        // changeViewState then returns early because viewState equals toState, so no second leave
        // step or timeout restart happens.
        changeViewState(VIEW_STATE_DISCOVERING, VIEW_STATE_CONNECTING)
        // 统计点击连接按钮
        c_2.u("button_type_connect")
    }

    /**
     * 设置功能页信息
     */
    fun setFunctionPageInfo() {
        // 准备功能说明
        val functionInfos = ArrayList<FunctionInfoItem>().apply {
            // Pen2 gets five pages and other pens three. Each FunctionInfoItem pairs a title
            // string, a description string and a raw animation resource, in display order.
            if (isOppoPen2) {
                LogUtils.d(this@DiscoveryDialogActivity.tag, "setFunctionPageInfo: showing new function introduction for OPPO Pen")
                add(FunctionInfoItem(
                    IpeStrings.ipe_pencil_smart_collection_new,
                    IpeStrings.ipe_pencil_long_press_ai_ability,
                    R.raw.smart_extract_60
                ))
                // ipe_pencil_wheel
                add(FunctionInfoItem(
                    IpeStrings.ipe_pencil_wheel,
                    IpeStrings.ipe_pencil_single_click_open_wheel,
                    R.raw.global_wheel_60
                ))
                // ipe_pencil_quick_actions
                add(FunctionInfoItem(
                    IpeStrings.ipe_pencil_quick_actions,
                    IpeStrings.ipe_pencil_quick_actions_guide_desc,
                    R.raw.double_click_switch_correct_60
                ))
                // ipe_setting_swipe_function_title
                add(FunctionInfoItem(
                    IpeStrings.ipe_setting_swipe_function_title,
                    IpeStrings.ipe_tutorial_swipe_function_desc,
                    R.raw.upper_right_swipe_60
                ))
                // ipe_tutorial_screen_off_shorthand_desc
                add(FunctionInfoItem(
                    IpeStrings.screen_off_shorthand,
                    IpeStrings.ipe_tutorial_screen_off_shorthand_desc,
                    R.raw.screen_off_notes_60
                ))

            } else {
                LogUtils.d(this@DiscoveryDialogActivity.tag, "setFunctionPageInfo: showing original function introduction")
                val item1 = FunctionInfoItem(
                    IpeStrings.one_click_pencil,
                    IpeStrings.ipe_welcome_page_click_pen_describe,
                    R.raw.one_click_pencil
                )
                val item2 = FunctionInfoItem(
                    IpeStrings.ipe_welcome_page_quick_screen_capture_title,
                    IpeStrings.ipe_double_click_screen_shot,
                    R.raw.double_click
                )
                val item3 = FunctionInfoItem(
                    IpeStrings.ipe_setting_swipe_function_title,
                    IpeStrings.ipe_tutorial_swipe_function_desc,
                    R.raw.upper_right_swipe_60
                )
                add(item1)
                add(item2)
                add(item3)
            }
        }
        // Replacing items and calling notifyDataSetChanged rebuilds every page.
        // onConfigurationChanged calls this again after each relayout or theme change.
        functionInfoAdapter?.apply {
            items = functionInfos
            notifyDataSetChanged()
        }
        // The dot count follows the item count, for example 5 for Pen2 and 3 otherwise. The !!
        // throws unless functionInfoAdapter exists; onClick creates it first, and
        // onConfigurationChanged calls this only while the function dialog is showing.
        val pageCount = functionInfoAdapter!!.items.size
        functionInfoIndicator?.setDotsCount(pageCount)
    }

    /**
     * 初始化视图
     */
    fun init() {
        // 以下view都是默认隐藏, 需要执行动画使用的
        // showAnimation(view):动画执行结束后会显示该view
        // hideAnimation(view):动画执行结束后会隐藏该view
        uiMode = resources.configuration.uiMode
        // Builds the bluetooth-dialog views, wires the click listeners and, unless isNeedShowPanel
        // is set, prepares the MP4 player. It then hides every view and turns animations off.
        val tag = this.tag
        LogUtils.d(tag, "initView()")

        // Inflated with a null root, so XML layout params of the root are not applied until the
        // view is attached somewhere. Each findViewById below yields null for a missing id, and
        // the safe calls then skip that view.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_discovery, null)
        discoveryContainer = contentView?.findViewById(R.id.rl_pen_discovery_container)
        connectingMovieView = contentView?.findViewById(R.id.amv_connecting)
        keyboardIcon = contentView?.findViewById(R.id.iv_keyboard_icon)
        discoveryPager = contentView?.findViewById(R.id.vp2_pen_discovery)
        connectSuccessIcon = contentView?.findViewById(R.id.iv_pen_connect_success)
        connectFailedIcon = contentView?.findViewById(R.id.iv_pen_connect_failed)
        batteryView = contentView?.findViewById(R.id.lbv_pen_battery)
        penAliasText = contentView?.findViewById(R.id.tv_pen_alias)
        bluetoothSyncTip = contentView?.findViewById(R.id.tv_bluetooth_sync_tip)
        penUpdateText = contentView?.findViewById(R.id.tv_pen_update)
        penInfoPanel = contentView?.findViewById(R.id.sv_pen_info_panel)
        discoveryPageIndicator = contentView?.findViewById(R.id.cpill_pen_discovery)
        buttonsLayout = contentView?.findViewById(R.id.cl_pen_discovery_btns)
        cancelButton = contentView?.findViewById(R.id.btn_pen_discovery_cancel)
        // Cancel, connect and the close text all report to onClick. Close is handled there before
        // any state check.
        cancelButton?.setOnClickListener(this)
        connectButton = contentView?.findViewById(R.id.btn_pen_discovery_connect)
        connectButton?.setOnClickListener(this)

        // OPPO Pen2连接动画初始化
        pencilEnterAnimation = contentView?.findViewById(R.id.iv_pencil_enter)
        pencilEnlargeAnimation = contentView?.findViewById(R.id.iv_pencil_enlarge)
        connectingAnimation = contentView?.findViewById(R.id.iv_pencil_connecting)

        val include_cancel: View? = contentView?.findViewById(R.id.include_cancel)
        closeText = include_cancel?.findViewById(R.id.tv_close)
        closeText?.setOnClickListener(this)

        //初始化多媒体
        if (!isNeedShowPanel) {
            LogUtils.d(tag, "initMediaPlayerManager")
            // Cleared before a new player is built, so toViewDiscovering2 waits for this player's
            // surface and not an older one.
            isSurfacePrepared = false
            mediaPlayerManager = MediaPlayerManager()
            mediaPlayerManager?.apply {
                val assetsFileName = videoAssetName
                LogUtils.d("MediaPlayerManager", "init()  assetsFileName = $assetsFileName")
                mediaPlayer = MediaPlayer()
                // One descriptor feeds both the player and the metadata retriever with the same
                // offset and length. It is closed only after both setDataSource calls.
                val descriptor = assets.openFd(assetsFileName)
                mediaPlayer?.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                retriever = MediaMetadataRetriever().apply {
                    setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                }
                descriptor.close()
                setPlayerPrepareListener(PlayerPrepareListener(this, 1))
                connectingMovieView?.let { alphaMovieView ->
                    val surfaceReadyListener = SurfaceReadyListener(this@DiscoveryDialogActivity, 1)
                    LogUtils.d("MediaPlayerManager", "setViewAndDisplay()  isSurfaceCreated = ${movieView?.isSurfaceCreated}")
                    movieView = alphaMovieView
                    val metadataRetriever = retriever!!
                    // parseInt throws NumberFormatException when the width or height metadata is
                    // missing, since extractMetadata then returns null.
                    val videoWidth = Integer.parseInt(
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    )
                    val videoHeight = Integer.parseInt(
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    )
                    // Only half the frame width counts toward the ratio. A 1080x960 video gives
                    // 540/960 = 0.5625, and integer division turns a 1081 width into 540 as well.
                    // Zero sizes leave the view's ratio unchanged.
                    if (videoWidth > 0 && videoHeight > 0) {
                        // 宽高比按视频一半宽度计算
                        alphaMovieView.videoAspectRatio = (videoWidth / 2).toFloat() / videoHeight
                    }
                    LogUtils.d(
                        "VideoSurfaceView",
                        "width:$videoWidth,height:$videoHeight  videoAspectRatio = ${alphaMovieView.videoAspectRatio}"
                    )
                    // requestLayout and invalidate make the new aspect ratio take effect on the
                    // next layout and draw pass.
                    alphaMovieView.requestLayout()
                    alphaMovieView.invalidate()
                    // If the surface already exists, it is attached and onSurfaceReady is called
                    // at once. Otherwise attaching waits for the view's surface-prepare callback
                    // through SurfacePrepareListener.
                    if (movieView?.isSurfaceCreated == true) {
                        LogUtils.d("MediaPlayerManager", "setViewAndDisplay()  isSurfaceCreated = true")
                        mediaPlayer?.setSurface(movieView?.surface)
                        surfaceReadyListener.onSurfaceReady(movieView?.surface)
                    } else {
                        LogUtils.d("MediaPlayerManager", "setViewAndDisplay()  isSurfaceCreated = false")
                        movieView?.setOnSurfacePrepareListener(SurfacePrepareListener(this, surfaceReadyListener))
                    }
                }
                playerCallback = PlayerCallback(this@DiscoveryDialogActivity)
            }
        }

        // 初始状态：隐藏所有视图
        hideAllViews()

        // 禁用动画
        animationDisabled = true

        // 通知动画已禁用
        LogUtils.d(tag, "动画已禁用 - 状态切换将直接生效")
    }

    /**
     * 离开连接中状态
     * OPPO Pen2：停止Lottie动画并隐藏
     * 原笔形态：停止mediaPlayerManager播放并隐藏
     */
    fun leaveViewConnecting2() {
        // Stops whichever connecting animation belongs to the device type and hides the connecting
        // texts and icons.
        val tag = this.tag
        LogUtils.d(tag, "leaveViewConnecting()")

        // Pen2 uses the three Lottie views for its connecting animation, while other devices use
        // the MP4 player, which is stopped through release2.
        if (isOppoPen2) {
            // OPPO Pen2：停止所有Lottie动画
            LogUtils.d(tag, "leaveViewConnecting() - stopping OPPO Pen2 animation")
            stopLottieAnimation()

            pencilEnterAnimation?.visibility = View.INVISIBLE
            pencilEnlargeAnimation?.visibility = View.INVISIBLE
            connectingAnimation?.visibility = View.INVISIBLE
            bluetoothSyncTip?.visibility = View.INVISIBLE
        } else {
            // 原动画：使用mediaPlayerManager停止
            LogUtils.d(tag, "leaveViewConnecting() - stopping MP4 animation")
            mediaPlayerManager?.release2()
            connectingMovieView?.visibility = View.INVISIBLE
        }

        // 手写笔名
        penAliasText?.visibility = View.INVISIBLE

        // 键盘icon
        keyboardIcon?.visibility = View.INVISIBLE

        bluetoothSyncTip?.visibility = View.INVISIBLE

        // 隐藏连接中视频
        AnimationUtils.hide(connectingMovieView)

        // Cleared at the end so the transition started by toViewDiscovering2 counts as finished.
        isViewChanging = false
    }

    /**
     * 离开连接成功状态
     */
    private fun leaveViewSuccess() {
        // Hides the success icon, battery, alias, buttons and keyboard icon, and is the only leave
        // method that also hides closeText. It sets visibility directly, then still calls
        // AnimationUtils.hide on the same views. Unlike the other leave methods, it leaves
        // isViewChanging as it was.
        LogUtils.d(tag, "leaveViewSuccess()")
        // 连接成功
        connectSuccessIcon?.visibility = View.INVISIBLE

        // 手写笔名
        penAliasText?.visibility = View.INVISIBLE

        // 连接后按钮隐藏
        buttonsLayout?.visibility = View.INVISIBLE

        // 电量
        batteryView?.visibility = View.INVISIBLE

        // 取消连接
        cancelButton?.visibility = View.INVISIBLE

        // 连接
        connectButton?.visibility = View.INVISIBLE

        // 键盘
        keyboardIcon?.visibility = View.INVISIBLE

        // 关闭按钮
        closeText?.visibility = View.INVISIBLE

        AnimationUtils.hide(
            connectSuccessIcon,
            batteryView,
            penAliasText,
            buttonsLayout,
            keyboardIcon
        )
    }

    /**
     * 离开发现设备状态
     */
    fun leaveViewDiscovering2() {
        // Undoes whichever discovery layout toViewDiscovering2 and showDiscoveryUI put up: the
        // device pager or the single-device welcome.
        LogUtils.d(tag, "leaveViewDiscovering()")

        // Only Pen2 uses the enter, enlarge and connecting Lottie views during discovery, so only
        // Pen2 hides them here.
        if (isOppoPen2) {
            // OPPO Pen2：隐藏所有Lottie动画
            pencilEnterAnimation?.visibility = View.INVISIBLE
            pencilEnlargeAnimation?.visibility = View.INVISIBLE
            connectingAnimation?.visibility = View.INVISIBLE
        }

        // 获取当前设备信息
        val keyBoard = macList[currentPosition]
        // The type comes from the current entry and defaults to pen when the entry or its type is
        // null. Only a keyboard animation that is still running is cancelled.
        val deviceType = keyBoard?.deviceType ?: "pen"
        if (deviceType == "keyboard" && keyboardIcon != null && keyboardIcon!!.isAnimating) {
            keyboardIcon?.cancelAnimation()
        }

        // A visible pager means the page-based discovery view is up, and only the pager, its
        // indicator and the buttons are hidden. Otherwise the single-device texts from
        // showDiscoveryUI are hidden.
        if (discoveryPager?.visibility == View.VISIBLE) {
            // 如果viewpager正在显示，隐藏viewpager及其相关UI
            discoveryPager?.visibility = View.INVISIBLE
            discoveryPageIndicator?.visibility = View.INVISIBLE
            buttonsLayout?.visibility = View.INVISIBLE
            hideAnimation(
                discoveryPager,
                discoveryPageIndicator,
                buttonsLayout
            )
        } else {
            // 隐藏发现面板时，同时隐藏pen_alias_text
            penAliasText?.visibility = View.INVISIBLE

            // 隐藏按钮布局
            buttonsLayout?.visibility = View.INVISIBLE

            // The sync tip is hidden only if it is currently visible. For non-Pen2 devices it is
            // GONE, and this check keeps it that way rather than turning it INVISIBLE.
            if (bluetoothSyncTip?.visibility == View.VISIBLE) {
                bluetoothSyncTip?.visibility = View.INVISIBLE
            }

            // The hide lists mirror the show lists in showDiscoveryUI for the same enforceUpdate
            // and isOppoPen2 values, so each view shown there is animated out here.
            if (enforceUpdate == true) {
                penUpdateText?.visibility = View.INVISIBLE
                if (isOppoPen2) {
                    AnimationUtils.hide(
                        penAliasText, bluetoothSyncTip, penUpdateText, buttonsLayout
                    )
                } else {
                    AnimationUtils.hide(
                        penAliasText, penUpdateText, buttonsLayout
                    )
                }
            } else {
                if (isOppoPen2) {
                    AnimationUtils.hide(
                        penAliasText, bluetoothSyncTip, buttonsLayout
                    )
                } else {
                    AnimationUtils.hide(
                        penAliasText, buttonsLayout
                    )
                }
            }
        }
        isViewChanging = false
    }

    /**
     * 离开连接失败状态
     */
    fun leaveViewFailed2() {
        // Hides the failure icon, alias and buttons through AnimationUtils.hide. The failure icon
        // is shared with the update-failed state, whose leave method uses hideAnimation instead.
        LogUtils.d(tag, "leaveViewFailed()")
        // 连接失败
        connectFailedIcon?.visibility = View.INVISIBLE

        // 手写笔名
        penAliasText?.visibility = View.INVISIBLE

        // 按钮隐藏
        buttonsLayout?.visibility = View.INVISIBLE

        // 取消连接
        cancelButton?.visibility = View.INVISIBLE

        // 连接
        connectButton?.visibility = View.INVISIBLE

        AnimationUtils.hide(
            connectFailedIcon, penAliasText, buttonsLayout
        )

        isViewChanging = false
    }

    /**
     * 离开升级中状态
     */
    fun leaveViewUpdate2() {
        // Stops the MP4 player through release2, since the movie view doubles as the update
        // effect. It then hides the update texts and buttons.
        LogUtils.d(tag, "leaveViewUpdate()")
        mediaPlayerManager?.release2()
        // 手写笔名
        penAliasText?.visibility = View.INVISIBLE

        penUpdateText?.visibility = View.INVISIBLE

        // 升级中的效果
        connectingMovieView?.visibility = View.INVISIBLE

        // 按钮隐藏
        buttonsLayout?.visibility = View.INVISIBLE

        // 取消连接
        cancelButton?.visibility = View.INVISIBLE

        // 连接
        connectButton?.visibility = View.INVISIBLE

        hideAnimation(
            penAliasText,
            penUpdateText,
            connectingMovieView,
            buttonsLayout
        )

        isViewChanging = false
    }

    /**
     * 离开升级失败状态
     */
    fun leaveViewUpdateFailed2() {
        // Uses hideAnimation, so with animationDisabled set the views drop to alpha 0 and
        // INVISIBLE at once instead of animating.
        LogUtils.d(tag, "leaveViewUpdateFailed()")
        // 连接失败
        connectFailedIcon?.visibility = View.INVISIBLE

        // 手写笔名
        penAliasText?.visibility = View.INVISIBLE

        // 按钮隐藏
        buttonsLayout?.visibility = View.INVISIBLE

        // 取消连接
        cancelButton?.visibility = View.INVISIBLE

        // 连接
        connectButton?.visibility = View.INVISIBLE

        hideAnimation(
            connectFailedIcon, penAliasText, buttonsLayout
        )

        isViewChanging = false
    }

    /**
     * 隐藏所有视图，确保初始隐藏状态一致
     */
    fun hideAllViews() {
        // 隐藏蓝牙弹窗相关视图
        discoveryPager?.visibility = View.INVISIBLE
        discoveryPageIndicator?.visibility = View.INVISIBLE
        connectSuccessIcon?.visibility = View.INVISIBLE
        connectFailedIcon?.visibility = View.INVISIBLE
        penAliasText?.visibility = View.INVISIBLE
        bluetoothSyncTip?.visibility = View.INVISIBLE
        penUpdateText?.visibility = View.INVISIBLE
        buttonsLayout?.visibility = View.INVISIBLE
        batteryView?.visibility = View.INVISIBLE

        // 隐藏动画视图
        connectingMovieView?.visibility = View.INVISIBLE
        connectingAnimation?.visibility = View.INVISIBLE
        pencilEnterAnimation?.visibility = View.INVISIBLE
        pencilEnlargeAnimation?.visibility = View.INVISIBLE

        // 隐藏关闭按钮
        closeText?.visibility = View.INVISIBLE

        // 隐藏键盘icon
        keyboardIcon?.visibility = View.INVISIBLE
    }

    /**
     * 点击事件处理
     */
    override fun onClick(view: View?) {
        // Dispatches clicks. Close works in every state, while cancel and connect change meaning
        // with viewState.
        val tag = this.tag
        LogUtils.d(tag, "onClick()")

        // 处理关闭按钮点击
        if (view?.id == R.id.tv_close) {
            LogUtils.d(tag, "onClick() tv_close clicked")
            isUserDismiss = true
            bottomSheetDialog?.dismiss()
            return
        }

        // CONNECTING and NONE have no branch, so cancel and connect do nothing while a connection
        // is running. UPDATING reacts only to cancel, and UPDATE_FAILED only to connect.
        when (viewState) {
            VIEW_STATE_DISCOVERING -> {
                if (view?.id == R.id.btn_pen_discovery_cancel) {
                    LogUtils.d(tag, "clickDiscoveringCancel()")
                    isUserDismiss = true
                    bottomSheetDialog?.dismiss()
                    // The cancel event is passed to c_2.u only when at least one device was found.
                    if (macList.size != 0) {
                        c_2.u("button_type_cancle")
                    }
                } else if (view?.id == R.id.btn_pen_discovery_connect) {
                    connectDiscoveredDevice()
                }
            }

            VIEW_STATE_SUCCESS -> {
                if (view?.id == R.id.btn_pen_discovery_cancel) {
                    LogUtils.d(tag, "clickConnectSuccessFinish()")
                    bottomSheetDialog?.dismiss()
                    // 统计完成按钮
                    c_2.u("button_type_finish")

                } else if (view?.id == R.id.btn_pen_discovery_connect) {
                    LogUtils.d(tag, "clickFunctionPanelShow()")
                    // The bottom sheet is dismissed before either follow-up, so the broadcast or
                    // the function dialog starts while the sheet closes.
                    bottomSheetDialog?.dismiss()

                    // 键盘设备在连接成功后点击连接按钮时，直接唤起快捷键界面
                    if (deviceType == "keyboard") {
                        // Sends source 2 and restricts delivery to receivers holding the named
                        // permission. deviceType here is the field last set by
                        // connectDiscoveredDevice.
                        val intent = Intent("oplus.intent.action.SHOW_KEYBOARD_SHORTCUTS").putExtra("source", 2)
                        sendBroadcast(intent, "com.oplus.permission.safe.IOT")
                    } else {
                        // 其他设备类型（手写笔等）显示功能信息面板
                        LogUtils.d(tag, "showFunctionPanel")
                        // panelMode 1 makes onConfigurationChanged relayout and recolor the
                        // function dialog, and the 30 s timeout is restarted for the new panel.
                        panelMode = 1
                        handler?.removeMessages(timeoutMessageWhat)
                        handler?.sendEmptyMessageDelayed(timeoutMessageWhat, 30000)

                        val dialogView = layoutInflater.inflate(R.layout.dialog_function_info_panel, null)
                        functionInfoScrollView = dialogView?.findViewById(R.id.sv_function_info_panel)
                        functionInfoLayout = dialogView?.findViewById(R.id.ll_function_info_panel)
                        functionInfoPager = dialogView?.findViewById(R.id.vp_function_info_panel)
                        functionInfoIndicator = dialogView?.findViewById(R.id.pi_function_info_panel)
                        functionInfoSettings = dialogView?.findViewById(R.id.tv_function_info_settings)
                        functionInfoKnownButton = dialogView?.findViewById(R.id.btn_function_info_known)
                        LogUtils.d(tag, "showFunctionPanel mIsOppoPen2 = $isOppoPen2")
                        // Pen2 puts the settings label on the main button and the close label on
                        // the text view, and other pens reverse this with a confirm label. Each of
                        // the four ButtonClickListener codes belongs to one view and one device
                        // kind.
                        if (isOppoPen2) {
                            functionInfoKnownButton?.text = getString(IpeStrings.ipe_connect_function_settings)
                            functionInfoKnownButton?.setOnClickListener(ButtonClickListener(this, 0))

                            functionInfoSettings?.text = getString(IpeStrings.ipe_close)
                            functionInfoSettings?.setOnClickListener(ButtonClickListener(this, 1))
                        } else {
                            functionInfoKnownButton?.text = getString(IpeStrings.ipe_sure)
                            functionInfoKnownButton?.setOnClickListener(ButtonClickListener(this, 2))

                            functionInfoSettings?.text = getString(IpeStrings.ipe_connect_function_settings)
                            functionInfoSettings?.setOnClickListener(ButtonClickListener(this, 3))
                        }

                        // The adapter must be attached before setFunctionPageInfo, which
                        // dereferences it with !!.
                        functionInfoAdapter = FunctionInfoAdapter(this)
                        functionInfoPager?.adapter = functionInfoAdapter
                        functionInfoPager?.registerOnPageChangeCallback(PageChangeListener(this))

                        setFunctionPageInfo()

                        // Not cancelable, so Back or an outside tap cannot close it; only its own
                        // views dismiss it. DismissListener receives each dismissal.
                        functionInfoDialog = COUIAlertDialogBuilder(this, R.style.FunctionInfoDialog)
                            .setCancelable(false)
                            .setOnDismissListener(DismissListener(this, 0))
                            .setView(dialogView)
                            .create()
                        functionInfoDialog?.show()
                    }
                }
            }

            VIEW_STATE_FAILED -> {
                if (view?.id == R.id.btn_pen_discovery_cancel) {
                    LogUtils.d(tag, "clickConnectFailedSure()")
                    // 统计确定按钮
                    c_2.u("button_type_sure")
                    bottomSheetDialog?.dismiss()
                } else if (view?.id == R.id.btn_pen_discovery_connect) {
                    LogUtils.d(tag, "clickConnectFailedRetry()")
                    // 用户手动重试时，更新待连接设备
                    val targetDevice = macList[currentPosition]
                    val targetMac = targetDevice?.mac
                    // A null entry or a null mac ends the retry with no state change. Unlike
                    // connectDiscoveredDevice, pendingMacAddress and deviceType are left unchanged
                    // here.
                    if (targetMac != null) {
                        deviceConnectInterface?.setPendingUIConnect(targetMac)

                        val iDeviceConnectManager = deviceConnectInterface
                        val binder = iDeviceConnectManager?.asBinder()
                        if (iDeviceConnectManager != null && binder != null && binder.isBinderAlive) {
                            deviceConnectInterface?.connect(targetMac)
                        }
                        // fromState FAILED makes leaveViewFailed2 hide the failure views before
                        // the connecting state is posted.
                        changeViewState(VIEW_STATE_FAILED, VIEW_STATE_CONNECTING)
                        // 统计重试按钮
                        c_2.u("button_type_retry")
                    }
                }
            }

            VIEW_STATE_UPDATING -> {
                if (view?.id == R.id.btn_pen_discovery_cancel) {
                    LogUtils.d(tag, "clickUpdateBackground()")
                    // Moving an update to the background also clears the update-dialog flag.
                    // onStop does the same when the screen is not locked.
                    bottomSheetDialog?.dismiss()
                    KnobUpgradeUtils.setUpdateDialogShowing(this, false)
                    // 统计后台更新
                    c_2.u("button_type_update_background")
                }
            }

            VIEW_STATE_UPDATE_FAILED -> {
                if (view?.id == R.id.btn_pen_discovery_connect) {
                    LogUtils.d(tag, "clickUpdateFailedRetry()")
                    // 检查设备是否已连接
                    val device = KnobUpgradeUtils.getPencilDevice()
                    // isConnected is called by reflection on the object from getPencilDevice. Any
                    // failure, such as a missing method or a null result cast to Boolean, is
                    // rethrown as IllegalStateException out of onClick. No device counts as not
                    // connected.
                    val isConnected = if (device != null) {
                        try {
                            device.javaClass.getMethod("isConnected")
                                .invoke(device) as Boolean
                        } catch (e: Exception) {
                            throw IllegalStateException(e)
                        }
                    } else {
                        false
                    }
                    // A connected device returns straight to UPDATING. Otherwise the view moves to
                    // CONNECTING and connectDiscoveredDevice reconnects the current entry; its own
                    // changeViewState call then returns early, since viewState is already
                    // CONNECTING.
                    if (isConnected) {
                        changeViewState(VIEW_STATE_UPDATE_FAILED, VIEW_STATE_UPDATING)
                    } else {
                        changeViewState(VIEW_STATE_UPDATE_FAILED, VIEW_STATE_CONNECTING)
                        connectDiscoveredDevice()
                    }

                    // 统计重试更新按钮
                    c_2.u("button_type_update_fail_retry")
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Theme overlays are applied again so colors resolved below follow the new configuration.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        LogUtils.d(tag, "onConfigurationChanged $newConfig")
        // Relayout runs only when fold mode, orientation or screen width changed. A dark-mode
        // switch alone skips this block and reaches only the uiMode block below.
        if (foldMode != d_2.z(this@DiscoveryDialogActivity) ||
            orientation != newConfig.orientation ||
            screenWidthDp != newConfig.screenWidthDp) {
            // The bottom sheet adjusts itself first, then the stored baselines are updated so the
            // same configuration does not trigger a second relayout.
            bottomSheetDialog?.updateLayoutWhileConfigChange(newConfig)
            foldMode = d_2.z(this@DiscoveryDialogActivity)
            orientation = newConfig.orientation
            screenWidthDp = newConfig.screenWidthDp

            when (panelMode) {
                0 -> {
                    if (bottomSheetDialog?.isShowing == true) {
                        LogUtils.d(tag, "updateDialogLayoutParams")
                        // Dimensions are reread from resources, which now resolve against
                        // newConfig, and written into the existing layout params. The views and
                        // their state stay in place.
                        val width = resources.getDimensionPixelOffset(DimenRes.pencil_discovery_dialog_width)
                        val height = resources.getDimensionPixelOffset(DimenRes.pencil_discovery_dialog_height)
                        bottomSheetDialog?.setWidth(width)
                        bottomSheetDialog?.setHeight(height)
                        bottomSheetDialog?.refresh()
                        // The sheet's draggable layout is recolored here as well, since refresh
                        // above runs before the background is set.
                        bottomSheetDialog?.dragableLinearLayout?.setBackgroundColor(getColor(ColorRes.bg_discovery_dialog))
                        discoveryContainer?.apply {
                            layoutParams?.width = resources.getDimensionPixelOffset(DimenRes.pencil_discovery_dialog_width)
                            layoutParams?.height = resources.getDimensionPixelOffset(DimenRes.pencil_discovery_dialog_height)
                        }
                        (connectingMovieView?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.amv_connecting_width)
                            this.height = resources.getDimensionPixelOffset(DimenRes.amv_connecting_height)
                        }
                        (discoveryPager?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.vp2_pen_discovery_width)
                            this.height = resources.getDimensionPixelOffset(DimenRes.vp2_pen_discovery_height)
                        }
                        (connectSuccessIcon?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.iv_pen_connect_success_width)
                            this.height = resources.getDimensionPixelOffset(DimenRes.iv_pen_connect_success_height)
                        }
                        (connectFailedIcon?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.iv_pen_connect_failed_width)
                            this.height = resources.getDimensionPixelOffset(DimenRes.iv_pen_connect_failed_height)
                        }
                        (batteryView?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.topMargin = resources.getDimensionPixelOffset(DimenRes.lbv_pen_battery_marginTop)
                        }
                        (penAliasText?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.marginStart = resources.getDimensionPixelOffset(DimenRes.tv_pen_alias_marginHorizontal)
                            this.marginEnd = resources.getDimensionPixelOffset(DimenRes.tv_pen_alias_marginHorizontal)
                        }
                        (penUpdateText?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.tv_pen_update_width)
                        }
                        (penUpdateText?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.width = resources.getDimensionPixelOffset(DimenRes.tv_pen_update_width)
                        }
                        (discoveryPageIndicator?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.height = resources.getDimensionPixelOffset(DimenRes.cpill_pen_discovery_height)
                            this.topMargin = resources.getDimensionPixelOffset(DimenRes.cpill_pen_discovery_marginTop)
                        }
                        (buttonsLayout?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                            this.height = resources.getDimensionPixelOffset(DimenRes.cl_pen_discovery_btns_height)
                            this.topMargin = resources.getDimensionPixelOffset(DimenRes.cl_pen_discovery_btns_marginTop)
                        }
                        (cancelButton?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                            this.height = resources.getDimensionPixelOffset(DimenRes.btn_pen_discovery_cancel_height)
                        }
                        (connectButton?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                            this.height = resources.getDimensionPixelOffset(DimenRes.btn_pen_discovery_connect_height)
                        }
                    }
                }

                1 -> {
                    if (functionInfoDialog?.isShowing == true) {
                        LogUtils.d(tag, "updateFunctionPageParams")
                        // Only sizes and margins are rewritten, and only while the function dialog
                        // is showing, so a closed dialog keeps its old params until it is built
                        // again.
                        functionInfoScrollView?.layoutParams?.apply {
                            width = resources.getDimensionPixelOffset(DimenRes.function_info_panel_width)
                            height = resources.getDimensionPixelOffset(DimenRes.function_info_panel_height)
                        }
                        functionInfoLayout?.layoutParams?.apply {
                            height = resources.getDimensionPixelOffset(DimenRes.function_info_panel_height)
                        }
                        (functionInfoPager?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            height = resources.getDimensionPixelOffset(DimenRes.vp_function_info_panel_height)
                            topMargin = resources.getDimensionPixelOffset(DimenRes.pencil_ui_panel_viewpager_marginTop)
                        }
                        (functionInfoIndicator?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            height = resources.getDimensionPixelOffset(DimenRes.pi_function_info_panel_height)
                            topMargin = resources.getDimensionPixelOffset(DimenRes.pi_function_info_panel_marginTop)
                        }
                        (functionInfoKnownButton?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            width = resources.getDimensionPixelOffset(DimenRes.btn_function_info_known_width)
                            height = resources.getDimensionPixelOffset(DimenRes.btn_function_info_known_height)
                            topMargin = resources.getDimensionPixelOffset(DimenRes.function_button_known_btn_marginTop)
                        }
                        (functionInfoSettings?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            width = resources.getDimensionPixelOffset(DimenRes.tv_function_info_settings_width)
                            topMargin = resources.getDimensionPixelOffset(DimenRes.tv_function_info_settings_marginTop)
                        }
                        // The pages are rebuilt after the relayout so each page is bound again at
                        // the new size.
                        setFunctionPageInfo()
                    }
                }

                else -> LogUtils.w(tag, "updateLayoutParams, no need!")
            }

            // 设置导航栏颜色为透明
            if (d_2.z(this) == 1) {
                // Both colors use alpha 0, which makes them fully transparent. This runs only when
                // d_2.z returns 1, and only inside the relayout branch, so a uiMode change alone
                // leaves the bar untouched.
                window.navigationBarColor = Color.argb(0, 0, 0, 0)
                window.navigationBarDividerColor = Color.argb(0, 0, 0, 0)
                LogUtils.d(tag, "setDialogNavColor: not MODE_FOLD, setNavColor to transparent")
            }
        }
        // uiMode is null only before init runs. After that, colors are reapplied only when uiMode
        // really changes, for example on a night-mode toggle.
        if (uiMode == null || uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode
            when (panelMode) {
                0 -> {
                    discoveryContainer?.let { container ->
                        container.setBackgroundColor(getColor(ColorRes.bg_discovery_dialog))
                    }
                    penAliasText?.setTextColor(getColor(ColorRes.device_discovery_description_tv_textColor))
                    bluetoothSyncTip?.setTextColor(getColor(ColorRes.scribe_usage_textColor))
                    penUpdateText?.setTextColor(getColor(ColorRes.tv_pen_update_textColor))
                    // The theme attribute is looked up by name at runtime. An id of 0 means it
                    // does not exist, and the app color is used instead. The TypedArray is
                    // recycled after its one read.
                    val textColorId = resources.getIdentifier("couiColorPrimaryTextOnPopup", "attr", packageName)
                    if (textColorId != 0) {
                        val textColorAttrs =
                            intArrayOf(textColorId)
                        val textColorTypedArray: TypedArray = theme.obtainStyledAttributes(textColorAttrs)
                        closeText?.setTextColor(textColorTypedArray.getColor(0, getColor(ColorRes.device_discovery_description_tv_textColor)))
                        textColorTypedArray.recycle()
                    } else {
                        closeText?.setTextColor(getColor(ColorRes.device_discovery_description_tv_textColor))
                    }
                    batteryView?.refresh()
                    discoveryPageIndicator?.updateBackgrounds()
                    cancelButton?.refresh()
                    connectButton?.refresh()
                    bottomSheetDialog?.refresh()
                    bottomSheetDialog?.dragableLinearLayout?.setBackgroundColor(getColor(ColorRes.bg_discovery_dialog))
                }

                1 -> {
                    functionInfoLayout?.apply {
                        setBackgroundColor(getColor(ColorRes.bg_discovery_dialog))
                    }
                    functionInfoIndicator?.apply {
                        setTraceDotColor(getColor(ColorRes.trace_dot_color))
                        setPageIndicatorDotsColor(getColor(ColorRes.dot_color))
                    }
                    functionInfoKnownButton?.refresh()
                    functionInfoSettings?.let { settingsText ->
                        val textColor = resources.getIdentifier("couiColorPrimary", "attr", packageName)
                        // If the attribute is absent or unset in the theme, getColor returns the
                        // Color.TRANSPARENT default, which is then applied as the text color.
                        val primaryColorAttrs = IntArray(1) { textColor }
                        val textColorTypedArray: TypedArray = theme.obtainStyledAttributes(primaryColorAttrs)
                        val color = textColorTypedArray.getColor(0, Color.TRANSPARENT)
                        textColorTypedArray.recycle()
                        settingsText.setTextColor(color)
                    }
                    setFunctionPageInfo()
                }
                else -> LogUtils.w(tag, "updateLayoutParams, no need!")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 禁用Activity转场动画（pending transition动画）
        overridePendingTransition(0, 0)
        val tag = this.tag
        LogUtils.d(tag, "Activity转场动画已禁用")
        LogUtils.d(tag, "onCreate()  configuration = ${resources.configuration}")
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        // 折叠模式为0时固定竖屏
        foldMode = d_2.z(this)
        if (foldMode == 0) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Baselines for the change check in onConfigurationChanged, taken after the orientation
        // request above.
        orientation = resources.configuration.orientation
        screenWidthDp = resources.configuration.screenWidthDp
        LogUtils.d(tag, "onCreate() mFoldMode = $foldMode mFoldOrientation = $orientation mScreenWidthDp = $screenWidthDp")

        // 获取Intent参数
        needShowPanel = try {
            // Any exception while reading the extra gives an empty string, and a missing extra
            // gives null. Neither equals 1, so isNeedShowPanel stays false.
            intent?.getStringExtra("need_show_connect_panel")
        } catch (e: Exception) {
            ""
        }

        // 获取用户点击的设备 mac 地址，用于动画显示判断
        currentMacAddress = (try {
            // toString turns a missing extra into the text null rather than an empty string, so
            // currentMacAddress is never a Kotlin null.
            intent?.getStringExtra("CURRENT_MAC_ADDRESS")
        } catch (e: Exception) {
            ""
        }).toString()

        // 设置是否需要显示连接成功面板的标志
        isNeedShowPanel = TextUtils.equals(needShowPanel, "1")

        // 获取升级标识符
        val isSingleProtocol = intent?.getBooleanExtra("single_protocol", false)
        // Only an explicit single_protocol value of true asks KnobUpgradeUtils for enforcement. A
        // null intent leaves enforceUpdate at its initial false.
        when {
            isSingleProtocol == true -> enforceUpdate = KnobUpgradeUtils.isEnforceUpdate()
            isSingleProtocol == false -> enforceUpdate = false
        }
        LogUtils.d(tag, "needShowPanel $needShowPanel, mCurrentMacAddress $currentMacAddress isNeedShowPanel $isNeedShowPanel, mEnforceUpdate $enforceUpdate")

        // Created before binding; onDestroy unregisters this same instance from the service.
        connectStatusCallback = ConnectStatusCallback(this)

        // The views and the player exist before bindService is called, so nothing waits on layout
        // once the binding reports back.
        init()
        // 绑定 AIDL 服务
        LogUtils.d(tag, "bindCoreService()")
        val intent = Intent("com.oplus.ipemanager.ACTION.SERVICE.DISCOVERY_ACTIVITY")
        intent.setPackage("com.oplus.ipemanager")
        // BIND_AUTO_CREATE starts the service if it is not running. The connection result arrives
        // later through serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

        LogUtils.d(tag, "registerScreenOffBroadcast")
        // The receiver is created on first use and reused afterwards. RECEIVER_EXPORTED is passed
        // as the receiver flag, and the flag update keeps a second onCreate path from registering
        // twice.
        if (isScreenOffRegistered != true) {
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            if (screenOffReceiver == null) {
                screenOffReceiver = ScreenOffReceiver(this)
            }
            registerReceiver(screenOffReceiver, filter, Context.RECEIVER_EXPORTED)
            isScreenOffRegistered = true
        }
    }

    /**
     * 解绑服务，释放Handler、播放器、动画与弹窗
     */
    override fun onDestroy() {
        // Tears down in dependency order: remote callback, bond cleanup, unbinding, handler,
        // player, animations, dialogs, receiver.
        super.onDestroy()
        val tag = this.tag
        LogUtils.d(tag, "onDestroy()")

        // 解绑 AIDL 服务
        LogUtils.d(tag, "unBindCoreService()")
        // The callback is unregistered only while the binder is alive. Any exception is logged so
        // the remaining teardown still runs.
        try {
            val iDeviceConnectManager = deviceConnectInterface
            val binder = iDeviceConnectManager?.asBinder()
            if (iDeviceConnectManager != null && binder != null && binder.isBinderAlive) {
                val callback = connectStatusCallback
                if (callback != null) {
                    deviceConnectInterface?.unregisterConnectStatusBinder(callback)
                    LogUtils.d(tag, "unBindCoreService() unregistered mConnectStatusAidl")
                }
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "unBindCoreService() error unregistering: ${e.message}", e)
        }
        // Runs before deviceConnectInterface is set to null, because it needs the live interface
        // for removeBond.
        removePencilBondIfEnforceUpdateFailed()
        deviceConnectInterface = null
        connectStatusCallback = null

        // Cleared before unbindService, and any exception from unbinding is logged, so teardown
        // continues.
        if (isServiceBound) {
            isServiceBound = false
            try {
                unbindService(serviceConnection)
            } catch (e: Exception) {
                LogUtils.e(tag, "unBindCoreService() error unbinding service: ${e.message}", e)
            }
        }

        // 清理所有Handler消息
        handler?.removeCallbacksAndMessages(null)
        // After the queue is cleared, handler is set to null, so runnables or late callbacks that
        // post through handler?. do nothing.
        handler?.removeMessages(timeoutMessageWhat)
        handler = null
        // Full release: the player, the view's surface and the retriever are released and nulled,
        // and the state becomes RELEASE. The player is released before its surface.
        mediaPlayerManager?.apply {
            LogUtils.d("MediaPlayerManager", "release()")
            mediaPlayer?.release()
            movieView?.let { alphaMovieView ->
                val surface = alphaMovieView.surface
                if (surface != null) {
                    surface.release()
                    alphaMovieView.surface = null
                }
            }
            mediaPlayer = null
            movieView = null
            retriever?.release()
            retriever = null
            state = PlayerState.RELEASE
        }
        mediaPlayerManager = null

        // 停止所有OPPO Pen2动画
        stopLottieAnimation()

        // Both dialogs are dismissed and their fields nulled so nothing keeps them after the
        // activity is gone.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        functionInfoDialog?.dismiss()
        functionInfoDialog = null

        // Unregistered only if onCreate registered it, since unregistering an unknown receiver
        // throws IllegalArgumentException.
        if (isScreenOffRegistered == true) {
            unregisterReceiver(screenOffReceiver)
            isScreenOffRegistered = false
        }
    }

    /**
     * Created lazily in onCreate and reused if it already exists.
     */
    var screenOffReceiver: ScreenOffReceiver? = null

    /**
     * 拦截返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Back, so the default handler never sees it and the activity is
        // not finished by that key. Every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d(tag, "keyCode == KeyEvent.KEYCODE_BACK")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 当Activity已经创建，再次启动Activity时回调此方法
     */
    override fun onNewIntent(intent: Intent?) {
        // Handles a relaunch while the activity is alive. Only a request to show the success panel
        // changes anything.
        super.onNewIntent(intent)
        val tag = this.tag
        LogUtils.d(tag, "onNewIntent()")

        // 获取新的启动参数
        val newNeedShowPanel = try {
            intent?.getStringExtra("need_show_connect_panel")
        } catch (e: Exception) {
            ""
        }

        // Read only for the log line; currentMacAddress keeps the value from onCreate.
        val newMacAddress = try {
            intent?.getStringExtra("CURRENT_MAC_ADDRESS")
        } catch (e: Exception) {
            ""
        }

        LogUtils.d(tag, "onNewIntent() needShowPanel=$newNeedShowPanel, mac=${c_2.p(newMacAddress)}, mCurrentViewState=$viewState")

        // 如果收到显示连接成功面板的请求且当前不在成功状态，则切换
        if (TextUtils.equals(newNeedShowPanel, "1")) {
            LogUtils.d(tag, "onNewIntent() - received request to show connect success panel")

            // Each current state posts a DelayedRunnable with its own code and no delay. SUCCESS
            // is ignored, and every other state besides NONE, DISCOVERING and CONNECTING shares
            // the else code.
            when (viewState) {
                VIEW_STATE_NONE -> {
                    LogUtils.d(tag, "onNewIntent() - switching from NONE to SUCCESS")
                    handler?.post(DelayedRunnable(this, 3))
                }
                VIEW_STATE_DISCOVERING -> {
                    LogUtils.d(tag, "onNewIntent() - switching from DISCOVERING to SUCCESS")
                    handler?.post(DelayedRunnable(this, 2))
                }
                VIEW_STATE_CONNECTING -> {
                    LogUtils.d(tag, "onNewIntent() - switching from CONNECTING to SUCCESS")
                    handler?.post(DelayedRunnable(this, 1))
                }
                VIEW_STATE_SUCCESS -> {
                    LogUtils.d(tag, "onNewIntent() - already in SUCCESS state, ignore")
                }
                else -> {
                    LogUtils.d(tag, "onNewIntent() - current state=$viewState, forcing to SUCCESS")
                    handler?.post(DelayedRunnable(this, 4))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(tag, "onResume()")
    }

    override fun onStop() {
        super.onStop()
        val tag = this.tag
        LogUtils.d(tag, "onStop()")

        // 当activity不在前台运行时（如切换到任务切换界面）
        if (viewState == VIEW_STATE_UPDATING && !KnobUpgradeUtils.isScreenLocked(this)) {
            // Only an update in progress is sent to the background, and only when the screen is
            // not locked. A stop caused by locking leaves the update sheet in place.
            LogUtils.d(tag, "clickUpdateBackground()")
            bottomSheetDialog?.dismiss()
            KnobUpgradeUtils.setUpdateDialogShowing(this, false)
            // 统计后台更新
            c_2.u("button_type_update_background")
        }
    }

    /**
     * 重新启动发现流程（新笔注册时调用）
     * 隐藏当前面板，重置状态后延迟切换到发现状态
     */
    fun restartDiscoveryForNewPen2(newPosition: Int) {
        // fromStateStr and wasConnectedState only feed the log lines. Every state besides SUCCESS,
        // FAILED and DISCOVERING prints as UNKNOWN.
        val fromStateStr = when (viewState) {
            VIEW_STATE_SUCCESS -> "SUCCESS"
            VIEW_STATE_FAILED -> "FAILED"
            VIEW_STATE_DISCOVERING -> "DISCOVERING"
            else -> "UNKNOWN"
        }
        LogUtils.d(tag, "restartDiscoveryForNewPen() from $fromStateStr, hiding current content and restarting discovery")
        val wasConnectedState = viewState == VIEW_STATE_SUCCESS || viewState == VIEW_STATE_FAILED
        LogUtils.d(tag, "restartDiscoveryForNewPen() mIsRestartingFromConnectedState = $wasConnectedState")

        // 更新当前位置到新注册的设备
        currentPosition = newPosition
        // newPosition is not range checked here. toViewDiscovering2 later reads macList at that
        // index, so callers must pass a valid one. viewState is then reset to NONE directly,
        // bypassing changeViewState, so no leave method runs and the timeout is not restarted. The
        // DelayedRunnable posted 100 ms later carries the next step.
        LogUtils.d(tag, "restartDiscoveryForNewPen() updated mCurrentPosition = $newPosition, mMacs.size = ${macList.size}")

        // 直接隐藏内容，不播放动画效果
        hideAllViews()

        // 重置状态为NONE
        viewState = VIEW_STATE_NONE

        // 重置连接目标mac
        pendingMacAddress = ""

        // 延迟重新进入发现状态
        handler?.postDelayed(DelayedRunnable(this, 13), 100)
    }

    /**
     * 停止所有正在播放的Lottie动画
     */
    fun stopLottieAnimation() {
        // Cancels only animations that are running: the Pen2 enter, enlarge and connecting views
        // and the keyboard icon. Visibility is left to the callers.
        LogUtils.d(tag, "stopLottieAnimation")
        if (pencilEnterAnimation != null && pencilEnterAnimation!!.isAnimating) {
            pencilEnterAnimation?.cancelAnimation()
        }
        if (pencilEnlargeAnimation != null && pencilEnlargeAnimation!!.isAnimating) {
            pencilEnlargeAnimation?.cancelAnimation()
        }
        if (connectingAnimation != null && connectingAnimation!!.isAnimating) {
            connectingAnimation?.cancelAnimation()
        }
        if (keyboardIcon != null && keyboardIcon!!.isAnimating) {
            keyboardIcon?.cancelAnimation()
        }
    }

    /**
     * 将整个组件更新为“准备发现”状态
     * - 自动根据设备类型（OPPO Pen2/键盘/普通笔）播放对应动画
     */
    fun toViewDiscovering2() {
        // isViewChanging stays true until a leave method clears it. isOppoPen2 is refreshed here
        // from the current entry and feeds every later branch and click.
        this.isViewChanging = true

        // 检测是否为OPPO Pen2设备
        this.isOppoPen2 = isOppoPen2Device()
        LogUtils.i(tag, "toViewDiscovering() mIsSurfacePrepared = $isSurfacePrepared, mIsOppoPen2 = $isOppoPen2")

        // 获取当前设备类型
        val targetDevice = macList[currentPosition]
        // Throws if currentPosition is outside macList, even though isOppoPen2Device tolerated
        // such an index. The type defaults to pen when the entry or its type is null.
        val deviceType = targetDevice?.deviceType ?: "pen"
        LogUtils.d(tag, "toViewDiscovering() - deviceType ${deviceType}")

        // 根据设备类型调整按钮布局
        adjustButtonLayoutForOppoPen2()

        // Only Pen2 shows the close text, because its single-button layout has no cancel button.
        if (isOppoPen2) {
            closeText?.visibility = View.VISIBLE
            LogUtils.d(tag, "toViewDiscovering() - OPPO Pen2, show close button")
        } else {
            closeText?.visibility = View.INVISIBLE
            LogUtils.d(tag, "toViewDiscovering() - not OPPO Pen2, hide close button")
        }

        // OPPO Pen2设备有专属连接动画
        if (isOppoPen2) {
            // Pen2 plays the enter animation once, with repeatCount 0 and composition caching off.
            // Each call adds another DiscoveryAnimatorListener with code 3, since
            // addAnimatorListener adds rather than replaces.
            LogUtils.d(tag, "toViewDiscovering() - using OPPO Pen2 enter animation")
            // 初始化并播放Pen2进入动画
            LogUtils.d(tag, "initPencilEnterAnimationForDiscovery")
            pencilEnterAnimation?.setCacheComposition(false)
            pencilEnterAnimation?.setAnimation(R.raw.discovery_connect_enter)
            pencilEnterAnimation?.repeatCount = 0
            pencilEnterAnimation?.playAnimation()
            pencilEnterAnimation?.visibility = View.VISIBLE
            pencilEnterAnimation?.addAnimatorListener(DiscoveryAnimatorListener(this, 3))
        } else if (deviceType == "keyboard") {
            // Keyboards hide the movie view and stop the player through release2, then play the
            // keyboard Lottie once. Each call adds a listener with code 0.
            connectingMovieView?.visibility = View.GONE
            mediaPlayerManager?.release2()
            // 键盘设备使用Lottie动画
            LogUtils.d(tag, "initKeyboardAnimationForDiscovery")
            keyboardIcon?.setCacheComposition(false)
            keyboardIcon?.setAnimation(R.raw.discovery_swangoose_keyboard)
            keyboardIcon?.repeatCount = 0
            keyboardIcon?.playAnimation()
            keyboardIcon?.visibility = View.VISIBLE
            keyboardIcon?.addAnimatorListener(DiscoveryAnimatorListener(this, 0))
        } else {
            // 原笔形态使用原有MP4动画
            LogUtils.d(tag, "toViewDiscovering() - using original MP4 animation")
            // Plain pens use the MP4. Button texts and visibility are set now while the button
            // layout stays INVISIBLE, so a later show only has to reveal it.
            keyboardIcon?.visibility = View.GONE
            connectingMovieView?.visibility = View.VISIBLE
            buttonsLayout?.visibility = View.INVISIBLE
            cancelButton?.visibility = View.VISIBLE
            connectButton?.visibility = View.VISIBLE

            cancelButton?.text = resources?.getText(IpeStrings.ipe_cancle)
            connectButton?.text = resources?.getText(IpeStrings.ipe_connect)

            // Surface未就绪时不播放，也不统计
            if (!isSurfacePrepared) {
                return
            }
            mediaPlayerManager?.apply {
                LogUtils.d("MediaPlayerManager", "playDiscoveryVideo()")
                // Switches the manager to its discovery play mode and seeks to 0 with mode 3,
                // MediaPlayer.SEEK_CLOSEST, which lands on the exact first frame. The
                // SeekCompleteListener set just before receives the seek completion.
                currentPlayMode = discoveryPlayMode
                mediaPlayer?.setOnSeekCompleteListener(SeekCompleteListener(this, 1))
                mediaPlayer?.seekTo(0L, 3)
            }
        }

        // Reached by the Pen2 and keyboard paths, and by the MP4 path only once the surface was
        // prepared.
        c_2.v("panel_type_quick_find")
    }
}
