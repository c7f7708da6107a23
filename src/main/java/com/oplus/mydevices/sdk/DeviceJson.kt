// The app's side of the My Devices SDK: reads a device card back from its stored JSON.
package com.oplus.mydevices.sdk

import com.google.gson.GsonBuilder
import com.oplus.mydevices.sdk.device.DeviceInfo

/** null when the text is blank or no card JSON. */
fun String?.getDeviceByJson(): DeviceInfo? {
    if (this.isNullOrBlank()) {
        return null
    }
    return try {
        GsonBuilder().setLenient().disableHtmlEscaping().create().fromJson(this, DeviceInfo::class.java)
    } catch (e: Exception) {
        null
    }
}
