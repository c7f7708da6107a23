/*
 * A Runnable that stores a kind tag and up to three captured objects, and whose run() performs one
 * of ten deferred actions chosen by that tag. The actions cover Room query logging, WorkManager
 * worker completion and start, button text, a pencil node change, a Bluetooth pencil connection
 * request, statistics tracking and delivery of a Retrofit response or failure. All four fields are
 * final and set once in the constructor. Each branch casts them to its own types, so a caller must
 * pair every kind with matching objects or run() fails with a ClassCastException. The Room and
 * Retrofit branches read private library fields through the reflective field helper.
 */
package androidx.room;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;

import com.garberex.appcompat.button.COUIButton;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.PeStatusMonitorStub;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.ConnectCallback;
import com.oplus.ipemanager.btadsorb.ble.PencilConnectTask;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.statistics.data.CommonBean;
import com.oplus.statistics.strategy.ChattyEventTracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.common.util.concurrent.ListenableFuture;

import app.ota.task.DebugLog;
import collections.m_2;
import ipe.keyboard.IpeLog;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import settings.bridge.GlobalSettingsProxy;
import prefs.PreferenceUtils;

/** Runs one of several deferred calls, selected by {@link #a}, with the captured arguments. */
public final class d_2 implements Runnable {
    /**
     * Branch selector. Values 0 to 8 each have their own case, and every other value reaches the
     * Retrofit failure branch.
     */
    public final int a;
    /**
     * Object the chosen action works on, such as the Processor, the BtAdsorbBleManager or the
     * Retrofit executor callback.
     */
    public final Object b;
    /**
     * First argument of the chosen action. Its type depends on a.
     */
    public final Object c;
    /**
     * Second argument of the chosen action. Its type depends on a.
     */
    public final Object d;

    /**
     * The kind comes third in the parameter list but is stored in a, so callers must watch the
     * argument order.
     */
    public d_2(Object target, Object arg1, int kind, Object arg2) {
        this.a = kind;
        this.b = target;
        this.c = arg1;
        this.d = arg2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object arg2 = this.d;
        Object arg1 = this.c;
        Object target = this.b;
        // Any kind outside 0 to 8 takes the default branch, which treats the target as a Retrofit
        // executor callback and passes arg2 to the callback as a failure.
        switch (kind) {
            // Kinds 0 and 1 differ only in how the bind arguments arrive: kind 0 expects an
            // Object[] and views it as a fixed-size List, while kind 1 expects a List already.
            case 0:
                ((RoomDatabase.QueryCallback) field(target, "queryCallback")).onQuery((String) arg1, Arrays.asList((Object[]) arg2));
                break;
            case 1:
                ((RoomDatabase.QueryCallback) field(target, "queryCallback")).onQuery((String) arg1, (List) arg2);
                break;
            case 2:
                {
                    // Processor's listener of a finished worker: the worker's result decides
                    // whether it is rescheduled.
                    Processor processor = (Processor) target;
                    ListenableFuture<Boolean> future = (ListenableFuture<Boolean>) arg1;
                    boolean needsReschedule;
                    try {
                        // Blocks this thread until the worker's future completes.
                        needsReschedule = future.get();
                    } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
                        // An interrupted wait or a failed future counts as true, so onExecuted is
                        // told to reschedule the work rather than treat it as finished.
                        needsReschedule = true;
                    }
                    processor.onExecuted(((WorkerWrapper) arg2).getWorkGenerationalId(), needsReschedule);
                    break;
                }
            case 3:
                ((WorkManagerImpl) target).getProcessor().startWork((StartStopToken) arg1, (WorkerParameters.RuntimeExtras) arg2);
                break;
            case 4:
                COUIButton.a((COUIButton) target, (CharSequence) arg1, (TextView.BufferType) arg2);
                break;
            case 5:
                CoreService coreService = (CoreService) target;
                String key = (String) arg1;
                String value = (String) arg2;
                int defaultValue = PeStatusMonitorStub.DEFAULT_VALUE;
                // Fails fast with a Kotlin null check when the target service is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coreService, "this$0");
                int serviceState = CoreService.NO_FLAGS;
                // The two strings are handed on unparsed: onPencilNodeChange takes them as the
                // pencil's present value and its MAC.
                coreService.onPencilNodeChange(key, value);
                break;
            case 6:
                BtAdsorbBleManager manager = (BtAdsorbBleManager) target;
                String macAddr = (String) arg1;
                Integer from = (Integer) arg2;
                UUID uuid = BtAdsorbBleManager.SERVICE_UUID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "this$0");
                IpeLog.logInfo(manager.tag, "connectPencilInMainThread macAddr = " + m_2.t0(macAddr) + " from = " + from);
                // The requested MAC is recorded on the current connect task before any check, so
                // it is kept even when the request stops early.
                PencilConnectTask pencilConnectTask = manager.connectTask;
                if (pencilConnectTask != null) {
                    pencilConnectTask.mac = macAddr;
                }
                // Checks run in a fixed order: Bluetooth permissions, then agreement to the
                // statement, then MAC validity. When permissions are missing or the statement is
                // declined while the screen is locked, no dialog appears and control falls through
                // to the final break.
                if (!PencilUtils.hasBluetoothPermissions(manager.context)) {
                    if (!PencilUtils.isScreenLocked(manager.context)) {
                        manager.showPermissionDialog();
                        manager.onPermissionMissing();
                        break;
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(manager.isStatementAgreed(), Boolean.FALSE)) {
                    if (!PencilUtils.isScreenLocked(manager.context)) {
                        IpeLog.logDebug(manager.tag, "showStatementDialog show");
                        if (pencilConnectTask != null) {
                            // The task's step records which path was taken: 2 for the statement
                            // dialog, 3 for the unlock tip, 4 for pairing, 5 for scanning and 6
                            // for checking the status of a bonded device.
                            pencilConnectTask.step = 2;
                        }
                        PencilUtils.defaultValue = 1;
                        manager.showStatementDialog();
                        break;
                    }
                } else {
                    // An invalid MAC ends the request with nothing done beyond the log line and
                    // the task's mac update.
                    if (PencilUtils.isValidMacAddress(macAddr)) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice bluetoothDevice = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(macAddr) : null;
                        // Requests with origin 2 are only accepted for devices that look like a pencil
                        boolean needsPencilName = from != null && from.intValue() == 2;
                        // For example, from = 1 skips the name test. from = 2 needs isPencilDevice
                        // to accept the remote device's name, and that name is null when no
                        // adapter exists.
                        if (!needsPencilName || PencilUtils.isPencilDevice(bluetoothDevice != null ? bluetoothDevice.getName() : null)) {
                            String deviceName = "";
                            // With Bluetooth off, the name is not looked up and an empty string is
                            // stored instead.
                            if (PencilUtils.isBluetoothEnabled()) {
                                deviceName = manager.getDeviceName(macAddr);
                            }
                            // A chained assignment gives the manager field and the static
                            // PencilUtils field the same value.
                            manager.deviceName = PencilUtils.deviceName = deviceName;
                            PreferenceUtils.putString(manager.context, "sp_key_pencil_device_name", deviceName);
                            String bluetoothName = manager.deviceName;
                            IpeLog.logDebug(manager.tag, "getNormalAlias deviceName = " + m_2.t0(bluetoothName));
                            // bluetoothName starts as deviceName. It is replaced by the display
                            // name only when the adapter's device reports the same address, a
                            // non-empty name and a non-null display name.
                            if (PencilUtils.isValidMacAddress(macAddr)) {
                                BluetoothAdapter adapter = manager.bluetoothAdapter;
                                BluetoothDevice remoteDevice = adapter != null ? adapter.getRemoteDevice(macAddr) : null;
                                if (remoteDevice != null && kotlin.jvm.internal.Intrinsics.areEqual(remoteDevice.getAddress(), macAddr) && !TextUtils.isEmpty(remoteDevice.getName())) {
                                    IpeLog.logDebug(manager.tag, "getNormalAlias, device name = " + m_2.t0(remoteDevice.getName()));
                                    String displayName = PencilUtils.getDeviceDisplayName(remoteDevice);
                                    if (displayName != null) {
                                        bluetoothName = displayName;
                                    }
                                }
                            }
                            // Null becomes an empty string so the preference always receives a
                            // non-null value.
                            if (bluetoothName == null) {
                                bluetoothName = "";
                            }
                            PreferenceUtils.putString(manager.context, "sp_key_pencil_bluetooth_name", bluetoothName);
                            // The MAC is saved to global settings before the Bluetooth state is
                            // checked, so it is stored on every path that gets this far.
                            GlobalSettingsProxy.putString("ipe_pencil_mac_addr", macAddr);
                            // prepareConnect runs before the origin is stored and before
                            // isConnecting is set to true.
                            manager.prepareConnect();
                            manager.connectFrom = from;
                            manager.isConnecting = true;
                            // With Bluetooth on, a bonded device gets a status query and an
                            // unbonded one gets a scan. A locked screen shows the unlock tip
                            // instead, and both Bluetooth states handle a locked screen the same
                            // way.
                            if (PencilUtils.isBluetoothEnabled()) {
                                manager.saveTargetAddress(macAddr);
                                if (PencilUtils.isBluetoothDeviceBonded(macAddr)) {
                                    if (pencilConnectTask != null) {
                                        pencilConnectTask.step = 6;
                                    }
                                    manager.getConnectStatus(macAddr, new ConnectCallback(manager, 2));
                                } else if (PencilUtils.isScreenLocked(manager.context)) {
                                    if (pencilConnectTask != null) {
                                        pencilConnectTask.step = 3;
                                    }
                                    manager.showUnlockTip();
                                    manager.registerScreenReceiver();
                                } else {
                                    if (pencilConnectTask != null) {
                                        pencilConnectTask.step = 5;
                                    }
                                    IpeLog.logDebug(manager.tag, "startScan");
                                    if (macAddr != null) {
                                        manager.startScan(macAddr);
                                    }
                                }
                            } else if (PencilUtils.isScreenLocked(manager.context)) {
                                if (pencilConnectTask != null) {
                                    pencilConnectTask.step = 3;
                                }
                                manager.showUnlockTip();
                                manager.registerScreenReceiver();
                            } else {
                                String pencilId = PreferenceUtils.getString(manager.context, "ipe_pencil_id", "");
                                IpeLog.logInfo(manager.tag, "pencilId " + pencilId);
                                // A missing id and a stored empty id both read as an empty string,
                                // so both lead to pairing. Any other id connects directly with an
                                // empty second argument.
                                if (kotlin.jvm.internal.Intrinsics.areEqual(pencilId, "")) {
                                    if (pencilConnectTask != null) {
                                        pencilConnectTask.step = 4;
                                    }
                                    manager.startPairing();
                                } else {
                                    manager.connectDevice(macAddr, "");
                                }
                            }
                        } else {
                            // A rejected origin-2 request is only logged.
                            DebugLog.logWithValue("connectPencil from = ", from, manager.tag);
                            break;
                        }
                    }
                }
                break;
            case 7:
                ChattyEventTracker.b((ChattyEventTracker) target, (Context) arg1, (CommonBean) arg2);
                break;
            case 8:
                Callback callbackHolder = (Callback) target;
                Callback callback = (Callback) arg1;
                Response response = (Response) arg2;
                // The target is Retrofit's executor callback. Its enclosing call sits in the
                // synthetic outer-instance field this$0.
                Call call = (Call) field(callbackHolder, "this$0");
                // A call cancelled before delivery drops the received response and reports an
                // IOException("Canceled") to the callback instead.
                if (call.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(call, response);
                }
                break;
            default:
                Callback failedHolder = (Callback) target;
                ((Callback) arg1).onFailure((Call) field(failedHolder, "this$0"), (Throwable) arg2);
                break;
        }
    }

    /** Reads a field of a library object that the library keeps to itself (Retrofit's executor callback, Room's query callback). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses. A
            // missing field or a failed read surfaces as an IllegalStateException wrapping the
            // reflective error.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
