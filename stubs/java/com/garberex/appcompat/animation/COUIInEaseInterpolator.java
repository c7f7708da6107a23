// Stand-in for the COUI widget set's com.garberex.appcompat.animation.COUIInEaseInterpolator (outside
// code that cannot be had): an ease-in cubic Bezier curve (slow start, full speed at the end).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIInEaseInterpolator extends PathInterpolator {
    public COUIInEaseInterpolator() {
        super(0.3f, 0f, 1f, 1f);
    }
}
