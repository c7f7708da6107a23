package com.valberen.vfxsdk.doodleengine.toolkit.internal

/**
 * The eraser kinds of the tool bar and the statistics: a point eraser, a stroke (line) eraser and
 * "clear all". Paint.EraserType holds the two that the engine draws with.
 */
enum class EraserType {
    PointEraser,
    LineEraser,
    ClearEraser
}
