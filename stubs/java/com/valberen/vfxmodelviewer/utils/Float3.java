// Stand-in for the 3D model viewer's three-component float vector
// (com.valberen.vfxmodelviewer.utils.Float3, the kotlin-math layout).
package com.valberen.vfxmodelviewer.utils;

public final class Float3 {
    private final float x;
    private final float y;
    private final float z;

    public Float3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
