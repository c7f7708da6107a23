// Stand-in for the 3D model viewer's four-component float vector
// (com.valberen.vfxmodelviewer.utils.Float4, the kotlin-math layout).
package com.valberen.vfxmodelviewer.utils;

public final class Float4 {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    public Float4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getW() {
        return w;
    }
}
