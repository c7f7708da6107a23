// Stand-in for the My Devices SDK's device store: keeps the devices of one provider URI in memory
// for the life of the process.
package com.oplus.mydevices.sdk.internal;

import android.content.Context;
import android.net.Uri;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface IDeviceService {
    void add(DeviceInfo deviceInfo);

    void clear();

    void insertOrUpdate(DeviceInfo deviceInfo);

    DeviceInfo query(String mac);

    DeviceInfo queryDeviceById(String deviceId);

    List<DeviceInfo> queryDevices();

    void remove(DeviceInfo deviceInfo);

    boolean update(DeviceInfo deviceInfo);

    void notifyDevicesChanged();

    final class Factory {
        private static final Map<Uri, IDeviceService> stores = new HashMap<>();

        private Factory() {
        }

        public static synchronized IDeviceService createDeviceRepository(Context context, Uri uri) {
            IDeviceService store = stores.get(uri);
            if (store == null) {
                store = new MemoryStore(context, uri);
                stores.put(uri, store);
            }
            return store;
        }
    }

    final class MemoryStore implements IDeviceService {
        private final Context context;
        private final Uri uri;
        private final Map<String, DeviceInfo> devices = new LinkedHashMap<>();

        MemoryStore(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public synchronized void add(DeviceInfo deviceInfo) {
            devices.put(deviceInfo.getDeviceId(), deviceInfo);
        }

        @Override
        public synchronized void clear() {
            devices.clear();
        }

        @Override
        public synchronized void insertOrUpdate(DeviceInfo deviceInfo) {
            devices.put(deviceInfo.getDeviceId(), deviceInfo);
        }

        @Override
        public synchronized DeviceInfo query(String mac) {
            for (DeviceInfo info : devices.values()) {
                if (mac != null && mac.equals(info.getMacAddress())) {
                    return info;
                }
            }
            return null;
        }

        @Override
        public synchronized DeviceInfo queryDeviceById(String deviceId) {
            return devices.get(deviceId);
        }

        @Override
        public synchronized List<DeviceInfo> queryDevices() {
            return new ArrayList<>(devices.values());
        }

        @Override
        public synchronized void remove(DeviceInfo deviceInfo) {
            devices.remove(deviceInfo.getDeviceId());
        }

        @Override
        public synchronized boolean update(DeviceInfo deviceInfo) {
            if (!devices.containsKey(deviceInfo.getDeviceId())) {
                return false;
            }
            devices.put(deviceInfo.getDeviceId(), deviceInfo);
            return true;
        }

        @Override
        public void notifyDevicesChanged() {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
