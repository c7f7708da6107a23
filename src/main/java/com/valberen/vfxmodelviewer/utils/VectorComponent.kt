package com.valberen.vfxmodelviewer.utils

/**
 * The components a vector can be indexed by: position (x, y, z, w), colour (r, g, b, a) and
 * texture (s, t, p, q) names of the same four slots.
 */
enum class VectorComponent {
    X, Y, Z, W,
    R, G, B, A,
    S, T, P, Q
}
