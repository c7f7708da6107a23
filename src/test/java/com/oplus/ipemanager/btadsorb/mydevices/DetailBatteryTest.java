package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.mydevices.sdk.device.ConnectState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page shows battery and charging as the BATTERY_NOTIFY binder reports them. */
@RunWith(RobolectricTestRunner.class)
public class DetailBatteryTest {
    private final DetailPage page = new DetailPage();

    @After
    public void tearDown() {
        page.close();
    }

    @Test
    public void batteryAndChargingArriveThroughTheBatteryNotifyBinder() throws Exception {
        page.open(ConnectState.CONNECTED);

        // the pencil reports its battery level on the GATT link
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] {57});
        page.manager.gattCallback.onCharacteristicChanged(null, level);
        DetailPage.idle();
        assertEquals("57%", page.fragment.batteryInfoItem.getValueText().toString());

        page.manager.updatePencilState("1", null); // the pencil is attached: CoreService's node change
        DetailPage.idle();
        assertEquals("57% +", page.fragment.batteryInfoItem.getValueText().toString());
    }
}
