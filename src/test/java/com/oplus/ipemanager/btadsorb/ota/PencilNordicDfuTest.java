package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

/**
 * A Nordic pencil is updated through the Nordic DFU library: the start reaches DfuService with the
 * pencil's address and the shipped zip, and the service's progress and completion broadcasts bring
 * the progress notification and then "done" to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilNordicDfuTest {

    private static final String MAC = "AA:BB:CC:DD:EE:04";

    private static void broadcastProgress(Context context, int progress) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC)
                .putExtra(DfuBaseService.EXTRA_DATA, progress)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1)
                .putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nordicPencilUpdateStartsDfuServiceWithTheZipAndFollowsItsBroadcastsToDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "pencil_sp_fw_version", "4F50_GRNLD_01.01");
        PreferenceUtils.putInt(app, 1, "is_pencil_fw_version_update");
        PreferenceUtils.putString(app, "sp_key_pencil_device_name", "Greenland Pencil");
        Settings.Global.putString(app.getContentResolver(), "ipe_pencil_mac_addr", MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("Greenland Pencil");

        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) service
                .onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"))
                .queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
        assertTrue(upgrade.checkHasNewFmVersion());
        List<Integer> statuses = new ArrayList<>();
        upgrade.registerFirmwareUpdateListener("test", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
                statuses.add(status);
            }
        });

        upgrade.startFirmwareUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dfu = shadowOf(app).getNextStartedService();
        assertNotNull(dfu);
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        File zip = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals("pen_fw_ota_4F50_GRNLD_01.02.zip", zip.getName());
        assertTrue(zip.exists());
        assertEquals(Arrays.asList(1), statuses);
        assertEquals(1, upgrade.getUpdateStatus());

        // What DfuService reports while it sends the image: progress, shown in the notification.
        broadcastProgress(app, DfuBaseService.PROGRESS_STARTING);
        broadcastProgress(app, 50);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(10003));

        // Done: the listener hears 2 and the cached copy of the zip is removed.
        broadcastProgress(app, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals(Arrays.asList(1, 1, 2), statuses);
        assertFalse(zip.exists());
    }
}
