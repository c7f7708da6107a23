// Stand-in for the My Devices SDK: the connection state shown on a device card.
package com.oplus.mydevices.sdk.device;

public enum ConnectState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}
