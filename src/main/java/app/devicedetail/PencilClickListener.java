/*
 * Handles two buttons on the device detail screen, chosen by type. Type 0 asks CoreService to
 * connect the pencil, sending the fragment's device MAC with a connect action. If Bluetooth is off
 * or missing, it shows a toast instead. Any other type opens PencilSettingActivity.
 */
package app.devicedetail;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;

public final class PencilClickListener implements View.OnClickListener {
    public final int type;
    public final DeviceDetailFragment fragment;

    public PencilClickListener(DeviceDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                // A null default adapter means the device has no Bluetooth, which is treated like
                // a disabled adapter.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    // Set only when a connect request is actually sent.
                    fragment.connectRequested = true;
                    Context context = fragment.getContext();
                    String deviceAddress = fragment.deviceAddress;
                    Intent intent = new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL");
                    intent.putExtra("device_mac_info", deviceAddress);
                    // The explicit class sends the intent only to CoreService.
                    intent.setClass(context, CoreService.class);
                    context.startService(intent);
                } else {
                    // Uses the application context for the toast, taken from the fragment's
                    // context.
                    Toast.makeText(fragment.getContext().getApplicationContext(),
                            StringResourceIds.ipe_ipe_connect_failed_open_bluetooth_and_retry,
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return;
            }
            default: {
                Intent intent = new Intent(fragment.getContext(), PencilSettingActivity.class);
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
