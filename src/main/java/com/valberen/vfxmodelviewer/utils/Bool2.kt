/*
 * A mutable two-component boolean vector whose components are reached by position, by
 * VectorComponent name, or through the aliases r/s and g/t, which share storage with x and y.
 * Swizzle getters build new instances, so changing a returned pair leaves the original untouched.
 */
package com.valberen.vfxmodelviewer.utils

import com.valberen.vfxmodelviewer.utils.VectorComponent.G
import com.valberen.vfxmodelviewer.utils.VectorComponent.R
import com.valberen.vfxmodelviewer.utils.VectorComponent.S
import com.valberen.vfxmodelviewer.utils.VectorComponent.T
import com.valberen.vfxmodelviewer.utils.VectorComponent.X
import com.valberen.vfxmodelviewer.utils.VectorComponent.Y

data class Bool2(
    var x: Boolean = false,
    var y: Boolean = false
) {
    constructor(v: Bool2) : this(v.x, v.y)

    /**
     * X, R and S map to x, and Y, G and T map to y; any other component throws.
     */
    operator fun get(index: VectorComponent): Boolean = when (index) {
        X, R, S -> x
        Y, G, T -> y
        else -> throw IllegalArgumentException("index must be X, Y, R, G, S or T")
    }

    operator fun get(index: Int): Boolean = when (index) {
        0 -> x
        1 -> y
        else -> throw IllegalArgumentException("index must be in 0..1")
    }

    /**
     * Builds a new pair in the given order, so get(Y, X) on (true, false) gives (false, true).
     */
    fun get(index1: VectorComponent, index2: VectorComponent): Bool2 = Bool2(
        get(index1),
        get(index2)
    )

    fun get(index1: Int, index2: Int): Bool2 = Bool2(
        get(index1),
        get(index2)
    )

    fun set(index: Int, value: Boolean) {
        when (index) {
            0 -> x = value
            1 -> y = value
            else -> throw IllegalArgumentException("index must be in 0..1")
        }
    }

    /**
     * Both positions receive the same value, so set(0, 1, true) makes the vector (true, true).
     */
    fun set(index1: Int, index2: Int, value: Boolean) {
        set(index1, value)
        set(index2, value)
    }

    fun set(index: VectorComponent, value: Boolean) {
        when (index) {
            X, R, S -> x = value
            Y, G, T -> y = value
            else -> throw IllegalArgumentException("index must be X, Y, R, G, S or T")
        }
    }

    fun set(index1: VectorComponent, index2: VectorComponent, value: Boolean) {
        set(index1, value)
        set(index2, value)
    }

    /**
     * One-based access: invoke(1) is x, invoke(2) is y, and invoke(0) throws.
     */
    operator fun invoke(index: Int): Boolean = get(index - 1)

    var r: Boolean
        get() = x
        set(value) { x = value }

    var s: Boolean
        get() = x
        set(value) { x = value }

    var g: Boolean
        get() = y
        set(value) { y = value }

    var t: Boolean
        get() = y
        set(value) { y = value }

    /**
     * The getter returns a copy, so rg.x = true does not change this vector; assign the whole
     * property instead.
     */
    var rg: Bool2
        get() = Bool2(x, y)
        set(value) {
            x = value.x
            y = value.y
        }

    var st: Bool2
        get() = Bool2(x, y)
        set(value) {
            x = value.x
            y = value.y
        }

    var xy: Bool2
        get() = Bool2(x, y)
        set(value) {
            x = value.x
            y = value.y
        }
}
