package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.devicedetail.DeviceDetailFragment;

import com.heytap.mydevices.ProviderMonitor;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.mydevices.detail.DeviceDetailActivity;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.DeviceSdk;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Test set-up of the detail page: a bonded IceLand pencil with its card in the My
 * Devices store (host stand-in bound), CoreService answering the page's BATTERY_NOTIFY bind with its
 * real binder, and the page opened for the pencil's MAC as the host opens it. One page per test
 * class: the app keeps process-wide singletons.
 */
final class DetailPage {
    static final String MAC = "AA:BB:CC:DD:EE:31";

    Application app;
    BluetoothDevice pencil;
    CoreService service;
    BtAdsorbBleManager manager;
    ActivityController<DeviceDetailActivity> controller;
    DeviceDetailFragment fragment;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    DetailPage open(ConnectState state) throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // the card store of the My Devices SDK, as the app's ble process starts it, and its host
        DeviceSdk.init(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", ProviderMonitor.class.getName()),
                new ProviderMonitor().onBind(null));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        pencil = adapter.getRemoteDevice(MAC);
        shadowOf(pencil).setName("IceLand Pencil");
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(pencil)));
        DeviceInfoManager.INSTANCE.add(new DeviceInfo.Builder().deviceId("pencil").mac(MAC).deviceName("IceLand Pencil")
                .deviceType(DeviceType.PENCIL).connection(new Connection(state, 0L, 0L)).build());
        idleUntil(() -> DeviceInfoManager.INSTANCE.query(MAC) != null);

        Intent bind = new Intent(app, CoreService.class).setAction("com.oplus.ipemanager.action.BATTERY_NOTIFY");
        service = Robolectric.buildService(CoreService.class, bind).create().get();
        manager = (BtAdsorbBleManager) service.btManager;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, CoreService.class), service.onBind(bind));
        controller = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device_mac_info", MAC)).setup();
        idle();
        fragment = (DeviceDetailFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("DeviceDetailFragment" + MAC);
        assertNotNull(fragment);
        // the page handed its callback to the pencil manager through the binder
        assertNotNull(manager.mPencilUIManagerControl);
        return this;
    }

    /** The page's last service start with this action, handed to CoreService as Android would. */
    void deliverStart(String action) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("no " + action + " started", started);
        } while (!action.equals(started.getAction()));
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 2);
        idle();
    }

    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
