/*
 * Holds one version entry: product, age, size and version as strings, plus a force flag.
 */
package com.oplus.ipemanager.btfind.ota

data class VersionInfo(
    var pencilProduct: String,
    var pencilAge: String,
    var size: String,
    var pencilVersion: String,
    var pencilForce: Boolean
)
