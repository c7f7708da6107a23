package app.device;

/** Receives the value changes of a stepper; the senders cast it to DeviceActionListener. */
public interface StepperListener {
}
