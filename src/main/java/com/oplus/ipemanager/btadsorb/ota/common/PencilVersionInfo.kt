/*
 * Groups VersionInfo entries in an array; the generated equals compares that array by identity.
 */
package com.oplus.ipemanager.btadsorb.ota.common

data class PencilVersionInfo(var versions: Array<VersionInfo>)
