/*
 * Checks the result codes the app returns when the host asks to delete a device card. The SDK is
 * initialised, the static callback list is pruned to this application's DeviceCallbackImpl, and
 * ProviderMonitor is bound as the host service. With the pogo-pin-only preference set to 1, an
 * unknown id and a connected keyboard both return 1, while a disconnected keyboard returns 0 and
 * its card disappears. With the preference at 0 and Bluetooth off, deleting a disconnected pencil
 * returns 9.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.heytap.mydevices.ProviderMonitor;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.DeviceSdk;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import prefs.PreferenceUtils;

/** The host's delete request answered by the app's DeviceCallbackImpl. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAndDetailTest {

    private static void addCard(String id, String mac, DeviceType type, ConnectState state) {
        // Each card is named "Device " plus its id, with connection times of 0.
        DeviceInfoManager.INSTANCE.add(new DeviceInfo.Builder().deviceId(id).mac(mac).deviceName("Device " + id)
                .deviceType(type).connection(new Connection(state, 0L, 0L)).build());
    }

    @Test
    public void deleteRequestAnswersEachCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderMonitor.reset();
        DeviceSdk.init(app);
        // the SDK's callback list is static: keep only the one this test's application registered
        DeviceSdk.mCallbacks.removeIf(c -> !(c instanceof com.oplus.ipemanager.btadsorb.DeviceCallbackImpl)
                || ((com.oplus.ipemanager.btadsorb.DeviceCallbackImpl) c).getApplication() != app);
        // Binding the intent to this action and package returns a ProviderMonitor binder, so the
        // app's bind reaches it in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", ProviderMonitor.class.getName()),
                new ProviderMonitor().onBind(null));
        // keyboards on this device are pogo-pin only
        PreferenceUtils.putInt(app, 1, "ipe_erhai_not_support_bluetooth");
        addCard("kb-on", "AA:BB:CC:DD:EE:11", DeviceType.KEYBOARD, ConnectState.CONNECTED);
        addCard("kb-off", "AA:BB:CC:DD:EE:12", DeviceType.KEYBOARD, ConnectState.DISCONNECTED);
        // Waits until the app has registered its callback and the last added card can be queried,
        // because both happen asynchronously.
        DetailPage.idleUntil(() -> ProviderMonitor.hasAppCallback() && DeviceInfoManager.INSTANCE.queryDeviceById("kb-off") != null);

        assertEquals(1, ProviderMonitor.requestDelete("no-such-card").getInt("result_code"));
        assertEquals(1, ProviderMonitor.requestDelete("kb-on").getInt("result_code"));
        assertEquals(0, ProviderMonitor.requestDelete("kb-off").getInt("result_code"));
        // Only the deleted disconnected card is removed.
        assertEquals(null, DeviceInfoManager.INSTANCE.queryDeviceById("kb-off"));

        // a Bluetooth device whose bond cannot be removed while Bluetooth is off
        PreferenceUtils.putInt(app, 0, "ipe_erhai_not_support_bluetooth");
        // The adapter is off when the pencil card is added, so removing its bond cannot succeed.
        BluetoothAdapter.getDefaultAdapter().disable();
        addCard("pen", "AA:BB:CC:DD:EE:13", DeviceType.PENCIL, ConnectState.DISCONNECTED);
        DetailPage.idleUntil(() -> DeviceInfoManager.INSTANCE.queryDeviceById("pen") != null);
        assertEquals(9, ProviderMonitor.requestDelete("pen").getInt("result_code"));
    }
}
