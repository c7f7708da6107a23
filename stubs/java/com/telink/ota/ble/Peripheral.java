// Stand-in for the Telink OTA library's com.telink.ota.ble.Peripheral (a connected BLE device, named by Command.Callback); outside code that can't be had.
package com.telink.ota.ble;

public class Peripheral {
}
