/*
 * Toggles an enum-mode button. It flips the selected flag and moves the button to its next option.
 * It then posts that option's enum value to the owning container's handler as message 1000, with
 * the listener's item as payload, just as the stepper click path does. The button is refreshed and
 * logged only after the option and message are settled.
 */
package app.device;

import android.os.Message;
import android.util.Log;

import app.ota.task.DebugLog;

import com.oplus.deviceui.DeviceActionContainer;
import com.oplus.deviceui.EnumModeButton;

import enummode.EnumModeData;

import java.util.ArrayList;

public final class ModeButtonToggler implements SelectionCallback {
    public final EnumModeButton button;


    public ModeButtonToggler(EnumModeButton button) {
        this.button = button;
    }

    @Override
    public final void onSelectedChanged(boolean selected) {
        Boolean mSelected = button.getMSelected();
        // A null flag counts as false, so the first toggle selects the button.
        boolean selected1 = false;
        if (mSelected != null) {
            selected1 = mSelected;
        }
        button.setMSelected(!selected1);
        EnumModeData enumModeData = button.option;
        // An option whose state is 0 is kept, and this toggle only sets its state to 1.
        if (enumModeData == null || enumModeData.state != 0) {
            // Advance to the next option, wrapping around to the first one
            ArrayList arrayList = (ArrayList) button.options;
            if (!arrayList.isEmpty()) {
                EnumModeData option = button.option;
                // A missing option gives -1 + 1 = 0. With three options, index 2 gives 3, which
                // wraps to 0.
                int indexOf = arrayList.indexOf(option) + 1;
                if (indexOf >= arrayList.size() || indexOf < 0) {
                    indexOf = 0;
                }
                button.option = (EnumModeData) arrayList.get(indexOf);
            }
        } else {
            enumModeData.state = 1;
        }
        ModeChangeListener modeChangeListener = button.changeListener;
        if (modeChangeListener != null) {
            EnumModeData current = button.option;
            int value = 0;
            if (current != null) {
                value = current.enumValue;
            }
            DeviceActionListener deviceActionListener = (DeviceActionListener) modeChangeListener;
            int i = DeviceActionContainer.DEFAULT_STYLE;
            DeviceActionContainer deviceActionContainer = deviceActionListener.container;
            deviceActionContainer.getClass();
            Message obtain = Message.obtain();
            obtain.what = 1000;
            obtain.obj = deviceActionListener.item;
            obtain.arg1 = value;
            // Removing any pending 1000 messages first leaves only the latest value queued.
            deviceActionContainer.handler.removeMessages(1000);
            deviceActionContainer.handler.sendMessageDelayed(obtain, 0);
            DebugLog.v("stepView onChanged value=", value, "UDeviceActionContainer");
        }
        button.refreshState();
        Log.d("UDeviceEnumModeButton", "nextMode: " + button.option);
    }
}
