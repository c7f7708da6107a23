package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A connected GreenLand (Nordic) pencil is updated through the Nordic DFU library: the start reaches
 * DfuService with the pencil's address and the shipped zip, and the app's DfuService runs it. The
 * library names the zip's entries by their path below the working directory, "/" in an app process
 * but the project folder here, so the run is followed up to the opening of the zip.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilNordicDfuTest {

    private static final String MAC = "AA:BB:CC:DD:EE:04";

    @Test
    public void connectedGreenLandPencilStartsTheNordicDfuService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A GreenLand pencil reporting 4F50_GRNLD_01.01; the app ships 4F50_GRNLD_01.02.
        CoreService service = StartPencil.connect(app, MAC, "Greenland Pencil", "4F50_GRNLD_01.01");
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

        // DfuService runs the start on its worker thread: created against the app's AndroidX, it opens the zip.
        List<String> log = new ArrayList<>();
        DfuServiceListenerHelper.registerLogListener(app, (address, level, message) -> log.add(address + " " + message));
        DfuService dfuService = Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(dfuService, "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(MAC + " [DFU] DFU service started", MAC + " [DFU] Opening file..."), log.subList(0, 2));
    }
}
