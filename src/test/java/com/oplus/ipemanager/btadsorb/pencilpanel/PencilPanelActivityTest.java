/*
 * Checks that the pencil quick panel, launched from its manifest action, binds CoreService's
 * PENCIL_PANEL binder, shows its bottom sheet and lets go of the binding when destroyed. openPanel
 * builds a fresh instance of the service class the manifest names for PENCIL_PANEL, registers its
 * binder with Robolectric for that bind intent, then sets up PencilPanelActivity for the given MAC
 * and idles the main looper so the connection callback and sheet transactions run before the
 * assertions.
 */
package com.oplus.ipemanager.btadsorb.pencilpanel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import panel.viewmodel.PencilPanelViewModel;

/**
 * The quick panel is started for a pencil MAC by its manifest action: it binds PENCIL_PANEL of
 * CoreService and, once the binder is there, shows the pencil bottom sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilPanelActivityTest {
    /** Serves PENCIL_PANEL from CoreService and starts the quick panel for the MAC by its action. */
    private static ActivityController<PencilPanelActivity> openPanel(String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        // The class comes from the manifest entry for the action, so the test serves whatever
        // service the manifest declares for it.
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
        Intent start = new Intent("com.oplus.ipemanager.action.PENCIL_QUICK_PANEL").setPackage(app.getPackageName());
        ResolveInfo activityInfo = app.getPackageManager().resolveActivity(start, 0);
        // A null here means no activity in the manifest answers PENCIL_QUICK_PANEL.
        assertNotNull(activityInfo);
        start.setClassName(app, activityInfo.activityInfo.name).putExtra("macAddr", mac);
        ActivityController<PencilPanelActivity> controller =
                Robolectric.buildActivity(PencilPanelActivity.class, start).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startForPencilMacBindsPencilPanelAndShowsSheet() throws Exception {
        ActivityController<PencilPanelActivity> controller = openPanel("AA:BB:CC:DD:EE:FF");
        PencilPanelActivity activity = controller.get();

        // A ViewModelProvider on the activity hands back the instance from the activity's own
        // store, the same one the panel's code works with.
        PencilPanelViewModel viewModel = new ViewModelProvider(activity).get(PencilPanelViewModel.class);
        assertTrue(viewModel.serviceBound);
        assertNotNull(viewModel.pencilPanelInterface.getValue());
        assertTrue(activity.bottomSheetFragment != null && activity.bottomSheetFragment.isAdded());
        // Destroying releases the binding opened by the panel.
        controller.destroy();
    }

    @Test
    public void eachOfTwoOpenPanelsReleasesItsOwnBindingWhenClosed() throws Exception {
        ActivityController<PencilPanelActivity> first = openPanel("AA:BB:CC:DD:EE:01");
        ActivityController<PencilPanelActivity> second = openPanel("AA:BB:CC:DD:EE:02");
        PencilPanelViewModel firstModel = new ViewModelProvider(first.get()).get(PencilPanelViewModel.class);
        PencilPanelViewModel secondModel = new ViewModelProvider(second.get()).get(PencilPanelViewModel.class);
        // Each call to openPanel built its own service, so the two panels hold separate
        // connections.
        assertTrue(firstModel.serviceBound && secondModel.serviceBound);

        first.destroy();
        second.destroy();
        List<ServiceConnection> unbound =
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        // getUnboundServiceConnections records every connection passed to unbindService, so
        // finding both shows each panel released its own connection, not a shared one.
        assertTrue(unbound.contains(firstModel.serviceConnection));
        assertTrue(unbound.contains(secondModel.serviceConnection));
    }
}
