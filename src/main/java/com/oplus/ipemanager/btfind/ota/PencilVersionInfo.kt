/*
 * Holds the list of version entries as one array.
 */
package com.oplus.ipemanager.btfind.ota

data class PencilVersionInfo(
    var versions: Array<VersionInfo>
)
