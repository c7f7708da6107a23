/*
 * Holds a 3D box as a center and a half extent, each in its own three-element float array created
 * by the constructors. The array constructor copies the first three elements, so later changes to
 * the caller's arrays do not reach the box. The getters, however, return the internal arrays, so
 * writes through them change the box just as the setters do.
 */
package com.valberen.vfxmodelviewer.filament;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class Box {
    private final float[] mCenter;
    private final float[] mHalfExtent;

    public Box(float cx, float cy, float cz, float hx, float hy, float hz) {
        float[] fArr = new float[3];
        this.mCenter = fArr;
        float[] fArr2 = new float[3];
        this.mHalfExtent = fArr2;
        fArr[0] = cx;
        fArr[1] = cy;
        fArr[2] = cz;
        fArr2[0] = hx;
        fArr2[1] = hy;
        fArr2[2] = hz;
    }

    /**
     * Java zero-fills both arrays, so this gives a box centered at the origin with zero half
     * extent.
     */
    public Box() {
        this.mCenter = new float[3];
        this.mHalfExtent = new float[3];
    }

    /**
     * Arrays shorter than three throw ArrayIndexOutOfBoundsException; elements past index 2 are
     * ignored.
     */
    public Box(@NonNull @Size(min = 3) float[] center, @NonNull @Size(min = 3) float[] halfExtent) {
        float[] fArr = new float[3];
        this.mCenter = fArr;
        float[] fArr2 = new float[3];
        this.mHalfExtent = fArr2;
        fArr[0] = center[0];
        fArr[1] = center[1];
        fArr[2] = center[2];
        fArr2[0] = halfExtent[0];
        fArr2[1] = halfExtent[1];
        fArr2[2] = halfExtent[2];
    }

    @NonNull
    @Size(min = 3)
    public float[] getCenter() {
        return this.mCenter;
    }

    @NonNull
    @Size(min = 3)
    public float[] getHalfExtent() {
        return this.mHalfExtent;
    }

    public void setCenter(float x, float y, float z) {
        float[] fArr = this.mCenter;
        fArr[0] = x;
        fArr[1] = y;
        fArr[2] = z;
    }

    public void setHalfExtent(float x, float y, float z) {
        float[] fArr = this.mHalfExtent;
        fArr[0] = x;
        fArr[1] = y;
        fArr[2] = z;
    }
}
