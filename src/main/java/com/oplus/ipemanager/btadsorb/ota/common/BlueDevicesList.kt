/*
 * Wraps a list of DeviceInfo entries, which defaults to empty.
 */
package com.oplus.ipemanager.btadsorb.ota.common

data class BlueDevicesList(
    val blueDevices: List<DeviceInfo> = emptyList())
