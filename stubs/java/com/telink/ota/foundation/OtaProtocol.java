// Stand-in for the Telink OTA library's OtaProtocol (which OTA packet protocol is used); outside code that can't be had.
package com.telink.ota.foundation;

public enum OtaProtocol {
    Legacy,
    Extend
}
