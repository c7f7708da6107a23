package app.device;

/** Action listener a DeviceActionContainer accepts (and does not retain). */
public interface ActionListener {
}
