/*
 * Click handler for one of a stepper's two buttons. It moves the stepper's value by its step,
 * clamped to the minimum or maximum, and refreshes the value text. It then posts the new value to
 * the owning container's handler as message 1000, with the listener's item as payload. A click
 * when the value is already at the bound changes nothing and sends no message, but the button
 * state is still refreshed. The direction is fixed for each listener at construction.
 */
package app.device;

import android.os.Message;
import android.view.View;

import app.ota.task.DebugLog;

import com.oplus.deviceui.DeviceActionContainer;
import com.oplus.deviceui.StepperView;

public final class StepperClickListener implements View.OnClickListener {

    public final StepperView stepper;
    public final int direction;

    public StepperClickListener(final StepperView step, int direction) {
        this.direction = direction;
        this.stepper = step;
    }

    @Override
    public final void onClick(final View view) {
        // Direction 0 steps down to the minimum, any other direction steps up to the maximum
        switch (direction) {
            default -> {
                if (this.stepper.value < this.stepper.maxValue) {
                    StepperView stepperView=this.stepper;
                    int i = this.stepper.value;
                    int i2 = this.stepper.step;
                    // Clamped add: with value 8, step 5 and max 10, 8 + 5 = 13 is not below 10, so
                    // the value becomes 10.
                    stepperView.value = i + i2 < this.stepper.maxValue ? i + i2 : this.stepper.maxValue;
                    this.stepper.updateValueText();
                    StepperListener _listener = this.stepper.listener;
                    if (_listener != null) {
                        int value = this.stepper.value;
                        // The stepper's listener must be a DeviceActionListener, because this cast
                        // relies on it.
                        DeviceActionListener deviceActionListener = (DeviceActionListener) _listener;
                        int i3 = DeviceActionContainer.DEFAULT_STYLE;
                        DeviceActionContainer deviceActionContainer = deviceActionListener.container;
                        deviceActionContainer.getClass();
                        Message message = Message.obtain();
                        message.what = 1000;
                        message.obj = deviceActionListener.item;
                        message.arg1 = value;
                        // Removing pending 1000 messages first means a burst of clicks leaves only
                        // the latest value queued. A delay of 0 still goes through the handler's
                        // queue instead of running inline.
                        deviceActionContainer.handler.removeMessages(1000);
                        deviceActionContainer.handler.sendMessageDelayed(message, 0);
                        DebugLog.v("stepView onChanged value=", value, "UDeviceActionContainer");
                    }
                }
                this.stepper.updateButtonState();
                this.stepper.updateButtonState();
            }
            case 0 -> {
                if (this.stepper.value > this.stepper.minValue) {
                    int i4 = this.stepper.value - this.stepper.step;
                    StepperView stepperView2 = this.stepper;
                    // Clamped subtract: with value 3, step 5 and min 0, 3 - 5 = -2 is not above 0,
                    // so the value becomes 0.
                    stepperView2.value = i4 > this.stepper.minValue ? i4 : this.stepper.minValue;
                    this.stepper.updateValueText();
                    StepperListener _listener2 = stepper.listener;
                    if (_listener2 != null) {
                        int value = stepper.value;
                        DeviceActionListener deviceActionListener2 = (DeviceActionListener) _listener2;
                        int i5 = DeviceActionContainer.DEFAULT_STYLE;
                        DeviceActionContainer deviceActionContainer2 = deviceActionListener2.container;
                        deviceActionContainer2.getClass();
                        Message message2 = Message.obtain();
                        message2.what = 1000;
                        message2.obj = deviceActionListener2.item;
                        message2.arg1 = value;
                        deviceActionContainer2.handler.removeMessages(1000);
                        deviceActionContainer2.handler.sendMessageDelayed(message2, 0);
                        DebugLog.v("stepView onChanged value=", value, "UDeviceActionContainer");
                    }
                }
                this.stepper.updateButtonState();
                this.stepper.updateButtonState();
            }
        }
    }
}
