/*
 * Keeps the card data of the bonded pencil in LiveData, shared through one lazily created
 * instance. refreshDeviceInfo finds the bonded pencil, queries the device SDK by its address and
 * publishes a DeviceCardData. getDeviceCardLiveData runs that refresh on first access.
 * markUnbonded changes the bond state of the current card in place and re-posts it. A second
 * LiveData for DetailSourceData is held alongside.
 */
package device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import fileutil.AppContextHolder;

import ipe.keyboard.IpeLog;

import kotlin.LazyThreadSafetyMode;
import collections.m_2;

public final class DeviceInfoRepository2 {
    /**
     * In SYNCHRONIZED mode the initializer runs at most once, even when several threads ask at the
     * same time.
     */
    public static final kotlin.Lazy lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, DeviceInfoRepositoryInitializer.INSTANCE);
    public MutableLiveData<DeviceCardData> deviceInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<DetailSourceData> pendingLiveData = new MutableLiveData<>();

    /**
     * The refresh may still leave the value null when no bonded pencil is found.
     */
    public final MutableLiveData getDeviceCardLiveData() {
        if (this.deviceInfoLiveData.getValue() == null) {
            refreshDeviceInfo();
        }
        return this.deviceInfoLiveData;
    }

    /**
     * The same card object is modified and re-posted, so observers are notified. postValue may be
     * called from any thread.
     */
    public final void markUnbonded() {
        DeviceCardData deviceCardData = (DeviceCardData) getDeviceCardLiveData().getValue();
        if (deviceCardData != null) {
            deviceCardData.bondState = 10;
        }
        if (deviceCardData != null) {
            this.deviceInfoLiveData.postValue(deviceCardData);
        }
    }

    /**
     * Throws if the application context was never set. With no bonded pencil, the current value is
     * left unchanged. A null query result sets the value to null. setValue must run on the main
     * thread.
     */
    public final void refreshDeviceInfo() {
        Context context = AppContextHolder.context;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        BluetoothDevice device = PencilUtils.getBondedPencil(context);
        IpeLog.logDebug("DeviceInfoRepository", "refreshDeviceInfo device " + device);
        if (device != null) {
            String address = device.getAddress();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
            DeviceInfo query = DeviceInfoManager.INSTANCE.query(address);
            IpeLog.logDebug("DeviceInfoRepository", "refreshDeviceInfo deviceInfo " + query);
            this.deviceInfoLiveData.setValue(query != null ? new DeviceCardData(query) : null);
        }
    }
}
