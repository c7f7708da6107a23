/*
 * Opens the detail page for a connected pencil and renames it through the options menu's dialog.
 * It checks that the new name reaches both the Bluetooth alias and the action bar title, and that
 * the dialog closes.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.mydevices.sdk.device.ConnectState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Renaming the pencil on the detail page sets its Bluetooth alias and the title. */
@RunWith(RobolectricTestRunner.class)
public class DetailRenameTest {
    private final DetailPage page = new DetailPage();

    @After
    public void tearDown() {
        page.close();
    }

    @Test
    public void renameSetsTheBluetoothAlias() throws Exception {
        page.open(ConnectState.CONNECTED);
        assertEquals("IceLand Pencil", page.controller.get().getSupportActionBar().getTitle());

        // Robolectric dispatches the options item as a tap would, which should bring up the rename
        // dialog.
        shadowOf(page.controller.get()).clickMenuItem(ViewIds.rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(ViewIds.normal_bottom_sheet_edit_text);
        name.setText("Desk Pencil");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work posted by the positive button runs before the
        // checks.
        DetailPage.idle();

        // page.pencil is the same shadowed device set up by open, so its alias shows what the page
        // set.
        assertEquals("Desk Pencil", page.pencil.getAlias());
        assertEquals("Desk Pencil", page.controller.get().getSupportActionBar().getTitle());
        assertFalse(dialog.isShowing());
    }
}
