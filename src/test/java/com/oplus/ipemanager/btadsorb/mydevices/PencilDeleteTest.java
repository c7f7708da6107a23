package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.coloros.findmyphone.provider.SharedProvider;
import com.heytap.mydevices.ProviderMonitor;
import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.btadsorb.DeviceCallbackImpl;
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

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

/**
 * The host's delete request for an IceLand pencil that is in Find: the app removes
 * it from Find (the Find provider stand-in), unbonds it (Bluetooth shadow) and answers 0; the
 * system's unbond broadcast then removes its card.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilDeleteTest {

    @Test
    public void deletingAnIceLandPencilRemovesItFromFindThenUnbondsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.otherApps();
        ProviderMonitor.reset();
        DeviceSdk.init(app);
        // the SDK's callback list is static: keep only the one this test's application registered
        DeviceSdk.mCallbacks.removeIf(c -> !(c instanceof DeviceCallbackImpl)
                || ((DeviceCallbackImpl) c).getApplication() != app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", ProviderMonitor.class.getName()),
                new ProviderMonitor().onBind(null));
        String mac = "AA:BB:CC:DD:EE:14";
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // the pencil is in the Find app (its provider stand-in)
        app.getSharedPreferences(SharedProvider.PREFS, 0).edit()
                .putStringSet(SharedProvider.KEY_DEVICES, new HashSet<>(Collections.singleton(mac))).commit();
        DeviceInfoManager.INSTANCE.add(new DeviceInfo.Builder().deviceId("iceland").mac(mac).deviceName("IceLand Pencil")
                .deviceType(DeviceType.PENCIL).connection(new Connection(ConnectState.DISCONNECTED, 0L, 0L)).build());
        DetailPage.idleUntil(() -> ProviderMonitor.hasAppCallback() && DeviceInfoManager.INSTANCE.queryDeviceById("iceland") != null);

        // the host's request arrives on a binder thread; the app answers from the main thread
        CompletableFuture<Bundle> answer = CompletableFuture.supplyAsync(() -> {
            try {
                return ProviderMonitor.requestDelete("iceland");
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
        DetailPage.idleUntil(answer::isDone);
        assertEquals(0, answer.get().getInt("result_code"));
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertFalse(app.getSharedPreferences(SharedProvider.PREFS, 0)
                .getStringSet(SharedProvider.KEY_DEVICES, Collections.emptySet()).contains(mac));

        // the system's unbond broadcast reaches the manifest receiver, which removes the card
        app.sendBroadcast(new Intent("ipemanager.bluetooth.device.action.BOND_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        DetailPage.idleUntil(() -> DeviceInfoManager.INSTANCE.queryDeviceById("iceland") == null);
    }
}
