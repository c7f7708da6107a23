/*
 * Immutable pair of a keyboard activity and the MAC address it was created with, which that
 * activity's view model reaches weakly.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity;

public final class KeyboardActivityHolder {

    public final KeyboardGalsaTraActivity activity;
    public final String macAddress;

    public KeyboardActivityHolder(KeyboardGalsaTraActivity activity, String macAddress) {
        this.activity = activity;
        this.macAddress = macAddress;
    }
}
