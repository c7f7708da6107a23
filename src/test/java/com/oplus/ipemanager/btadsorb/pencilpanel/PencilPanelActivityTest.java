package com.oplus.ipemanager.btadsorb.pencilpanel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;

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
    @Test
    public void startForPencilMacBindsPencilPanelAndShowsSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
        Intent start = new Intent("com.oplus.ipemanager.action.PENCIL_QUICK_PANEL").setPackage(app.getPackageName());
        ResolveInfo activityInfo = app.getPackageManager().resolveActivity(start, 0);
        assertNotNull(activityInfo);
        start.setClassName(app, activityInfo.activityInfo.name).putExtra("macAddr", "AA:BB:CC:DD:EE:FF");
        ActivityController<PencilPanelActivity> controller =
                Robolectric.buildActivity(PencilPanelActivity.class, start).setup();
        PencilPanelActivity activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        PencilPanelViewModel viewModel = new ViewModelProvider(activity).get(PencilPanelViewModel.class);
        assertTrue(viewModel.serviceBound);
        assertNotNull(viewModel.pencilPanelInterface.getValue());
        assertTrue(activity.bottomSheetFragment != null && activity.bottomSheetFragment.isAdded());
        controller.destroy();
    }
}
