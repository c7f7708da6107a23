/*
 * Routes messages posted to one Handler to one of several owners, chosen by the integer type fixed
 * at construction, with msg.what then selecting the action. Each branch casts target to the class
 * it serves, so type and target must be paired when the handler is built. Type 5 holds the
 * keyboard firmware update flow. Message 101 checks the update node after a connection and, once
 * an update is running, starts message 100, which re-posts itself every 200 ms and pushes progress
 * and the final status to KeyboardOtaUiManager and ContentResolver observers. The other types
 * forward BLE events, stop or connect the keyboard service, or update fragment view models.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.deviceui.DeviceActionContainer
import model.ModeItem
import com.oplus.ipemanager.btadsorb.ble.BleManager
import com.oplus.ipemanager.btadsorb.galsatra.fragment.GalsaTraFragment
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryFunctionShowFragment
import com.oplus.ipemanager.btadsorb.keyboard.AttrUris
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaUiManager
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.keyboard.OtaRetryAction
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardGalsaTraFragment
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardGalsaTraFragment
import app.keyboard.intro.KeyboardConnectFragment
import ipe.keyboard.IpeLog
import fileutil.AppContextHolder
import analytics.pencil.PencilEventTracker
import app.ota.task.DebugLog

/**
 * The looper is force-unwrapped, so passing null throws NullPointerException at construction.
 * Target is never checked here; a target of the wrong class only fails with ClassCastException
 * when a message for that type arrives.
 */
class MessageHandler(val target: Any, looper: Looper?, val type: Int) :
    Handler(looper!!) {
    /**
     * Runs on the looper's thread. The outer when selects by the construction-time type and the
     * inner checks select by msg.what. Any what value a branch does not list is ignored, apart
     * from that branch's logging.
     */
    override fun handleMessage(msg: Message) {
        when (this.type) {
            0 -> {
                if (msg.what == 100) {
                    DebugLog.trace(this.target)
                    DebugLog.trace(this.target)
                    throw NullPointerException()
                }
                return
            }
            // Type 1 expects msg.obj to be a ModeItem and target to be a DeviceActionContainer;
            // arg1 is only used in the log line.
            1 -> {
                if (msg.what == 1000) {
                    val modeItem = msg.obj as ModeItem
                    val value = msg.arg1
                    val udeviceActionContainer = this.target as DeviceActionContainer
                    // A ModeItem with a null id records no timestamp, but the debug log below
                    // still runs.
                    modeItem.id?.let {
                        udeviceActionContainer.lastUpdateTimes.put(it,
                            System.currentTimeMillis())
                    }
                    Log.d("UDeviceActionContainer",
                        "handleMessage onChanged modeName=" + modeItem.name + ",value" + value)
                }
                return
            }
            2 -> {
                // Handler's base handleMessage does nothing, so this call has no effect on the
                // forwarding below.
                super.handleMessage(msg)
                // Codes 1001 to 1017 are forwarded to the BleManager target, except 1005 and 1006,
                // which fall into else and are dropped.
                when (msg.what) {
                    1001 -> (this.target as BleManager).dispatchMessage(msg)
                    // For 1002 the BleManager state is reset before the message is forwarded, so
                    // the forwarded message is handled against the cleared state.
                    1002 -> {
                        (this.target as BleManager).resetState()
                        (this.target as BleManager).dispatchMessage(msg)
                    }
                    1003 -> (this.target as BleManager).dispatchMessage(msg)
                    1004 -> (this.target as BleManager).dispatchMessage(msg)
                    1007 -> (this.target as BleManager).dispatchMessage(msg)
                    1008 -> (this.target as BleManager).dispatchMessage(msg)
                    1009 -> (this.target as BleManager).dispatchMessage(msg)
                    1010 -> (this.target as BleManager).dispatchMessage(msg)
                    1011 -> (this.target as BleManager).dispatchMessage(msg)
                    1012 -> (this.target as BleManager).dispatchMessage(msg)
                    1013 -> (this.target as BleManager).dispatchMessage(msg)
                    1014 -> (this.target as BleManager).dispatchMessage(msg)
                    1015 -> (this.target as BleManager).dispatchMessage(msg)
                    1016 -> (this.target as BleManager).dispatchMessage(msg)
                    1017 -> (this.target as BleManager).dispatchMessage(msg)
                    else -> {}
                }
                return
            }
            3 -> {
                IpeLog.d("GalsaTraFragment", "handleMessage()  msg = ${msg.what}")
                // postValue hands the value to the LiveData from any thread, and observers see it
                // on the main thread.
                if (msg.what == 1001) {
                    (this.target as GalsaTraFragment).viewModel.connectingLiveData.postValue(
                        true)
                }
                return
            }
            4 -> {
                IpeLog.d("DiscoveryFunctionShowFragment",
                    "handleMessage()  msg = ${msg.what}")
                if (msg.what == 1001) {
                    (this.target as DiscoveryFunctionShowFragment).dismissPanel()
                }
                return
            }
            5 -> {
                super.handleMessage(msg)
                val what = msg.what
                IpeLog.d("KeyboardManager", "handleMessage()  what=$what")
                // Only 100, 101 and 202 are handled; other codes are logged and dropped.
                when (what) {
                    // Polling step of a running update. Each pass reads the node result once and
                    // acts on it. Whatever the result, assignmentUri observers are notified at the
                    // end of the pass.
                    100 -> {
                        val fmUpdate: String? = KeyboardNodeHelper.getFmUpdateResult()
                        // "1": update running, "2": update failed, "3": update finished
                        when (fmUpdate) {
                            "1" -> {
                                // While the node reports "1", the flag is set to "1" and the same
                                // message is posted again after 200 ms, so the poll repeats until
                                // another result appears.
                                KeyboardManager.fmUpdateFlag = "1"
                                sendEmptyMessageDelayed(100, 200)
                                // The progress string is converted with toInt, so a non-numeric
                                // node value throws NumberFormatException here, after the next
                                // poll has already been queued.
                                val percent = KeyboardNodeHelper.getKeyboardUpdateProgress().toInt()
                                val appContext = AppContextHolder.context
                                if (appContext != null) {
                                    KeyboardOtaUiManager.getINSTANCE().onProgressChanged(
                                            appContext, percent)
                                }
                                AppContextHolder.context?.contentResolver?.notifyChange(
                                        AttrUris.jumpRedDotUri, null)
                            }
                            "2" -> {
                                // The failure reason depends on whether a keyboard device is still
                                // present: "reason_disconnect" if so, otherwise "reason_unknown".
                                PencilEventTracker.reportKeyboardFwUpdateResult(if (KeyboardUtils.haveKeyboardDevice2(
                                        AppContextHolder.context)) "reason_disconnect" else "reason_unknown",
                                    false)
                                KeyboardOtaUiManager.getINSTANCE()
                                IpeLog.d("KeyboardManager",
                                    "getUpdateMethod ".plus(Integer.valueOf(
                                        KeyboardOtaNotificationManager.lastProgress)))
                                val appContext = AppContextHolder.context
                                if (appContext != null) {
                                    KeyboardOtaUiManager.getINSTANCE().onUpdateStatusChanged(
                                            appContext, 3, false)
                                }
                                // Resetting the flag to "0" stops the else branch below from later
                                // reporting this failed update as a success.
                                KeyboardManager.fmUpdateFlag = "0"
                                AppContextHolder.context?.contentResolver?.notifyChange(
                                        AttrUris.jumpRedDotUri, null)
                                KeyboardOtaUiManager.dismissNotification()
                            }
                            "3" -> {
                                PencilEventTracker.reportKeyboardFwUpdateResult("", true)
                                // On "3", target must be the KeyboardManager, whose progressRegion
                                // is passed to onFmUpdateSuccess together with the app context.
                                val kManager = this.target as KeyboardManager
                                kManager.onFmUpdateSuccess(AppContextHolder.context, kManager.progressRegion)
                                AppContextHolder.context?.contentResolver?.notifyChange(
                                        AttrUris.summaryUri, null)
                                AppContextHolder.context?.contentResolver?.notifyChange(
                                        AttrUris.jumpRedDotUri, null)
                                KeyboardManager.fmUpdateFlag = "0"
                                val appContext = AppContextHolder.context
                                if (appContext != null) {
                                    KeyboardOtaUiManager.getINSTANCE().onUpdateStatusChanged(
                                            appContext, 2, false)
                                }
                                KeyboardOtaUiManager.getINSTANCE()
                                // lastProgress is cleared so the next update's notification starts
                                // from 0.
                                KeyboardOtaNotificationManager.lastProgress = 0
                                KeyboardOtaUiManager.dismissNotification()
                            }
                            else -> {
                                // A result other than "1", "2" or "3" after polling had set the
                                // flag to "1" is reported with the same status value 2 as the "3"
                                // branch. This happens once, because the flag is reset first.
                                if (KeyboardManager.fmUpdateFlag == "1") {
                                    KeyboardManager.fmUpdateFlag = "0"
                                    val appContext = AppContextHolder.context
                                    if (appContext != null) {
                                        KeyboardOtaUiManager.getINSTANCE().onUpdateStatusChanged(
                                                appContext, 2, false)
                                    }
                                }
                            }
                        }
                        AppContextHolder.context?.contentResolver?.notifyChange(
                                AttrUris.assignmentUri, null)
                    }
                    // Check made after a keyboard connects, counting attempts in the static
                    // KeyboardManager.updateRetryCount.
                    101 -> {
                        val kManager = this.target as KeyboardManager
                        val fmUpdate: String? = KeyboardNodeHelper.getFmUpdateResult()
                        IpeLog.d("KeyboardManager",
                            "handleCheckFmUpdateOnConnect() count=" + KeyboardManager.updateRetryCount + " result=" + fmUpdate)
                        when (fmUpdate) {
                            "1" -> {
                                KeyboardManager.updateRetryCount = 0
                                IpeLog.i("KeyboardManager", "startFmUpdatePolling()")
                                val appContext = AppContextHolder.context
                                // Polling starts only if the node's update flag also reads "1". If
                                // the app context is null or that flag differs, the counter is
                                // still reset but nothing is scheduled.
                                if (appContext != null && KeyboardNodeHelper.getFmUpdateFlag() == "1") {
                                    KeyboardManager.fmUpdateFlag = "1"
                                    KeyboardOtaUiManager.getINSTANCE()
                                    KeyboardOtaNotificationManager.lastProgress = 1
                                    KeyboardOtaNotificationManager.notificationEnabled = true
                                    KeyboardOtaUiManager.getINSTANCE().onUpdateStatusChanged(
                                            appContext, 1, false)
                                    KeyboardOtaUiManager.getINSTANCE().onConnectStatusChanged(
                                            appContext, true)
                                    // The jump action wraps this KeyboardManager, so the OTA UI
                                    // can call back into it.
                                    KeyboardOtaUiManager.setJumpAction(
                                        OtaRetryAction(kManager))
                                    // The first poll goes through kManager.handler rather than
                                    // this handler directly. If that handler is null, polling
                                    // never starts.
                                    kManager.handler?.sendEmptyMessageDelayed(100, 200)
                                }
                            }
                            "3" -> {
                                // Here the update has already finished, so the UI is marked
                                // connected and given status 2 without any polling.
                                KeyboardManager.updateRetryCount = 0
                                IpeLog.d("KeyboardManager", "handleCheckFmUpdateOnConnect() update success")
                                val appContext = AppContextHolder.context
                                if (appContext != null) {
                                    KeyboardOtaUiManager.getINSTANCE().markConnected()
                                    KeyboardOtaUiManager.getINSTANCE().onUpdateStatusChanged(
                                            appContext, 2, false)
                                }
                            }
                            else -> {
                                // Any other result, including null, counts as one failed check.
                                // Example: the first nine misses each re-post 101 after 500 ms.
                                // The tenth miss, about 4.5 s after the first check, resets the
                                // count to 0 and stops retrying, showing the update dialog only if
                                // the node reports the keyboard can update.
                                KeyboardManager.updateRetryCount++
                                if (KeyboardManager.updateRetryCount >= 10) {
                                    IpeLog.d("KeyboardManager",
                                        "handleCheckFmUpdateOnConnect() reach max count, show update dialog")
                                    KeyboardManager.updateRetryCount = 0
                                    if (KeyboardNodeHelper.isKeyboardCanUpdate()) {
                                        kManager.showUpdateDialog(true)
                                    }
                                } else {
                                    // The retry uses kManager.handler. If that handler is null,
                                    // the count stays raised and no further check is made.
                                    kManager.handler?.sendEmptyMessageDelayed(101, 500)
                                }
                            }
                        }
                    }
                    202 -> {
                        IpeLog.d("KeyboardManager", "MSG_ENABLE_READ_VERSION")
                        // Sets the static readVersionEnabled flag; nothing else happens here.
                        KeyboardManager.readVersionEnabled = true
                    }
                }
                return
            }
            6 -> {
                super.handleMessage(msg)
                IpeLog.d("KeyboardService", "message: " + msg.what)
                when (msg.what) {
                    // After a failed scan the service stops scanning before stopSelf, so no scan
                    // is left running once the service ends.
                    2001 -> {
                        IpeLog.i("KeyboardService", "Scan keyboard failed, cannot update")
                        (this.target as KeyboardService).stopScan()
                        (this.target as KeyboardService).stopSelf()
                    }
                    2002 -> {
                        (this.target as KeyboardService).connectKeyboard()
                        // This early return ends the method just as the return below would; 2001
                        // and 2002 share the same exit.
                        return
                    }
                }
                return
            }
            7 -> {
                IpeLog.d("BtOnlyKeyboardGalsaTraFragment",
                    "handleMessage()  msg = ${msg.what}")
                if (msg.what == 1001) {
                    val fragment = this.target as BtOnlyKeyboardGalsaTraFragment
                    // With viewState 1 the fragment shows its connect-failure state. Any other
                    // state instead posts true to initFlagLive.
                    if (fragment.viewState == 1) {
                        fragment.showConnectFailState()
                    } else {
                        fragment.viewModel.initFlagLive.postValue(true)
                    }
                }
                return
            }
            8 -> {
                IpeLog.d("KeyboardGalsaTraFragment",
                    "handleMessage()  msg = ${msg.what}")
                if (msg.what == 1001) {
                    (this.target as KeyboardGalsaTraFragment).viewModel.connectedLiveData.postValue(
                        true)
                }
                return
            }
            else -> {
                IpeLog.d("KeyboardConnectFragment", "handleMessage()  msg = ${msg.what}")
                // The dialog two fragment levels up is dismissed only when it is a
                // COUIBottomSheetDialogFragment. With a different or missing ancestor, the safe
                // cast yields null and nothing happens.
                if (msg.what == 1001) {
                    ((this.target as KeyboardConnectFragment).parentFragment?.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
                }
            }
        }
    }
}
