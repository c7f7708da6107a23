// The app's side of the My Devices SDK: the connection state shown on a device card.
package com.oplus.mydevices.sdk.device;

public enum ConnectState {
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    DISCONNECTING
}
