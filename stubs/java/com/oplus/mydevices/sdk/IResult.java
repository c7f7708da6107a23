// Stand-in for the My Devices SDK: the answer the app gives the host for a request.
package com.oplus.mydevices.sdk;

public interface IResult {
    void result(int code, String message);
}
