// The app's side of the My Devices SDK: how a card's battery is shown (one cell).
package com.oplus.mydevices.sdk.device;

public enum BatteryType {
    SINGLE
}
