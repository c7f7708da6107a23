/*
 * Handles clicks on the rename dialog of DeviceDetailFragment. A listener built with type 0 only
 * dismisses the dialog. Any other type writes the typed text as the Bluetooth device alias, then
 * closes the dialog and refreshes the shown name.
 */
package app.devicedetail;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.text.TextUtils;

import bluetooth.hid.BondHelper;
import ipe.keyboard.IpeLog;

public final class AliasDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DeviceDetailFragment fragment;

    public AliasDialogListener(DeviceDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (type) {
            case 0:
                fragment.renameDialog.dismiss();
                return;
            default:
                // Null or empty text changes nothing and leaves the dialog open.
                if (fragment.editText.getText() != null && !TextUtils.isEmpty(fragment.editText.getText().toString())) {
                    BluetoothDevice device = fragment.bluetoothDevice;
                    // Without a device the dialog also stays open.
                    if (device != null) {
                        try {
                            BondHelper.setAlias(device, fragment.editText.getText().toString());
                        } catch (Exception e) {
                            IpeLog.e("DeviceDetailFragment", "setAlias failed");
                        }
                        // A failed setAlias is only logged, so the dialog still closes and the
                        // shown alias is reloaded.
                        fragment.renameDialog.dismiss();
                        fragment.updateAliasName();
                    }
                }
                return;
        }
    }
}
