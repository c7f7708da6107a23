package com.valberen.vfxsdk.doodleengine

/**
 * The drawing tool of a PaintView: its type, stroke size (0..1), colour and alpha (0..1 each), the
 * geometry shape and the eraser kind. The first seven Type entries line up with
 * PaintInstance.Operation, whose ordinals the engine reads.
 */
class Paint @JvmOverloads constructor(
    @JvmField var mType: Type = Type.PENCIL,
    stroke: Int = Stroke.TYPE3.ordinal,
    @JvmField var mRed: Float = 0.0f,
    @JvmField var mGreen: Float = 0.0f,
    @JvmField var mBlue: Float = 0.0f,
    @JvmField var mAlpha: Float = 1.0f,
    @JvmField var mGeometryType: GeometryType = GeometryType.LINE
) {
    /** Stroke size, 0..1; set from the stroke step given to the constructor. */
    @JvmField
    var mSize: Float = Stroke.values()[stroke.coerceIn(0, Stroke.values().size - 1)].size

    @JvmField
    var mEraserType: EraserType = EraserType.POINT

    /** Copies every field of another paint into this one. */
    fun setValue(paint: Paint) {
        mType = paint.mType
        mSize = paint.mSize
        mRed = paint.mRed
        mGreen = paint.mGreen
        mBlue = paint.mBlue
        mAlpha = paint.mAlpha
        mGeometryType = paint.mGeometryType
        mEraserType = paint.mEraserType
    }

    override fun toString(): String =
        "Paint(type=$mType, size=$mSize, rgba=($mRed, $mGreen, $mBlue, $mAlpha), geometry=$mGeometryType, eraser=$mEraserType)"

    /** Drawing tools first (same order as PaintInstance.Operation), then eraser and lasso. */
    enum class Type {
        PENCIL,
        MARK,
        BALLPEN,
        PEN,
        CRAYON,
        BRUSH,
        GEOMETRY,
        ERASER,
        LASSO,
        AILASSO,
        NONE
    }

    /** The five stroke steps of the tool bar, thinnest first. */
    enum class Stroke(val size: Float) {
        TYPE1(0.1f),
        TYPE2(0.3f),
        TYPE3(0.5f),
        TYPE4(0.7f),
        TYPE5(0.9f)
    }

    /** Eraser kinds the engine draws with; the ordinal goes to the engine. */
    enum class EraserType {
        POINT,
        LINE
    }

    /** Shapes of the geometry pen; the ordinal goes to the engine. */
    enum class GeometryType {
        LINE,
        RECTANGLE,
        CIRCLE,
        ARROW
    }
}
