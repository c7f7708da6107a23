// The app's side of the My Devices SDK: the device store of one card-provider URI, reached
// through the ContentResolver (the provider keeps the cards encrypted in its database).
package com.oplus.mydevices.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.oplus.mydevices.sdk.DeviceJsonKt;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Always returns the ContentResolver-backed implementation for the given provider URI.
     */
    final class Factory {
        private Factory() {
        }

        public static IDeviceService createDeviceRepository(Context context, Uri uri) {
            return new ProviderDeviceService(context, uri);
        }
    }

    /**
     * Each operation goes through the ContentResolver to the given URI. Hashing, encryption and
     * decryption are done by the provider on the other side, so this class handles plain MACs and
     * JSON only.
     */
    final class ProviderDeviceService implements IDeviceService {
        private static final String TAG = "ProviderDeviceService";
        private final Context context;
        private final Uri uri;

        ProviderDeviceService(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * Sends the raw MAC and the card JSON; DeviceAppProvider.encrypted hashes and encrypts
         * them before storing. The authority is taken from the store's own URI.
         */
        private ContentValues values(DeviceInfo deviceInfo) {
            ContentValues values = new ContentValues();
            values.put("device_id", deviceInfo.getDeviceId());
            values.put("device_mac", deviceInfo.getMacAddress());
            values.put("device_data", deviceInfo.convertToDeviceJson());
            values.put("authority", uri.getAuthority());
            return values;
        }

        /**
         * Rows whose device_data does not parse into a card are skipped. A RuntimeException is
         * logged and ends the read, returning the cards gathered up to that point, or an empty
         * list. try-with-resources closes the cursor on every path.
         */
        private List<DeviceInfo> read(String selection, String[] args) {
            List<DeviceInfo> list = new ArrayList<>();
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
                if (cursor != null) {
                    int data = cursor.getColumnIndex("device_data");
                    while (cursor.moveToNext()) {
                        DeviceInfo info = DeviceJsonKt.getDeviceByJson(cursor.getString(data));
                        if (info != null) {
                            list.add(info);
                        }
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "query error", e);
            }
            return list;
        }

        @Override
        public void add(DeviceInfo deviceInfo) {
            // Same as insertOrUpdate; a card whose id already exists is replaced, not duplicated.
            insertOrUpdate(deviceInfo);
        }

        @Override
        public void clear() {
            // A null selection makes DeviceAppProvider.delete remove every row.
            context.getContentResolver().delete(uri, null, null);
        }

        @Override
        public void insertOrUpdate(DeviceInfo deviceInfo) {
            // The returned URI is ignored, so a card with an empty id, which the provider refuses,
            // is dropped without any signal.
            context.getContentResolver().insert(uri, values(deviceInfo));
        }

        @Override
        public DeviceInfo query(String mac) {
            // Returns the first matching card, or null when none matches or the read failed.
            List<DeviceInfo> list = read("device_mac=?", new String[]{mac});
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public DeviceInfo queryDeviceById(String deviceId) {
            List<DeviceInfo> list = read("device_id=?", new String[]{deviceId});
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public List<DeviceInfo> queryDevices() {
            // With no selection, the provider returns all cards ordered by _id.
            return read(null, null);
        }

        @Override
        public void remove(DeviceInfo deviceInfo) {
            // Removes by device id only; the other fields of the card play no part in the match.
            context.getContentResolver().delete(uri, "device_id=?", new String[]{deviceInfo.getDeviceId()});
        }

        @Override
        public boolean update(DeviceInfo deviceInfo) {
            // True only when the provider reports at least one changed row. A card whose id is not
            // stored yet stays unstored.
            return context.getContentResolver().update(uri, values(deviceInfo), "device_id=?",
                    new String[]{deviceInfo.getDeviceId()}) > 0;
        }

        @Override
        public void notifyDevicesChanged() {
            // DeviceAppProvider's insert, update and delete send no change notification, so
            // observers of this URI learn of changes only through this call.
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
