/*
 * Mutable holder for pencil firmware, type, number and hardware strings, each null until set.
 */
package com.oplus.ipemanager.btadsorb.ota.common

data class PencilInfo(
    var pencilFw: String? = null,
    var pencilType: String? = null,
    var pencilNum: String? = null,
    var pencilHw: String? = null

)
