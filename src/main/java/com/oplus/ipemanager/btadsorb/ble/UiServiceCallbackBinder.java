/*
 * Receives click and dismiss event ids from the UI side over binder and applies them to one BLE
 * manager whose subtype is chosen by kind. Each kind follows one scheme: click 1 turns Bluetooth
 * on; clicks 2 and 3 clear PencilUtils.defaultValue and move a task parked at step 2 forward;
 * click 3 also stores the user-notice flag and continues toward a connect. Dismiss 4 pushes
 * message 1004 five minutes out, and dismiss 5 moves a task parked at step 4 forward.
 * BtKeyboardBleManager branches advance tasks to step 12, the other two to step 1, and the pencil
 * branch also reports the outcome to up to three UI controls.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.oplus.ipemanager.IUIPageControl;
import com.oplus.ipemanager.btfind.SecurityRequestActivity;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import app.ota.task.DebugLog;
import capsule.ipc.UIServiceCallbackStub;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import devicecard.DeviceCardDataManager;

public final class UiServiceCallbackBinder extends UIServiceCallbackStub {
    /**
     * The kind value that sends events to the BtKeyboardBleManager branches.
     */
    public static final int KIND_BT = 0;
    // 0: BtKeyboardBleManager, 1: KeyboardBleManager, otherwise BtAdsorbBleManager
    public final int kind;
    /**
     * Cast on each event to the subtype that kind names; a mismatch fails with ClassCastException
     * at the cast.
     */
    public final BaseBleManager manager;

    /**
     * kind must match the runtime type of baseBleManager: 0 for BtKeyboardBleManager, 1 for
     * KeyboardBleManager, any other value for BtAdsorbBleManager. attachInterface registers this
     * object under the descriptor, so a local queryLocalInterface returns it directly.
     */
    public UiServiceCallbackBinder(BaseBleManager baseBleManager, int i) {
        this.kind = i;
        this.manager = baseBleManager;
        attachInterface(this, "com.oplus.ipemanager.IUIServiceCallback");
    }

    /**
     * Used only by the kind 1 path, and it casts manager to KeyboardBleManager. The result is true
     * only when the device name is a keyboard, isFirstShow accepts the mac and no panel is
     * showing. For example, a keyboard whose panel is already up gives false. A null mac is passed
     * straight to isFirstShow.
     */
    public final boolean isNeedShowConnectPage(String str) {
        KeyboardBleManager keyboardBleManager = (KeyboardBleManager) this.manager;
        boolean z5 = PencilUtils.isKeyboardDevice(keyboardBleManager.deviceName) && keyboardBleManager.isFirstShow(str) && !keyboardBleManager.panelShowing;
        DebugLog.log("isNeedShowConnectPage  show = ", z5, "KeyboardBleManager");
        return z5;
    }

    @Override
    public void onClick(int i) throws RemoteException {
        // Dispatches first on kind (the manager's type), then on the event id.
        switch (this.kind) {
            case 0:
                androidx.window.embedding.b_2.r("onClick eventid = ", i, "BtKeyboardBleManager");
                // Event 1 acts only when Bluetooth is off; when it is already on, nothing happens.
                if (i == 1) {
                    if (!PencilUtils.isBluetoothEnabled()) {
                        PencilUtils.enableBluetooth();
                        return;
                    }
                    return;
                } else if (i == 2) {
                    // Cleared before the task moves, for both event 2 and event 3.
                    PencilUtils.defaultValue = 0;
                    BtKeyboardBleManager btKeyboardBleManager = (BtKeyboardBleManager) this.manager;
                    PencilConnectTask pencilConnectTask = ((BaseBleManager) btKeyboardBleManager).connectionState;
                    // Only a task parked at step 2 moves; with no task or another step,
                    // updateState still runs on the unchanged state.
                    if (pencilConnectTask != null && pencilConnectTask.step == 2) {
                        pencilConnectTask.step = 12;
                    }
                    ((BaseBleManager) btKeyboardBleManager).updateState();
                    return;
                } else if (i == 3) {
                    PencilUtils.defaultValue = 0;
                    BtKeyboardBleManager btKeyboardBleManager2 = (BtKeyboardBleManager) this.manager;
                    Context context = ((BaseBleManager) btKeyboardBleManager2).context;
                    // The notice flag is stored before the task moves and before the security page
                    // opens.
                    PreferenceUtils.putBoolean(context, "user_notice_dialog_show", true);
                    IpeLog.logDebug("BtKeyboardBleManager", "handleAfterStatementAgree()");
                    PencilConnectTask pencilConnectTask2 = ((BaseBleManager) btKeyboardBleManager2).connectionState;
                    if (pencilConnectTask2 != null && pencilConnectTask2.step == 2) {
                        pencilConnectTask2.step = 12;
                    }
                    // The agreed connect goes on from the recorded request.
                    ((BaseBleManager) btKeyboardBleManager2).updateState();
                    Context context2 = ((BaseBleManager) btKeyboardBleManager2).context;
                    Intent intent = new Intent(context2, SecurityRequestActivity.class);
                    intent.setPackage("com.oplus.ipemanager");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when the
                    // starting context is not an Activity.
                    intent.setFlags(268435456);
                    // With no context, the security page is skipped; the task has still been
                    // moved.
                    if (context2 != null) {
                        context2.startActivity(intent);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                androidx.window.embedding.b_2.r("onClick eventid = ", i, "KeyboardBleManager");
                if (i == 1) {
                    if (!PencilUtils.isBluetoothEnabled()) {
                        PencilUtils.enableBluetooth();
                        return;
                    }
                    return;
                } else if (i == 2) {
                    PencilUtils.defaultValue = 0;
                    KeyboardBleManager keyboardBleManager = (KeyboardBleManager) this.manager;
                    PencilConnectTask pencilConnectTask3 = ((BaseBleManager) keyboardBleManager).connectionState;
                    if (pencilConnectTask3 != null && pencilConnectTask3.step == 2) {
                        // Keyboard and pencil branches send the task back to step 1, where the
                        // BtKeyboard branch uses 12.
                        pencilConnectTask3.step = 1;
                    }
                    ((BaseBleManager) keyboardBleManager).updateState();
                    return;
                } else if (i == 3) {
                    PencilUtils.defaultValue = 0;
                    KeyboardBleManager keyboardBleManager2 = (KeyboardBleManager) this.manager;
                    Context context3 = ((BaseBleManager) keyboardBleManager2).context;
                    PreferenceUtils.putBoolean(context3, "user_notice_dialog_show", true);
                    IpeLog.logDebug("KeyboardBleManager", "handleAfterStatementAgree()");
                    PencilConnectTask pencilConnectTask4 = ((BaseBleManager) keyboardBleManager2).connectionState;
                    if (pencilConnectTask4 != null && pencilConnectTask4.step == 2) {
                        pencilConnectTask4.step = 1;
                    }
                    int i3 = Build.VERSION.SDK_INT;
                    Context context4 = ((BaseBleManager) keyboardBleManager2).context;
                    // From API 33, event 3 does not connect here. It registers for the
                    // PERMISSION_GRANTED broadcast, opens the security page and returns; the
                    // connect below runs only on older versions.
                    if (i3 >= 33) {
                        IpeLog.logDebug("KeyboardBleManager", "registerNotificationPermissionBroadcast");
                        // The registered flag is a Boolean that may be null; areEqual treats null
                        // as not registered, so the first event registers.
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(keyboardBleManager2.receiverRegistered, Boolean.TRUE)) {
                            IntentFilter intentFilter = new IntentFilter("com.oplus.ipemanager.action.PERMISSION_GRANTED");
                            // The receiver is built once and reused across events; it is given
                            // this binder as well as the manager.
                            if (keyboardBleManager2.notificationReceiver == null) {
                                keyboardBleManager2.notificationReceiver = new NotificationPermissionReceiver(keyboardBleManager2, this);
                            }
                            if (context4 != null) {
                                // Not exported, so this action is delivered only when this app sends it.
                                context4.registerReceiver(keyboardBleManager2.notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                            }
                            keyboardBleManager2.receiverRegistered = Boolean.TRUE;
                        }
                        Intent intent2 = new Intent(context4, SecurityRequestActivity.class);
                        intent2.setPackage("com.oplus.ipemanager");
                        intent2.setFlags(268435456);
                        if (context4 != null) {
                            context4.startActivity(intent2);
                            return;
                        }
                        return;
                    }
                    String str = keyboardBleManager2.deviceName;
                    // A null deviceName gives null here, and areEqual(null, TRUE) is false, so an
                    // unknown device falls through to the normal connect path.
                    Boolean valueOf = str != null ? Boolean.valueOf(KeyboardUtils.isOnlySupportPogopinKeyboard2(str)) : null;
                    // A pogo-pin-only keyboard that needs its page opens its own connect activity,
                    // updates the device card and returns without calling connectPencil.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(valueOf, Boolean.TRUE) && KeyboardUtils.isPogopinKeyboardNeedShowConnectPage(keyboardBleManager2.lastKeyboardName)) {
                        KeyboardUtils.jumpPogopinKeyboardConnectActivity(context4, keyboardBleManager2.lastKeyboardName);
                        String present = Settings.Global.getString(context4 != null ? context4.getContentResolver() : null, "ipe_keyboard_present");
                        String modelId = PencilUtils.getModelIdByDeviceName(keyboardBleManager2.deviceName);
                        // A missing ipe_keyboard_present value reads as null, which is not "0", so
                        // the keyboard counts as present; only an explicit "0" marks it absent.
                        boolean keyboardPresent = !"0".equals(present);
                        DeviceCardDataManager.updatePogopinKeyboardConnection2(keyboardBleManager2.context, keyboardBleManager2.lastKeyboardName, keyboardBleManager2.deviceName, modelId, keyboardPresent);
                        return;
                    }
                    // Normal path: the discovery page is shown when needed, and connectPencil runs
                    // whether or not it was shown.
                    PencilConnectTask pencilConnectTask5 = ((BaseBleManager) keyboardBleManager2).connectionState;
                    if (isNeedShowConnectPage(pencilConnectTask5 != null ? pencilConnectTask5.mac : null)) {
                        keyboardBleManager2.jumpKeyboardDiscoveryActivity(pencilConnectTask5 != null ? pencilConnectTask5.mac : null);
                    }
                    String str2 = pencilConnectTask5 != null ? pencilConnectTask5.mac : null;
                    // mac is null when there is no task, and it is passed on with connectStatus as
                    // is.
                    keyboardBleManager2.connectPencil(keyboardBleManager2.connectStatus, str2);
                    return;
                } else {
                    return;
                }
            default:
                // Any kind other than 0 or 1 treats manager as BtAdsorbBleManager and logs under
                // that manager's own tag.
                BtAdsorbBleManager pencilBleManager = (BtAdsorbBleManager) this.manager;
                IpeLog.logInfo(pencilBleManager.tag, "onClick eventid = " + i);
                if (i == 1) {
                    if (!PencilUtils.isBluetoothEnabled()) {
                        PencilUtils.enableBluetooth();
                        return;
                    }
                    return;
                } else if (i == 2) {
                    PencilUtils.defaultValue = 0;
                    PencilConnectTask pencilConnectTask6 = ((BaseBleManager) pencilBleManager).connectionState;
                    if (pencilConnectTask6 != null && pencilConnectTask6.step == 2) {
                        pencilConnectTask6.step = 1;
                    }
                    // updateState sees the task at its moved step before the controls are told and
                    // before the task is reset below.
                    pencilBleManager.updateState();
                    // Each control is called only while its binder is alive, so a control whose
                    // process has died is skipped.
                    IUIPageControl iUIPageControl = pencilBleManager.mUIPageControl;
                    if (iUIPageControl != null) {
                        IBinder asBinder = iUIPageControl.asBinder();
                        if (asBinder != null && asBinder.isBinderAlive()) {
                            IUIPageControl iUIPageControl2 = pencilBleManager.mUIPageControl;
                            if (iUIPageControl2 != null) {
                                // A RemoteException from this call or from the mUpdateOtaControl
                                // call is not caught and leaves onClick, which declares it; only
                                // the third control is wrapped.
                                iUIPageControl2.notifyStateResult(false);
                            }
                        }
                    }
                    IUIPageControl iUIPageControl3 = pencilBleManager.mUpdateOtaControl;
                    if (iUIPageControl3 != null) {
                        IBinder asBinder2 = iUIPageControl3.asBinder();
                        if (asBinder2 != null && asBinder2.isBinderAlive()) {
                            IUIPageControl iUIPageControl4 = pencilBleManager.mUpdateOtaControl;
                            if (iUIPageControl4 != null) {
                                iUIPageControl4.notifyStateResult(false);
                            }
                        }
                    }
                    // A failure on mPencilUIManagerControl drops that reference so later events
                    // skip it. DeadObjectException is caught first because it is a subclass of
                    // RemoteException.
                    try {
                        IUIPageControl iUIPageControl5 = ((BtAdsorbBleManager) this.manager).mPencilUIManagerControl;
                        if (iUIPageControl5 != null) {
                            IBinder asBinder3 = iUIPageControl5.asBinder();
                            if (asBinder3 != null && asBinder3.isBinderAlive()) {
                                IUIPageControl iUIPageControl6 = ((BtAdsorbBleManager) this.manager).mPencilUIManagerControl;
                                if (iUIPageControl6 != null) {
                                    iUIPageControl6.notifyStateResult(false);
                                }
                            }
                        }
                    } catch (DeadObjectException unused) {
                        IpeLog.logError(pencilBleManager.tag, "notifyStateResult mPencilUIManagerCbBinder DeadObjectException");
                        pencilBleManager.mPencilUIManagerControl = null;
                    } catch (RemoteException e) {
                        androidx.window.embedding.b_2.y("notifyStateResult mPencilUIManagerCbBinder RemoteException: ", e.getMessage(), pencilBleManager.tag);
                        pencilBleManager.mPencilUIManagerControl = null;
                    }
                    // Event 2 ends by clearing the whole task, mac included, so no request stays
                    // pending.
                    PencilConnectTask pencilConnectTask7 = ((BaseBleManager) pencilBleManager).connectionState;
                    if (pencilConnectTask7 != null) {
                        pencilConnectTask7.reset();
                        return;
                    }
                    return;
                } else if (i != 3) {
                    return;
                } else {
                    // In this branch the notice preference is written before defaultValue is
                    // cleared; both happen before any control is notified.
                    PreferenceUtils.putBoolean(pencilBleManager.context, "user_notice_dialog_show", true);
                    PencilUtils.defaultValue = 0;
                    IpeLog.logDebug(pencilBleManager.tag, "handleAfterStatementAgree()");
                    PencilConnectTask pencilConnectTask8 = ((BaseBleManager) pencilBleManager).connectionState;
                    if (pencilConnectTask8 != null && pencilConnectTask8.step == 2) {
                        pencilConnectTask8.step = 1;
                    }
                    // Event 3 reports true to each live control, where event 2 reported false;
                    // unlike event 2, there is no updateState call and the task is kept.
                    IUIPageControl iUIPageControl7 = pencilBleManager.mUIPageControl;
                    if (iUIPageControl7 != null) {
                        IBinder asBinder4 = iUIPageControl7.asBinder();
                        if (asBinder4 != null && asBinder4.isBinderAlive()) {
                            IUIPageControl iUIPageControl8 = pencilBleManager.mUIPageControl;
                            if (iUIPageControl8 != null) {
                                iUIPageControl8.notifyStateResult(true);
                            }
                        }
                    }
                    IUIPageControl iUIPageControl9 = pencilBleManager.mUpdateOtaControl;
                    if (iUIPageControl9 != null) {
                        IBinder asBinder5 = iUIPageControl9.asBinder();
                        if (asBinder5 != null && asBinder5.isBinderAlive()) {
                            IUIPageControl iUIPageControl10 = pencilBleManager.mUpdateOtaControl;
                            if (iUIPageControl10 != null) {
                                iUIPageControl10.notifyStateResult(true);
                            }
                        }
                    }
                    try {
                        IUIPageControl iUIPageControl11 = pencilBleManager.mPencilUIManagerControl;
                        if (iUIPageControl11 != null) {
                            IBinder asBinder6 = iUIPageControl11.asBinder();
                            if (asBinder6 != null && asBinder6.isBinderAlive()) {
                                IUIPageControl iUIPageControl12 = pencilBleManager.mPencilUIManagerControl;
                                if (iUIPageControl12 != null) {
                                    iUIPageControl12.notifyStateResult(true);
                                }
                            }
                        }
                    } catch (DeadObjectException unused2) {
                        IpeLog.logError(pencilBleManager.tag, "handleAfterStatementAgree mPencilUIManagerCbBinder DeadObjectException");
                        pencilBleManager.mPencilUIManagerControl = null;
                    } catch (RemoteException e2) {
                        androidx.window.embedding.b_2.y("handleAfterStatementAgree mPencilUIManagerCbBinder RemoteException: ", e2.getMessage(), pencilBleManager.tag);
                        pencilBleManager.mPencilUIManagerControl = null;
                    }
                    // As in the keyboard branch, API 33 and later wait for the permission
                    // broadcast and open the security page instead of connecting here.
                    if (Build.VERSION.SDK_INT >= 33) {
                        IpeLog.logDebug(pencilBleManager.tag, "registerNotificationPermissionBroadcast");
                        Context context5 = ((BaseBleManager) pencilBleManager).context;
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.notificationReceiverRegistered, Boolean.TRUE)) {
                            IntentFilter intentFilter2 = new IntentFilter("com.oplus.ipemanager.action.PERMISSION_GRANTED");
                            if (pencilBleManager.notificationReceiver == null) {
                                pencilBleManager.notificationReceiver = new PencilBleManager$registerNotificationPermissionBroadcast$1(pencilBleManager);
                            }
                            if (context5 != null) {
                                // Not exported, so only broadcasts from this app reach the
                                // receiver.
                                context5.registerReceiver(pencilBleManager.notificationReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
                            }
                            pencilBleManager.notificationReceiverRegistered = Boolean.TRUE;
                        }
                        Intent intent3 = new Intent(context5, SecurityRequestActivity.class);
                        intent3.setPackage("com.oplus.ipemanager");
                        intent3.setFlags(268435456);
                        if (context5 != null) {
                            context5.startActivity(intent3);
                            return;
                        }
                        return;
                    }
                    // startPencilConnect is given an empty second argument. connectPencil then
                    // runs with connectFrom whether or not the connect page opened.
                    if (pencilBleManager.isNeedShowConnectPage(pencilConnectTask8 != null ? pencilConnectTask8.mac : null)) {
                        pencilBleManager.startPencilConnect(pencilConnectTask8 != null ? pencilConnectTask8.mac : null, "");
                    }
                    String str3 = pencilConnectTask8 != null ? pencilConnectTask8.mac : null;
                    pencilBleManager.connectPencil(pencilBleManager.connectFrom, str3);
                    return;
                }
        }
    }

    @Override
    public void onDismiss(int i) {
        // Dismiss events: 4 reschedules the delayed message 1004, and 5 moves a task parked at
        // step 4; any other id is logged and ignored.
        switch (this.kind) {
            case 0:
                androidx.window.embedding.b_2.r("onDismiss eventid = ", i, "BtKeyboardBleManager");
                if (i == 4) {
                    BtKeyboardBleManager btKeyboardBleManager = (BtKeyboardBleManager) this.manager;
                    Handler handler = ((BaseBleManager) btKeyboardBleManager).handler;
                    if (handler != null) {
                        // Removing a pending 1004 first keeps a single message, due 300000 ms
                        // (five minutes) after the latest dismissal. For example, dismissals at 0
                        // s and 60 s fire once, at 360 s.
                        handler.removeMessages(1004);
                    }
                    Handler handler2 = ((BaseBleManager) btKeyboardBleManager).handler;
                    if (handler2 != null) {
                        // With no handler, nothing is scheduled.
                        handler2.sendEmptyMessageDelayed(1004, 300000L);
                        return;
                    }
                    return;
                } else if (i != 5) {
                    return;
                } else {
                    PencilConnectTask pencilConnectTask = ((BaseBleManager) ((BtKeyboardBleManager) this.manager)).connectionState;
                    // Only step 4 moves; a missing task or any other step is left as it is.
                    if (pencilConnectTask == null || pencilConnectTask.step != 4) {
                        return;
                    }
                    // The BtKeyboard branch moves to 12, matching its onClick handling.
                    pencilConnectTask.step = 12;
                    return;
                }
            case 1:
                androidx.window.embedding.b_2.r("onDismiss eventid = ", i, "KeyboardBleManager");
                if (i == 4) {
                    KeyboardBleManager keyboardBleManager = (KeyboardBleManager) this.manager;
                    Handler handler3 = ((BaseBleManager) keyboardBleManager).handler;
                    if (handler3 != null) {
                        handler3.removeMessages(1004);
                    }
                    Handler handler4 = ((BaseBleManager) keyboardBleManager).handler;
                    if (handler4 != null) {
                        handler4.sendEmptyMessageDelayed(1004, 300000L);
                        return;
                    }
                    return;
                } else if (i != 5) {
                    return;
                } else {
                    PencilConnectTask pencilConnectTask2 = ((BaseBleManager) ((KeyboardBleManager) this.manager)).connectionState;
                    if (pencilConnectTask2 == null || pencilConnectTask2.step != 4) {
                        return;
                    }
                    // Keyboard and pencil branches return the task to step 1.
                    pencilConnectTask2.step = 1;
                    return;
                }
            default:
                BtAdsorbBleManager pencilBleManager = (BtAdsorbBleManager) this.manager;
                IpeLog.logInfo(pencilBleManager.tag, "onDismiss eventid = " + i);
                if (i == 4) {
                    Handler handler5 = ((BaseBleManager) pencilBleManager).handler;
                    if (handler5 != null) {
                        handler5.removeMessages(1004);
                    }
                    Handler handler6 = ((BaseBleManager) pencilBleManager).handler;
                    if (handler6 != null) {
                        // The same five-minute reschedule as the keyboard branches; only the log
                        // tag differs.
                        handler6.sendEmptyMessageDelayed(1004, 300000L);
                        return;
                    }
                    return;
                } else if (i != 5) {
                    return;
                } else {
                    PencilConnectTask pencilConnectTask3 = ((BaseBleManager) pencilBleManager).connectionState;
                    if (pencilConnectTask3 == null || pencilConnectTask3.step != 4) {
                        return;
                    }
                    // No updateState call follows, so the new step waits for the next state
                    // change.
                    pencilConnectTask3.step = 1;
                    return;
                }
        }
    }
}
