// The app's side of the My Devices SDK: the kind of device a card shows.
package com.oplus.mydevices.sdk.device;

public enum DeviceType {
    KEYBOARD,
    PENCIL
}
