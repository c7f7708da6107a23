/*
 * Forwards UI-side IPC calls to a BtAdsorbBleManager. It stores the UI callback binders on the
 * manager, answers status queries from manager fields and the pencil OTA manager, and passes
 * setting changes to the manager's apply methods. UI page callbacks form a stack on the manager,
 * and its last live entry becomes the active mUIPageControl.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.content.Context
import android.os.IBinder
import androidx.window.embedding.b_2
import com.oplus.ipemanager.IUIPageControl
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import capsule.ipc.UIPageCallbackStub
import capsule.ipc.UIPageControlStub
import ipe.keyboard.IpeLog

//IPC 接口 Stub，负责把 UI 层的调用转发给 BtAdsorbBleManager。
class PencilControlStub(val context: Context, val manager: BtAdsorbBleManager) :
    UIPageCallbackStub() {
    override fun setIUpdateOtaCbBinder(binder: IBinder?) {
        // A null binder clears the OTA callback instead of keeping the previous one.
        if (binder != null) {
            manager.mUpdateOtaControl = UIPageControlStub.asInterface(binder);
        } else {
            manager.mUpdateOtaControl = null
        }
        IpeLog.logDebug(
            manager.tag ,
            "setIUpdateOtaCbBinder mUIUpdateOtaControlBinder = ${manager.mUpdateOtaControl}"
        );
    }

    override fun getUpdateStatus(): Int {
        val dataUpdateManager: PencilManager =
            DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilManager
        val otaState = dataUpdateManager.otaState
        val status: Int;
        // Example: a running OTA gives 1, an available update outside RESTART gives 0, and an idle
        // pencil with no update gives 2.
        if (otaState == DeviceOtaState.PENCIL_OTA_RUNNING) {
            status = 1;
        } else if (otaState != DeviceOtaState.PENCIL_OTA_RESTART &&
            dataUpdateManager.isFwUpdateAvailable(context)
        ) {
            status = 0;
        } else {
            status = 2;
        }
        b_2.r("getUpdateStatus status = ", status, this.manager.tag);
        return status;
    }

    override fun getBatteryLevel(): Int {
        return manager.batteryLevel;
    }

    override fun getConnectedPencilMac(): String {
        // Gives an empty string when there is no connect task.
        return manager.connectTask?.mac ?: "";
    }

    override fun getConnectState(): Int {
        // Gives -1 when there is no connect task.
        return manager.connectTask?.count ?: -1;
    }

    override fun setIPencilUIManagerCbBinder(binder: IBinder?) {
        val oldManagerCbBinder = manager.mPencilUIManagerControl;
        val TAG = manager.tag
        val recipient = manager.mPencilDeathRecipient;
        // The old binder is unlinked first so the shared death recipient watches only the current
        // one. unlinkToDeath throws NoSuchElementException when the recipient was never linked,
        // and that case is only logged.
        if (oldManagerCbBinder != null) {
            try {
                oldManagerCbBinder.asBinder()?.unlinkToDeath(recipient, 0);
            } catch (e: NoSuchElementException) {
                b_2.y("unlinkToDeath failed: ", e.message, TAG);
            }
        }
        if (binder != null) {
            // The recipient is linked before the controller is stored, so the manager hears if the
            // new UI process dies.
            binder.linkToDeath(recipient, 0);
            manager.mPencilUIManagerControl = UIPageControlStub.asInterface(binder);
        } else {
            manager.mPencilUIManagerControl = null;
        }
        IpeLog.logDebug(TAG, "setIPencilUIManagerCbBinder mPencilUIManagerCbBinder = ${manager.mPencilUIManagerControl}");

    }

    override fun setIUIPageCbBinder(binder: IBinder?) {
        if (binder != null) {
            val uiPageControl = UIPageControlStub.asInterface(binder);
            val uiPageControlStack: MutableList<IUIPageControl> = manager.mUIPageControlStack;
            // Any entry with the same binder is removed first, so a page that registers again
            // moves to the top: [A, B] plus A becomes [B, A].
            uiPageControlStack.removeAll(SetUiPageBinderPredicate(binder));
            uiPageControlStack.add(uiPageControl!!);
            // Dead entries are pruned after the add, so the active controller is the newest live
            // one.
            uiPageControlStack.removeAll(SetDeadUiPageBinderPredicate);
            manager.mUIPageControl = uiPageControlStack.lastOrNull();
        } else {
            // A null binder drops every registered page and leaves no active controller.
            manager.mUIPageControlStack.clear();
            manager.mUIPageControl = null;
        }
        IpeLog.logInfo(manager.tag ,
            "setIUIPageCbBinder " + "mUIPageControlBinder = ${manager.mUIPageControl}, " +
                    "stackSize = ${manager.mUIPageControlStack.size}"
        );
    }

    override fun clearIUIPageCbBinder(binder: IBinder?) {
        // A null binder is ignored and the stack stays unchanged.
        if (binder == null) return;
        val uiPageControlStack: MutableList<IUIPageControl> = manager.mUIPageControlStack;
        uiPageControlStack.removeAll(ClearUiPageBinderPredicate(binder));
        uiPageControlStack.removeAll(ClearDeadUiPageBinderPredicate);
        // The previous live page becomes active: clearing A from [B, A] makes B active, and an
        // empty stack gives null.
        manager.mUIPageControl = uiPageControlStack.lastOrNull();
        IpeLog.logDebug(manager.tag ,
            "clearIUIPageCbBinder " +
                    "active = ${manager.mUIPageControl}, stackSize = ${uiPageControlStack.size}"
        );
    }

    override fun setWriteSoundEffectState(state: Int) {
        IpeLog.logDebug(manager.tag, "mUIPageCbBinder setWriteSoundEffectState = $state");
        manager.applyWriteSoundEffectState(state);
    }

    override fun setFunctionFeedbackEnable(enable: Boolean) {
        IpeLog.logInfo(manager.tag, "setFunctionFeedbackEnable, enable = $enable");
    }

    override fun setSingleClickSensitivity(sensitivity: Int) {
        manager.applySingleClickSensitivity(sensitivity);
    }

    override fun setWrittenFeedbackState(state: Int) {
        manager.applyWrittenFeedbackState(state);
    }

    override fun setWrittenFeedbackLevel(level: Int) {
        manager.applyWrittenFeedbackLevel(level);
    }

    override fun requestStatementAgree(): Boolean {
        IpeLog.logDebug(manager.tag, "requestStatementAgree()");
        // Returns true only when the statement is already agreed. Otherwise it shows the prompt
        // and returns false, without waiting for the user's answer.
        if (manager.isStatementAgreed() == true) {
            return true;
        } else {
            manager.promptStatementAgree();
        }
        return false;
    }

    override fun setDemoModeEnable(enable: Boolean) {
        manager.setDemoMode(enable);
    }
}
