/*
 * Callback for selection changes, called with a boolean selected flag.
 */
package app.device;

public interface SelectionCallback {
    void onSelectedChanged(boolean selected);
}
