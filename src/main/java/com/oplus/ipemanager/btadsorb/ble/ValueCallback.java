/*
 * Callback that hands a single int value to its implementer.
 */
package com.oplus.ipemanager.btadsorb.ble;

public interface ValueCallback {
    void onValue(int i);
}
