/*
 * Builds a tag of "p_" followed by the value of ParcelUtils.pid converted to Int.
 */
package com.oplus.utrace.utils

object ProcessTagProvider : () -> String {
    override fun invoke(): String {
        return "p_" + ParcelUtils.pid.value.toInt()
    }
}
