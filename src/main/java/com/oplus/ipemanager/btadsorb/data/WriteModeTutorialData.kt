/*
 * Immutable holder of animation, title and description resource ids.
 */
package com.oplus.ipemanager.btadsorb.data

data class WriteModeTutorialData(val animationRes: Int, val titleRes: Int, val descRes: Int)
