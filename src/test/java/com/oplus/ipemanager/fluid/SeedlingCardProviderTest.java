/*
 * Robolectric test that the seedling card provider's connectPencil call depends on its caller. The
 * provider is created from its manifest entry, Bluetooth is turned off and the card type is set.
 * The call is then made first as another package and then as SystemUI, with the result string and
 * the adapter state checked each time.
 */
package com.oplus.ipemanager.fluid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.net.Uri;
import android.os.Bundle;

import app.seedling.card.SeedlingCardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentProvider;


/** SystemUI's card taps reach the seedling card provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class SeedlingCardProviderTest {
    private static final String AUTHORITY = "com.oplus.ipemanager.fluid.SeedlingCardProvider";

    @Test
    public void connectTapOnEnableBluetoothCardTurnsBluetoothOnForSystemUiOnly() {
        Application app = RuntimeEnvironment.getApplication();
        SeedlingCardProvider provider = Robolectric.buildContentProvider(SeedlingCardProvider.class)
                .create(app.getPackageManager().resolveContentProvider(AUTHORITY, 0)).get();
        // The shadow lets the test set the package that getCallingPackage reports for each call.
        ShadowContentProvider shadow = Shadow.extract(provider);
        Uri uri = Uri.parse("content://" + AUTHORITY);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        // Static card type shared with SeedlingCardManager, set before either call; the test name
        // calls this the enable-Bluetooth card.
        SeedlingCardManager.cardType = 4;

        shadow.setCallingPackage("com.other.app");
        // The other package is refused even though this permission is granted, so the calling
        // package decides the outcome here, not the permission.
        shadowOf(app).grantPermissions("com.oplus.permission.safe.ASSISTANT");
        Bundle refused = app.getContentResolver().call(uri, "connectPencil", null, null);
        assertEquals("failed", refused.getString("result"));
        assertFalse(adapter.isEnabled());

        // The same call with only the calling package changed now succeeds and enables Bluetooth.
        shadow.setCallingPackage("com.android.systemui");
        Bundle done = app.getContentResolver().call(uri, "connectPencil", null, null);
        assertEquals("success", done.getString("result"));
        assertTrue(adapter.isEnabled());
    }
}
