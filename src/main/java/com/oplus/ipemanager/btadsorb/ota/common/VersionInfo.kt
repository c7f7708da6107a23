/*
 * Describes one pencil version entry; every field is required, non-null and mutable.
 */
package com.oplus.ipemanager.btadsorb.ota.common

data class VersionInfo(
    var pencilProduct: String,
    var pencilAge: String,
    var size: String,
    var pencilVersion: String,
    var pencilForce: Boolean
)
