/*
 * Drives the detail page of a bonded pencil from disconnected to connected and back. A tap on the
 * link-again text sets connectRequested. Once the CONNECT_PENCIL start is delivered, the manager's
 * connect task holds the pencil's MAC. A reported HID connection marks the card connected and
 * opens one GATT link. The GATT connection switches the fragment to connected and adds the
 * disconnect menu item, and a battery notification reaches the card. The disconnect menu item with
 * its DISCONNECT_PENCIL start closes GATT and restores the disconnected layout.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.ConnectState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page's reconnect and disconnect reach CoreService and the pencil's link. */
@RunWith(RobolectricTestRunner.class)
public class DetailConnectTest {
    private final DetailPage page = new DetailPage();

    /**
     * Closes the page after each test so the next one starts without it.
     */
    @After
    public void tearDown() {
        page.close();
    }

    @Test
    public void reconnectAndDisconnectReachCoreService() throws Exception {
        page.open(ConnectState.DISCONNECTED);
        // While disconnected, the menu has no disconnect item.
        assertNull(page.fragment.menu.findItem(ViewIds.disconnect));

        page.fragment.linkAgainText.performClick();
        assertTrue(page.fragment.connectRequested);
        // The click only records the request, and the MAC appears in connectTask after the
        // CONNECT_PENCIL start is delivered.
        page.deliverStart("com.oplus.ipemanager.action.CONNECT_PENCIL");
        assertEquals(DetailPage.MAC, page.manager.connectTask.mac);

        // the system reports the HID link of the bonded pencil up: its card follows, the manager opens GATT, and the pencil answers
        page.manager.handleProfileStateChanged(new Intent(BluetoothHidHost.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, page.pencil).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        // The card update is asynchronous, so the test idles until the card reports CONNECTED.
        DetailPage.idleUntil(() -> DeviceInfoManager.INSTANCE.query(DetailPage.MAC).getConnection().getConnectState() == ConnectState.CONNECTED);
        // The HID connection alone makes the manager open exactly one GATT link.
        assertEquals(1, shadowOf(page.pencil).getBluetoothGatts().size());
        // Status 0 with STATE_CONNECTED reports the GATT link as up, which flips the fragment to
        // connected and clears the pending request.
        shadowOf(page.pencil).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        DetailPage.idle();
        assertTrue(page.fragment.mIsConnected);
        assertFalse(page.fragment.connectRequested);
        assertNotNull(page.fragment.menu.findItem(ViewIds.disconnect));
        // the battery level the pencil reports goes to its card as well
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID, 0, 0);
        level.setValue(new byte[] {64});
        page.manager.gattCallback.onCharacteristicChanged(null, level);
        // The reported 64 must show up as the first battery entry on the card.
        DetailPage.idleUntil(() -> DeviceInfoManager.INSTANCE.query(DetailPage.MAC).getBatteryInfoList().get(0).getValue() == 64);

        shadowOf(page.controller.get()).clickMenuItem(ViewIds.disconnect);
        page.deliverStart("com.oplus.ipemanager.action.DISCONNECT_PENCIL");
        // Disconnecting closes the GATT link opened earlier.
        assertFalse(shadowOf(shadowOf(page.pencil).getBluetoothGatts().get(0)).isConnected());
        assertFalse(page.fragment.mIsConnected);
        assertNull(page.fragment.menu.findItem(ViewIds.disconnect));
        // The link-again text is visible again, so the user can reconnect.
        assertEquals(View.VISIBLE, page.fragment.linkAgainText.getVisibility());
    }
}
