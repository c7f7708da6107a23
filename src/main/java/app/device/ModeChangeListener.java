package app.device;

/** Receives the value changes of a mode button; the senders cast it to DeviceActionListener. */
public interface ModeChangeListener {
}
