// The app's side of the My Devices SDK: one battery entry of a device card.
package com.oplus.mydevices.sdk.device

data class BatteryInfo @JvmOverloads constructor(
    var batteryType: BatteryType? = BatteryType.SINGLE,
    var value: Int = 0,
    var charge: Boolean = false
)
