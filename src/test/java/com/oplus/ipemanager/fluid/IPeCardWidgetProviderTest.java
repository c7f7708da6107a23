/*
 * Robolectric test that drives the card-widget provider's call methods in a card's life order,
 * create, data update and destroy, all with the same card Bundle. After each step it checks
 * SeedlingCardManager's shared state: whether a card is showing, and the stored card type.
 */
package com.oplus.ipemanager.fluid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import app.seedling.card.SeedlingCardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

/** The card host reports the card's life to the card-widget provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class IPeCardWidgetProviderTest {
    private static final String AUTHORITY = "com.oplus.ipemanager.fluid.IPeCardWidgetProvider";

    @Test
    public void cardLifeAndDataUpdateReachTheCardManager() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(IPeCardWidgetProvider.class)
                .create(app.getPackageManager().resolveContentProvider(AUTHORITY, 0));
        Uri uri = Uri.parse("content://" + AUTHORITY);
        Bundle card = new Bundle();
        // The same serviceId goes with every call, so all three refer to one card.
        card.putString("serviceId", "pencil_card");

        app.getContentResolver().call(uri, "onCardCreate", null, card);
        assertTrue(SeedlingCardManager.INSTANCE.getCardShowing());

        // The preference value 12 is the type the data update is expected to copy into
        // SeedlingCardManager.cardType.
        PreferenceUtils.putInt(app, 12, "sp_key_pencil_seeding_card_type");
        app.getContentResolver().call(uri, "onUpdateData", null, card);
        assertEquals(12, SeedlingCardManager.cardType);

        app.getContentResolver().call(uri, "onDestroy", null, card);
        assertFalse(SeedlingCardManager.INSTANCE.getCardShowing());
    }
}
