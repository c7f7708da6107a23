/*
 * Describes one lasso menu entry: label, optional icon resource and tap action.
 */
package com.valberen.vfxsdk.doodleengine.toolkit

data class LassoMenuButton(
    val title: String,
    val iconRes: Int? = null,
    val onClick: () -> Unit
)
