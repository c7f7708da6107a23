// Stand-in for the device-UI library's mode-action click listener (listener.ModeActionClickListener):
// the type a DeviceItemButton accepts; the project's code calls none of its members.
package listener;

public interface ModeActionClickListener {
}
