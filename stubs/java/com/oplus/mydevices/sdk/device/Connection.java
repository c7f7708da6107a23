// Stand-in for the My Devices SDK: a device card's connection state and its times.
package com.oplus.mydevices.sdk.device;

public final class Connection {
    private ConnectState connectState;
    private long connectTime;
    private long disconnectTime;

    public Connection(ConnectState connectState, long connectTime, long disconnectTime) {
        this.connectState = connectState;
        this.connectTime = connectTime;
        this.disconnectTime = disconnectTime;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public void setConnectState(ConnectState state) {
        connectState = state;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    @Override
    public String toString() {
        return "Connection(" + connectState + ")";
    }
}
