// Stand-in for the My Devices SDK: one battery reading on a device card (level and charging).
package com.oplus.mydevices.sdk.device;

public final class BatteryInfo {
    private int value;
    private boolean charge;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean getCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    @Override
    public String toString() {
        return "BatteryInfo(" + value + ", " + charge + ")";
    }
}
