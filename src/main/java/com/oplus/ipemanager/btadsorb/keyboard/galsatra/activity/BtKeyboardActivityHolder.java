/*
 * Immutable pair of a Bluetooth-only keyboard activity and the MAC address it was created with,
 * which that activity's view model reaches weakly.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity;

public final class BtKeyboardActivityHolder {

    public final BtOnlyKeyboardGalsaTraActivity activity;
    public final String macAddress;

    public BtKeyboardActivityHolder(BtOnlyKeyboardGalsaTraActivity activity, String macAddress) {
        this.activity = activity;
        this.macAddress = macAddress;
    }
}
