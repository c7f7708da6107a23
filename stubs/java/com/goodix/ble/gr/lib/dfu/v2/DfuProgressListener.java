// Stand-in for the Goodix GR BLE DFU library (com.goodix.ble.gr.lib.dfu.v2), which cannot be had:
// the listener that EasyDfu2 reports an update to.
package com.goodix.ble.gr.lib.dfu.v2;

public interface DfuProgressListener {
    void onDfuStart();

    void onDfuProgress(int percent, int speed, String message);

    void onDfuComplete();

    void onDfuError(String message, Error error);
}
