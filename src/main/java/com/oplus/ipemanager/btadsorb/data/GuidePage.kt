/*
 * Holds three mutable Int ids for one guide page: title, intro and image.
 */
package com.oplus.ipemanager.btadsorb.data

data class GuidePage(
    var titleId: Int,
    var introId: Int,
    var imageId: Int,
)
