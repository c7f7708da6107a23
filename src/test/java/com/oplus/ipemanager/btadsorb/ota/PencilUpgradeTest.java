package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

/** Pencil firmware update (issue 15): the PEN_UPGRADE binder of CoreService. */
@RunWith(RobolectricTestRunner.class)
public class PencilUpgradeTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void penUpgradeBinderRunsAGoodixUpdateToDoneAndReportsToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "pencil_sp_fw_version", "PENCIL2PRO_V0A");
        PreferenceUtils.putInt(app, 1, "is_pencil_fw_version_update");
        Settings.Global.putString(app.getContentResolver(), "ipe_pencil_mac_addr", MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("Stylus");

        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        IBinder binder = service.onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"));
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) binder.queryLocalInterface(
                "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");

        assertTrue(upgrade.checkHasNewFmVersion());
        assertEquals(0, upgrade.getUpdateStatus());

        List<Integer> statuses = new ArrayList<>();
        upgrade.registerFirmwareUpdateListener("test", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
                statuses.add(status);
            }
        });
        upgrade.startFirmwareUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !statuses.contains(2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, (int) statuses.get(0));
        assertEquals(2, (int) statuses.get(statuses.size() - 1));
        assertEquals(2, upgrade.getUpdateStatus());
        upgrade.unRegisterFirmwareUpdateListener("test");
    }
}
