package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;
import com.oplus.statistics.OplusTrack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Goodix update whose link fails (Bluetooth off) is tried again twice, 3 s apart, and then
 * reported as failed: status 0 to the listener, a failed update result and the failure
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilOtaRetryTest {

    private static final String MAC = "AA:BB:CC:DD:EE:02";

    @Test
    public void aFailedTransferIsRetriedTwiceThenReportedFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreService service = StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "PENCIL2PRO_V0A");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) service
                .onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"))
                .queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
        List<Integer> statuses = new ArrayList<>();
        upgrade.registerFirmwareUpdateListener("test", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
                statuses.add(status);
            }
        });

        upgrade.startFirmwareUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), statuses);

        // First retry after 3 s fails again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(1, 1), statuses);

        // The second retry fails too; there is no third one: the update is reported failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(1, 1, 1, 0), statuses);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(1, 1, 1, 0), statuses);

        boolean reportedFailed = false;
        for (OplusTrack.Event event : OplusTrack.getEvents()) {
            reportedFailed |= "event_pencil_update_result".equals(event.eventId)
                    && "0".equals(event.values.get("update_result"));
        }
        assertTrue(reportedFailed);
        // The user sees the failure notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification failed = shadowOf(manager).getNotification(10004);
        assertNotNull(failed);
        assertEquals("pencil_version_update", failed.getChannelId());
        // A failed run leaves the manager ready for a new start.
        assertEquals(0, upgrade.getUpdateStatus());
    }
}
