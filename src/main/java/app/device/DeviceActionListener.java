/*
 * Pairs a container with one mode item. The toggle and stepper handlers cast their listener to
 * this class and read both fields to build the container's update message. Its own selection
 * callback only logs the item name and the flag.
 */
package app.device;

import android.util.Log;

import com.oplus.deviceui.DeviceActionContainer;

import model.ModeItem;

public final class DeviceActionListener implements ModeChangeListener, SelectionCallback, StepperListener {
    public final DeviceActionContainer container;
    public final ModeItem item;

    public DeviceActionListener(DeviceActionContainer container, ModeItem item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onSelectedChanged(boolean z) {
        Log.d("UDeviceActionContainer", "onButtonClick name:" + this.item.getName() + " ,selected:" + z);
        int i = DeviceActionContainer.DEFAULT_STYLE;
        DeviceActionContainer deviceActionContainer = this.container;
        deviceActionContainer.getClass();
    }
}
