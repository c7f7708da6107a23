// The app's side of the My Devices SDK: the card-layout version the app declares to the host
// (meta-data "oplus.devicecards.provider" of its card provider).
package com.oplus.mydevices.sdk.internal

class ConfigurationManager {
    /** The declared version; 0 (no value) and -1 (no provider) are sent as they are. */
    fun getXmlVersion(metaDataValue: Int): Long = metaDataValue.toLong()
}
