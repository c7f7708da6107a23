// Stand-in for the COUI widget set's com.garberex.appcompat.contextutil.COUIContextUtil (outside code
// that cannot be had): reads a colour attribute from a context's theme.
package com.garberex.appcompat.contextutil;

import android.content.Context;
import android.content.res.TypedArray;

public final class COUIContextUtil {
    private COUIContextUtil() {
    }

    /** The colour the theme gives the attribute, 0 when the theme does not set it. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
