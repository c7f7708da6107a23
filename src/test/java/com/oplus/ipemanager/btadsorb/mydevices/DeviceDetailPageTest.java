package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import app.devicedetail.DeviceDetailFragment;

import com.heytap.mydevices.ProviderMonitor;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.ConnectCallback;
import com.oplus.ipemanager.btadsorb.mydevices.detail.DeviceDetailActivity;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.mydevices.widget.PencilDetailModelView;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.DeviceSdk;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import devresourceserver.DeviceResourceServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Issue 16 job 3: the detail page of a bonded pencil, bound to CoreService's BATTERY_NOTIFY binder
 * as the manifest joins them: battery and charging, reconnect / disconnect, rename, and the 3D model
 * fetched from the device-resource server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailPageTest {
    private static final String MAC = "AA:BB:CC:DD:EE:31";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private BluetoothDevice pencil;
    private CoreService service;
    private ActivityController<DeviceDetailActivity> controller;
    private DeviceDetailFragment fragment;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        // the card LiveData is process-wide: start each test without the last one's card
        CommonUtils.getSharedInstance().deviceInfoLiveData = new MutableLiveData<>();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A bonded pencil with its card, CoreService answering BATTERY_NOTIFY, and the page open for it. */
    private void openPage(ConnectState state) throws InterruptedException {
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
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, CoreService.class), service.onBind(bind));
        controller = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device_mac_info", MAC)).setup();
        idle();
        fragment = (DeviceDetailFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("DeviceDetailFragment" + MAC);
        assertNotNull(fragment);
        // the page handed its callback to the pencil manager through the binder
        assertNotNull(((BtAdsorbBleManager) service.btManager).mPencilUIManagerControl);
    }

    /** The next service start the page asked for with this action, handed to CoreService as Android would. */
    private void deliverStart(String action) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("no " + action + " started", started);
        } while (!action.equals(started.getAction()));
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 2);
        idle();
    }

    @Test
    public void batteryAndChargingArriveThroughTheBatteryNotifyBinder() throws Exception {
        openPage(ConnectState.CONNECTED);
        BtAdsorbBleManager manager = (BtAdsorbBleManager) service.btManager;

        // the pencil reports its battery level on the GATT link
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] {57});
        manager.gattCallback.onCharacteristicChanged(null, level);
        idle();
        assertEquals("57%", fragment.batteryInfoItem.getValueText().toString());

        manager.mPencilUIManagerControl.notifyChargingState(true);
        idle();
        assertEquals("57% +", fragment.batteryInfoItem.getValueText().toString());
    }

    @Test
    public void reconnectAndDisconnectReachCoreService() throws Exception {
        openPage(ConnectState.DISCONNECTED);
        BtAdsorbBleManager manager = (BtAdsorbBleManager) service.btManager;
        assertNull(fragment.menu.findItem(ViewIds.disconnect));

        fragment.linkAgainText.performClick();
        assertTrue(fragment.connectRequested);
        deliverStart("com.oplus.ipemanager.action.CONNECT_PENCIL");
        assertEquals(MAC, manager.connectTask.mac);

        // the HID link of the bonded pencil is up: the manager opens GATT, and the pencil answers
        new ConnectCallback(manager, 2).onValue(2);
        assertEquals(1, shadowOf(pencil).getBluetoothGatts().size());
        shadowOf(pencil).simulateGattConnectionChange(0, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        idle();
        assertTrue(fragment.mIsConnected);
        assertFalse(fragment.connectRequested);
        assertNotNull(fragment.menu.findItem(ViewIds.disconnect));

        shadowOf(controller.get()).clickMenuItem(ViewIds.disconnect);
        deliverStart("com.oplus.ipemanager.action.DISCONNECT_PENCIL");
        assertFalse(shadowOf(shadowOf(pencil).getBluetoothGatts().get(0)).isConnected());
        assertFalse(fragment.mIsConnected);
        assertNull(fragment.menu.findItem(ViewIds.disconnect));
        assertEquals(android.view.View.VISIBLE, fragment.linkAgainText.getVisibility());
    }

    @Test
    public void renameSetsTheBluetoothAlias() throws Exception {
        openPage(ConnectState.CONNECTED);
        assertEquals("IceLand Pencil", controller.get().getSupportActionBar().getTitle());

        shadowOf(controller.get()).clickMenuItem(ViewIds.rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(ViewIds.normal_bottom_sheet_edit_text);
        name.setText("Desk Pencil");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Desk Pencil", pencil.getAlias());
        assertEquals("Desk Pencil", controller.get().getSupportActionBar().getTitle());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modelIsDownloadedFromTheResourceServerAfterTheLoadingTimeout() throws Exception {
        // the device-resource server (stand-in) on this machine holds the IceLand pencil's model
        File root = temp.newFolder("resources");
        File dir = new File(root, "OPN2401");
        assertTrue(dir.mkdirs());
        byte[] model = "stand-in 3D model of the pencil".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "model.glb").toPath(), model);
        Files.write(new File(dir, "picture.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        DeviceResourceServer server = new DeviceResourceServer(root);
        server.start(0);
        try {
            Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    "ipe_device_resource_server", server.baseUrl());
            openPage(ConnectState.CONNECTED);
            PencilDetailModelView view = controller.get().findViewById(ViewIds.model_view);
            assertEquals(android.view.View.VISIBLE, view.loadingView.getVisibility());

            // the loading timer counts 30 s before it asks the server
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertEquals(0, server.queries());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil(() -> view.modelViewer != null);

            assertEquals(1, server.queries());
            File saved = new File(view.modelPath);
            assertEquals(new File(app.getFilesDir(), "pencil-model-detail/OPN2401"), saved.getParentFile());
            assertArrayEquals(model, Files.readAllBytes(saved.toPath()));
            assertEquals(android.view.View.GONE, view.loadingView.getVisibility());
        } finally {
            server.stop();
        }
    }
}
