/*
 * Answers the SDK binder interface for client apps by reading the shared BtAdsorbBleManager: the
 * result and count from its connect task, settings from preferences, and the pencil type derived
 * from the task's mac. Vibration calls require the task's count to be 2 and, where checked, a
 * SECOND_GENERATION_PENCIL. A vibration type change is sent to the pencil as a GATT characteristic
 * write. Client callbacks are kept in the manager's RemoteCallbackList. onTransact intercepts one
 * extra transaction code to record an analytics event and passes all other codes to the base stub.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.util.PencilConstants;
import com.oplus.ipemanager.btadsorb.util.PencilFeatureConfigUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.sdk.ISDKAidlCallback;
import com.oplus.ipemanager.sdk.IpeFeature;
import com.oplus.touchnode.OplusTouchNodeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import ipe.sdk.aidl.SdkAidlInterfaceStub;
import analytics.pencil.PencilEventTracker;

public final class SdkAidlStub extends SdkAidlInterfaceStub {
    public final BtAdsorbBleManager service;

    public SdkAidlStub(BtAdsorbBleManager btAdsorbBleManager) {
        this.service = btAdsorbBleManager;
        // Registers the SDK interface descriptor so in-process callers get this object from
        // queryLocalInterface.
        attachInterface(this, "com.oplus.ipemanager.sdk.ISdkAidlInterface");
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public int getPencilConnectState() {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-getPencilConnectState");
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        // Returns the task's result field, or 0 when no connect task exists.
        if (pencilConnectTask != null) {
            return pencilConnectTask.result;
        }
        return 0;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public int getSuportSdkVersion() {
        IpeLog.logDebug(this.service.tag, "sdk-getSuportSdkVersion 20100");
        // Fixed value, reported whatever pencil is connected.
        return 20100;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public List getSupportFeatures() {
        boolean z;
        PackageManager packageManager;
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-getSupportFeatures");
        ArrayList arrayList = new ArrayList();
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        // The pencil type comes from the connect task's mac, so with no task the lookup is given
        // null.
        PencilType pencilTypeByDeviceName = PencilUtils.getPencilTypeByMacAddr(pencilConnectTask != null ? pencilConnectTask.mac : null);
        boolean z2 = false;
        Context context = btAdsorbBleManager.context;
        // Laser support is a system feature query; a null context or package manager counts as
        // unsupported.
        if (context != null && (packageManager = context.getPackageManager()) != null && packageManager.hasSystemFeature("oplus.software.laser.support")) {
            z2 = true;
        }
        DebugLog.logBool("isSupportLaser isSupport = ", z2, "IPeManager: Utils");
        // DEMO_MODE needs both laser support and a second-generation pencil; ArrayList.add returns
        // true, so z is true after adding it.
        if (z2 && PencilType.SECOND_GENERATION_PENCIL == pencilTypeByDeviceName) {
            z = arrayList.add(IpeFeature.DEMO_MODE);
        } else {
            z = false;
        }
        // z is also forced true for a second-generation pencil, so the vibration features depend
        // only on the type: second generation without laser gives [FEEDBACK_VIBRATION,
        // FUNCTION_VIBRATION], with laser DEMO_MODE comes first, and any other type gives an empty
        // list.
        if (pencilTypeByDeviceName == PencilType.SECOND_GENERATION_PENCIL) {
            z = true;
        }
        if (z) {
            arrayList.add(IpeFeature.FEEDBACK_VIBRATION);
            arrayList.add(IpeFeature.FUNCTION_VIBRATION);
        }
        return arrayList;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public boolean getVibrationSwitchState() {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-getVibrationSwitchState");
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        // The stored switch is reported only while the task's count is 2; otherwise, or with no
        // task, false is returned without reading preferences.
        if (pencilConnectTask != null && pencilConnectTask.count == 2) {
            return PreferenceUtils.getBoolean(btAdsorbBleManager.context, "sp_key_unic_written_feedback_state", false);
        }
        return false;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public boolean isDemoModeEnable() {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-isDemoModeEnable");
        Context context = btAdsorbBleManager.context;
        // A manager without a context reports false; isFunctionVibrationEnable below follows the
        // same rule.
        if (context != null) {
            return PencilUtils.isDemoModeEnabled(context);
        }
        return false;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public boolean isFunctionVibrationEnable() {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-isFunctionVibrationEnable");
        Context context = btAdsorbBleManager.context;
        if (context != null) {
            return PencilUtils.isFunctionFeedbackEnabled(context);
        }
        return false;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public boolean isNewFeatureSupported(String feature) {
        boolean isFeatureSupported;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feature, "feature");
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        // The stored firmware version and the manager's btName are handed to
        // PencilFeatureConfigUtils, which makes the decision; a null feature throws at the check
        // above.
        String version = PreferenceUtils.getString(btAdsorbBleManager.context, "pencil_sp_fw_version", "");
        IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-isNewFeatureSupported feature = " + feature + " version = " + version);
        String str = btAdsorbBleManager.btName;
        isFeatureSupported = PencilFeatureConfigUtils.isFeatureSupported(str, feature, version);
        return isFeatureSupported;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public boolean onTransact(int i, Parcel data, Parcel reply, int i2) throws RemoteException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // Only this one code is intercepted; every other code goes to the base stub.
        if (16777215 != i) {
            return super.onTransact(i, data, reply, i2);
        }
        // enforceInterface throws SecurityException when the caller wrote a different interface
        // token, so such a parcel is rejected before any field is read.
        data.enforceInterface("com.oplus.ipemanager.PENCIL_CAPABILITY");
        // The three ints and the string must be read in the order the caller wrote them: first
        // int, then the pid, then the uid, then the package string.
        Integer valueOf = Integer.valueOf(data.readInt());
        Integer valueOf2 = Integer.valueOf(data.readInt());
        Integer valueOf3 = Integer.valueOf(data.readInt());
        String readString = data.readString();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("auth_pid", valueOf2.toString());
        linkedHashMap.put("auth_uid", valueOf3.toString());
        // auth_pkg is the package string with r0 of the platform SDK level appended.
        linkedHashMap.put("auth_pkg", readString + collections.m_2.r0(String.valueOf(Build.VERSION.SDK_INT)));
        linkedHashMap.put("auth_byte", valueOf.toString());
        PencilEventTracker.track("event_ocs_auth", linkedHashMap);
        // Returns true without writing to reply, so the caller gets an empty reply.
        return true;
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void setISdkAidlCallback(ISDKAidlCallback iSDKAidlCallback) {
        if (iSDKAidlCallback != null) {
            BtAdsorbBleManager btAdsorbBleManager = this.service;
            IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-setISdkAidlCallback");
            // RemoteCallbackList drops an entry by itself when its client process dies; a null
            // callback is ignored.
            btAdsorbBleManager.sdkCallbacks.register(iSDKAidlCallback);
        }
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void setVibrationType(int i) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        androidx.window.embedding.b_2.r("sdk-setVibrationType, type = ", i, btAdsorbBleManager.tag);
        PencilConnectTask pencilConnectTask2 = btAdsorbBleManager.connectTask;
        // Ignored unless the task's count is 2; the inner check repeats this and also requires the
        // vibration characteristic.
        if (pencilConnectTask2 != null && pencilConnectTask2.count == 2) {
            String str = btAdsorbBleManager.tag;
            IpeLog.logDebug(str, DebugLog.formatWithInt("setWrittenVibrationType type = ", i));
            PencilConnectTask pencilConnectTask3 = btAdsorbBleManager.connectTask;
            if (pencilConnectTask3 != null && pencilConnectTask3.count == 2 && btAdsorbBleManager.vibrationCharacteristic != null) {
                Context context = btAdsorbBleManager.context;
                // The type is saved before the write, so it persists even if the GATT write below
                // does not go through.
                PreferenceUtils.putInt(context, i, "sp_key_unic_write_vibration_type");
                // The level falls back to getFeedbackLevel() when none has been saved.
                int i2 = PreferenceUtils.getInt(context, btAdsorbBleManager.getFeedbackLevel(), "sp_key_unic_written_feedback_level");
                byte[] bArr2 = PencilConstants.commandPacket16;
                // Copies the shared template so the constant is not modified; only byte 3 (type)
                // and byte 4 (level + 1) change, each cast to a byte, e.g. type 2 at level 1 gives
                // 2 and 2, and a type of 258 is truncated to 2.
                byte[] copyOf = Arrays.copyOf(bArr2, bArr2.length);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
                copyOf[3] = (byte) i;
                copyOf[4] = (byte) (i2 + 1);
                String hex = collections.m_2.r(copyOf);
                IpeLog.logDebug(str, DebugLog.buildMessage("setWrittenVibrationType type = ", i, " level = ", i2, "  cmd = ").append(hex).toString());
                BluetoothGattCharacteristic bluetoothGattCharacteristic = btAdsorbBleManager.vibrationCharacteristic;
                // The value is set on the characteristic before writeCharacteristic sends it; with
                // a null gatt the value is set but nothing is sent.
                if (bluetoothGattCharacteristic != null) {
                    bluetoothGattCharacteristic.setValue(copyOf);
                }
                BluetoothGatt bluetoothGatt = btAdsorbBleManager.gatt;
                if (bluetoothGatt != null) {
                    bluetoothGatt.writeCharacteristic(btAdsorbBleManager.vibrationCharacteristic);
                }
            }
        }
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void startFeedBackVibration() {
        // Writes "3" to node 38 of touch device 0; stopFeedBackVibration writes "2" to the same
        // node, and neither checks the connection.
        OplusTouchNodeManager.getInstance().writeNodeFileByDevice(0, 38, "3");
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void startVibration(int i) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        androidx.window.embedding.b_2.r("sdk-startVibration, type = ", i, btAdsorbBleManager.tag);
        PencilConnectTask currentTask = btAdsorbBleManager.connectTask;
        // Only a SECOND_GENERATION_PENCIL, judged from the task's mac, can vibrate, and the task
        // count must also be 2 before startVibrationTask runs.
        if (PencilType.SECOND_GENERATION_PENCIL != PencilUtils.getPencilTypeByMacAddr(currentTask != null ? currentTask.mac : null)) {
            IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-startVibration, pencil not support!");
            return;
        }
        PencilConnectTask pencilConnectTask = btAdsorbBleManager.connectTask;
        if (pencilConnectTask != null && pencilConnectTask.count == 2) {
            btAdsorbBleManager.startVibrationTask();
        }
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void stopFeedBackVibration() {
        OplusTouchNodeManager.getInstance().writeNodeFileByDevice(0, 38, "2");
    }

    @Override // ipe.sdk.aidl.SdkAidlInterfaceStub
    public void unsetISdkAidlCallback(ISDKAidlCallback iSDKAidlCallback) {
        if (iSDKAidlCallback != null) {
            BtAdsorbBleManager btAdsorbBleManager = this.service;
            IpeLog.logDebug(btAdsorbBleManager.tag, "sdk-unsetISdkAidlCallback");
            RemoteCallbackList<ISDKAidlCallback> remoteCallbackList = btAdsorbBleManager.sdkCallbacks;
            remoteCallbackList.unregister(iSDKAidlCallback);
            // unregister returns false for a callback that was never registered; the logged count
            // is the number still registered.
            IpeLog.logDebug(btAdsorbBleManager.tag, DebugLog.formatWithInt("sdk-unsetISdkAidlCallback, count = ", remoteCallbackList.getRegisteredCallbackCount()));
        }
    }
}
