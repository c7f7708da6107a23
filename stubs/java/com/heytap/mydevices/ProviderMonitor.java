// Stand-in for the system "My devices" app (com.heytap.mydevices), the host of this app's device
// cards: its ProviderMonitor service takes the app's card events ("MyDevicesInterface"), keeps the
// app's callback binder, reads the cards from the app's card provider and can ask the app to
// delete a card.
package com.heytap.mydevices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.heytap.deviceinfo.AnimationEndListener;
import com.heytap.deviceinfo.ConnectResultObserver;
import com.heytap.deviceinfo.OtaConstants;
import java.util.ArrayList;
import java.util.List;

public class ProviderMonitor extends Service {
    public static final String ACTION = "com.heytap.mydevices.ProviderMonitor";
    /** Host -> app method code of a delete request (see DeviceSdk.METHOD_DELETE_DEVICE). */
    public static final int METHOD_DELETE_DEVICE = 131073;

    /** One received card event: method code and extras. */
    public static final class Event {
        public final int code;
        public final Bundle extras;

        Event(int code, Bundle extras) {
            this.code = code;
            this.extras = extras;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static volatile IBinder appCallback;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != OtaConstants.TRANSACTION_CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(OtaConstants.DESCRIPTOR);
            int method = data.readInt();
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
            Bundle result = onCall(method, bundle);
            reply.writeNoException();
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
            return true;
        }
    };

    static Bundle onCall(int method, Bundle bundle) {
        bundle.setClassLoader(ProviderMonitor.class.getClassLoader());
        IBinder callback = bundle.getBinder("callback");
        if (callback != null) {
            appCallback = callback;
        }
        synchronized (events) {
            events.add(new Event(method, bundle));
        }
        Bundle result = new Bundle();
        result.putInt("result_code", 0);
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void reset() {
        synchronized (events) {
            events.clear();
        }
        appCallback = null;
    }

    public static boolean hasAppCallback() {
        return appCallback != null;
    }

    /** The card JSONs the app's provider serves under authority. */
    public static List<String> readCards(Context context, String authority) {
        List<String> cards = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("device_info_table_new").build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                int data = cursor.getColumnIndex("device_data");
                while (cursor.moveToNext()) {
                    cards.add(cursor.getString(data));
                }
            }
        }
        return cards;
    }

    /** Asks the app to delete a card; the app's answer ("result_code", "result_msg"). */
    public static Bundle requestDelete(String deviceId) throws RemoteException {
        IBinder callback = appCallback;
        if (callback == null) {
            throw new RemoteException("the app has not registered its callback");
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        return AnimationEndListener.transactCall(callback, ConnectResultObserver.DESCRIPTOR, METHOD_DELETE_DEVICE, bundle);
    }
}
