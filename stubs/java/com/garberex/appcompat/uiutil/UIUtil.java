// Stand-in for the COUI widget set's com.garberex.appcompat.uiutil.UIUtil (outside code that cannot be
// had): tells whether the system's animation level allows an effect. The COUI system publishes that
// level; a system without it has level 0, which allows no leveled effect.
package com.garberex.appcompat.uiutil;

public final class UIUtil {
    /** Lowest animation level that allows background blur. */
    public static final int ANIM_LEVEL_SUPPORT_BLUR_MIN = 2;

    private UIUtil() {
    }

    /** Animation level of the system: a system without the COUI level has level 0. */
    static final int SYSTEM_ANIM_LEVEL = 0;

    public static boolean confirmLevelAnim(int level) {
        return SYSTEM_ANIM_LEVEL >= level;
    }
}
