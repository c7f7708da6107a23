package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A connected GreenLand (Nordic) pencil is updated through the Nordic DFU library: the start reaches
 * DfuService with the pencil's address and the shipped zip. DfuService's own transfer needs a Secure
 * DFU target on the link, so its progress and completion broadcasts are sent as the library sends
 * them; they bring the progress notification and then "done" to the listener.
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
    public void connectedGreenLandPencilIsUpdatedThroughTheNordicDfuService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A GreenLand pencil reporting 4F50_GRNLD_01.01; the app ships 4F50_GRNLD_01.02.
        CoreService service = FirmwarePencil.connect(app, MAC, "Greenland Pencil", "4F50_GRNLD_01.01");
        assertEquals("2", Settings.Global.getString(app.getContentResolver(), "ipe_pencil_connect_state"));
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

        shadowOf(app).clearStartedServices();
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
