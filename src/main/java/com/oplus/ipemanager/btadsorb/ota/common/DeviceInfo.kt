/*
 * Holds one device's descriptive strings; every field defaults to empty, so an omitted value is
 * never null.
 */
package com.oplus.ipemanager.btadsorb.ota.common

data class DeviceInfo(
    val projectName: String = "",
    val name: List<String> = emptyList(),
    val version: String = "",
    val fluidPicture: String = "",
    val myDevice: String = "",
    val enterJson: String = "",
    val connectJson: String = "")
