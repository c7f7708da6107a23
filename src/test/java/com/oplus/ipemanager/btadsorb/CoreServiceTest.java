/*
 * Robolectric tests that drive CoreService through onStartCommand and onBind and then check what
 * those calls leave behind: the activities and services started, the values written to
 * Settings.Global and prefs, the binders returned, and the address held by the pencil manager's
 * connect task. Each start builds a new service for its intent and runs the main looper until it
 * is empty, so posted work has finished before any assertion. The last test calls the manifest
 * receiver directly rather than sending a broadcast, so no CoreService is built there.
 */
package com.oplus.ipemanager.btadsorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.ble.BluetoothStatusReceiver;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

import prefs.PreferenceUtils;

/**
 * Pencil back end: CoreService start and bind actions, and the manifest receiver that
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    /**
     * Flags 0 and start id 1 stand for a first plain start. The idle is needed because the service
     * posts work to the main looper; without it the assertions would run before that work.
     */
    private ServiceController<CoreService> start(Intent intent) {
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class, intent);
        controller.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void misLocatedStartsTheGuideOnlyWhileTheSettingIsZero() {
        Application app = RuntimeEnvironment.getApplication();
        // The setting has not been written yet at this point, and the service starts the guide.
        start(new Intent("com.oplus.ipemanager.action.PENCIL_MIS_LOCATED"));
        // getNextStartedActivity takes the intent off the queue, so the null check after the
        // second start only sees activities started by that second start.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(PencilPositionGuideActivity.class.getName(), guide.getComponent().getClassName());

        // Once the setting is 1, the same action must start nothing.
        Settings.Global.putInt(app.getContentResolver(), "ipe_key_mis_located", 1);
        start(new Intent("com.oplus.ipemanager.action.PENCIL_MIS_LOCATED"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void statusChangeStoresThePencilIdAndClosesAShownGuide() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the guide as shown; only then does a status change send the guide an intent to
        // close itself.
        PreferenceUtils.putBoolean(app, "is_mislocated_activity_show", true);
        start(new Intent("com.oplus.ipemanager.action.PENCIL_STATUS_CHANGE")
                .putExtra("present", "1").putExtra("macAddr", "AA:BB:CC:DD:EE:FF").putExtra("pencilId", "42"));
        assertEquals("42", PreferenceUtils.getString(app, "ipe_pencil_id", ""));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertNotNull(guide);
        // The intent that closes the guide targets an activity like any other start, and its
        // finish extra is what makes it close.
        assertEquals(true, guide.getBooleanExtra("finish", false));
    }

    @Test
    public void bindActionsReturnTheManagersBinders() {
        // Built without an intent, because onBind picks its binder from the action of each intent
        // passed to it.
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        IBinder panel = service.onBind(new Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL"));
        assertSame(service.btManager.pencilPanelBinder, panel);
        // Checks the descriptor as well as the identity, so the panel binder is known to carry the
        // panel AIDL interface.
        assertEquals("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface", descriptor(panel));
        assertSame(service.btManager.pencilSdkBinder, service.onBind(new Intent("com.oplus.ipemanager.ACTION.PENCIL_SDK")));
        assertSame(service.btManager.pencilSystemBinder, service.onBind(new Intent("com.oplus.ipemanager.ACTION.PENCIL_SYSTEM")));
        // An intent with no action returns the status monitor binder.
        assertSame(service.getPeStatusMonitor(), service.onBind(new Intent()));
        assertSame(service.getDeviceCardBinder(), service.onBind(new Intent("com.oplus.ipemanager.btadsorb.DEVICE_CARD")));
    }

    @Test
    public void connectActionHandsTheAddressToThePencilManager() {
        ServiceController<CoreService> controller = start(new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL")
                .putExtra("device_mac_info", "AA:BB:CC:DD:EE:FF"));
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's connect task holds the address taken from the device_mac_info extra.
        assertEquals("AA:BB:CC:DD:EE:FF", controller.get().btManager.connectTask.mac);
    }

    @Test
    public void oafDeviceFoundBroadcastStartsTheCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the receiver directly; it passes the action and the macAddr extra on to the
        // service intent it starts.
        new BluetoothStatusReceiver().onReceive(app,
                new Intent("com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND").putExtra("macAddr", "AA:BB:CC:DD:EE:FF"));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND", started.getAction());
        assertEquals("AA:BB:CC:DD:EE:FF", started.getStringExtra("macAddr"));
    }

    /**
     * Wraps RemoteException in AssertionError, so the test that calls it needs no throws clause.
     */
    private static String descriptor(IBinder binder) {
        try {
            return binder.getInterfaceDescriptor();
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }
}
