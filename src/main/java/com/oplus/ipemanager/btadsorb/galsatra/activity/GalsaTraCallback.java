/*
 * Pairs an activity with the MAC address it was created for; onCreate gives the view model a new
 * one each time.
 */
package com.oplus.ipemanager.btadsorb.galsatra.activity;

public final class GalsaTraCallback {
    public final GalsaTraActivity activity;

    public final String macAddress;

    public GalsaTraCallback(GalsaTraActivity galsaTraActivity, String str) {
        this.activity = galsaTraActivity;
        this.macAddress = str;
    }
}
