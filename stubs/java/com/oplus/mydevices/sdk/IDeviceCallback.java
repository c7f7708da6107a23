// Stand-in for the My Devices SDK: what the My Devices host asks of the app.
package com.oplus.mydevices.sdk;

public interface IDeviceCallback {
    void deleteDevice(String deviceId, IResult result);
}
