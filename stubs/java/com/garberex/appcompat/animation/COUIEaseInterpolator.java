// Stand-in for the COUI widget set's com.garberex.appcompat.animation.COUIEaseInterpolator (outside code
// that cannot be had): an ease-in-out cubic Bezier curve.
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIEaseInterpolator extends PathInterpolator {
    public COUIEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
