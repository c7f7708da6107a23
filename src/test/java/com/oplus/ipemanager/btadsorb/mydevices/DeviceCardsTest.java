/*
 * Drives the My Devices SDK end to end in one Robolectric test. The SDK binds to ProviderMonitor's
 * binder, cards are added, and the host reads them back through the app's card provider and then
 * asks for one to be deleted. Finally the app builds a pencil card itself from a Bluetooth device.
 * A registered IDeviceCallback answers the host's delete by removing the card from
 * DeviceInfoManager. ProviderMonitor records host-side events with numeric codes, and
 * DetailPage.idleUntil waits on their counts after looper drains.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.mydevices.ProviderMonitor;
import com.oplus.ipemanager.btadsorb.mydevices.devicecard.MyDeviceAppProvider;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.DeviceSdk;
import com.oplus.mydevices.sdk.IDeviceCallback;
import com.oplus.mydevices.sdk.IResult;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;

import devicecard.DeviceCardDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Cards added through DeviceInfoManager are stored by the manifest's card provider
 * and served to the My Devices host, which is told of each card and can ask for a delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardsTest {

    /**
     * Counts the recorded host events that carry the given code.
     */
    private static long count(int code) {
        return ProviderMonitor.getEvents().stream().filter(e -> e.code == code).count();
    }

    @Test
    public void providerServesPencilAndKeyboardCardsToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears what earlier tests in the same process left in ProviderMonitor, so the event
        // counts below reflect only this test.
        ProviderMonitor.reset();
        DeviceSdk.init(app);
        // A bind for the host action in package com.heytap.mydevices receives ProviderMonitor's
        // binder, so the SDK reaches a host inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", ProviderMonitor.class.getName()),
                new ProviderMonitor().onBind(null));
        // The host's delete requests are handed to this callback.
        DeviceSdk.registerCallback(new IDeviceCallback() {
            @Override
            public void deleteDevice(String deviceId, IResult iResult) {
                DeviceInfo info = DeviceInfoManager.INSTANCE.queryDeviceById(deviceId);
                // An unknown id gets result 1 and leaves the store untouched.
                if (info == null) {
                    iResult.result(1, "");
                    return;
                }
                DeviceInfoManager.INSTANCE.remove(info);
                // Result 0 comes after the removal; the host's answer is later checked for this
                // value as result_code.
                iResult.result(0, "");
            }
        });

        DeviceInfoManager.INSTANCE.add(new DeviceInfo.Builder().deviceId("pencil-1").mac("AA:BB:CC:DD:EE:01")
                .deviceName("Stylus One").deviceType(DeviceType.PENCIL)
                .connection(new Connection(ConnectState.CONNECTED, 0L, 0L)).build());
        DeviceInfoManager.INSTANCE.add(new DeviceInfo.Builder().deviceId("keyboard-1").mac("AA:BB:CC:DD:EE:02")
                .deviceName("Keyboard One").deviceType(DeviceType.KEYBOARD)
                .connection(new Connection(ConnectState.DISCONNECTED, 0L, 0L)).build());
        // Waits until there are as many events of this code as cards were added, and until the
        // app's callback is registered with the host.
        DetailPage.idleUntil(() -> count(196613) == 2 && ProviderMonitor.hasAppCallback());

        List<String> cards = ProviderMonitor.readCards(app, MyDeviceAppProvider.myAuthority());
        assertEquals(2, cards.size());
        // The provider returns the cards in the order they were added.
        assertTrue(cards.get(0).contains("Stylus One"));
        assertTrue(cards.get(1).contains("Keyboard One"));
        assertEquals("AA:BB:CC:DD:EE:01", DeviceInfoManager.INSTANCE.query("AA:BB:CC:DD:EE:01").getMacAddress());

        // the host asks for a delete: the card goes and the host is told
        Bundle answer = ProviderMonitor.requestDelete("keyboard-1");
        // requestDelete returns the callback's answer directly; 0 means the card was found and
        // removed.
        assertEquals(0, answer.getInt("result_code"));
        // Another event code, expected once, shows that the host was told of the removal.
        DetailPage.idleUntil(() -> count(196610) == 1);
        // Only the pencil card remains.
        assertEquals(1, ProviderMonitor.readCards(app, MyDeviceAppProvider.myAuthority()).size());

        // a pencil's card made by the app carries its picture as a URI of the app's file provider
        BluetoothDevice pencil = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:03");
        shadowOf(pencil).setName("OPPO Pencil 2");
        // Here the card comes from a Bluetooth device the app reads itself, not from a DeviceInfo
        // built by the test.
        DeviceCardDataManager.addDevice2(app, pencil, true);
        DetailPage.idleUntil(() -> DeviceInfoManager.INSTANCE.query("AA:BB:CC:DD:EE:03") != null);
        String icon = DeviceInfoManager.INSTANCE.query("AA:BB:CC:DD:EE:03").getIconUrl();
        // The icon is a content URI of the app's file provider, so the host reads the picture
        // through that provider.
        assertTrue(icon, icon.startsWith("content://com.oplus.ipemanager.mydevices.fileprovider/images/"));
    }
}
