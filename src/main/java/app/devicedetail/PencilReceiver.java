/*
 * Asks DeviceDetailFragment to refresh its options menu on every broadcast it receives, whatever
 * the intent holds.
 */
package app.devicedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PencilReceiver extends BroadcastReceiver {
    public final DeviceDetailFragment fragment;

    public PencilReceiver(DeviceDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateOptionsMenu();
    }
}
