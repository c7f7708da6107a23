/*
 * Checks that OplusAppServicesManagerClient is declared exported in the manifest Robolectric
 * loads. It also checks that onBind returns one shared binder whether the intent names the
 * component or carries only an unrelated action.
 */
package com.oplus.ipemanager.btadsorb.oaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pencil back end: the bind-only OAF presence service from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class OplusAppServicesManagerClientTest {

    @Test
    public void manifestServiceIsExportedAndEveryBindGetsTheSameBinder() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, OplusAppServicesManagerClient.class);
        // Reads the service entry from the package manager Robolectric builds from the app
        // manifest.
        ServiceInfo info = app.getPackageManager().getServiceInfo(name, PackageManager.GET_META_DATA);
        assertTrue(info.exported);

        OplusAppServicesManagerClient service =
                Robolectric.buildService(OplusAppServicesManagerClient.class).create().get();
        IBinder first = service.onBind(new Intent().setComponent(name));
        // This intent has no component and an unrelated action, yet it still gets a binder.
        IBinder second = service.onBind(new Intent("any.action"));
        assertNotNull(first);
        // assertSame compares identity, so both binds receive one and the same instance.
        assertSame(first, second);
        // A plain binder: it answers pings and carries no interface of its own.
        assertTrue(first.pingBinder());
        assertEquals(null, first.getInterfaceDescriptor());
    }
}
