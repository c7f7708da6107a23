package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Class with color states used commonly(like pressed state).
 */
public abstract class StateColors {
    public static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATE = new int[]{
            android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};

    /**
     * Return a new ColorStateList whose selected state uses the selected and pressed color and whose
     * default state uses the pressed color of the given one, each with doubled alpha.
     */
    public static ColorStateList withDoubledAlpha(ColorStateList colorStateList) {
        final int[][] stateSet = new int[2][];
        final int[] colors = new int[2];
        int color;

        // ColorStateList takes the first spec that matches, and NOTHING matches every state, so
        // the selected entry must come before it.
        stateSet[0] = SELECTED_STATE;
        // A null list gives color 0, so both entries end up fully transparent. If the list has no
        // selected-and-pressed match, its default color is used.
        color = colorStateList != null ? colorStateList.getColorForState(SELECTED_PRESSED_STATE, colorStateList.getDefaultColor()) : 0;
        // Alpha is doubled and capped at 255, so 100 becomes 200 but 200 becomes 255, not 400.
        colors[0] = ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));

        stateSet[1] = StateSet.NOTHING;
        color = colorStateList != null ? colorStateList.getColorForState(PRESSED_STATE, colorStateList.getDefaultColor()) : 0;
        colors[1] = ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));

        return new ColorStateList(stateSet, colors);
    }

    /**
     * Return the given ColorStateList if non-null, otherwise a default color(transparent) state.
     */
    public static ColorStateList nonNullOrTransparent(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * True only when state_enabled appears with at least one of focused, pressed or hovered. An
     * empty array gives false, and a null array throws.
     */
    public static boolean isInteractive(int[] siteStats) {
        boolean enabled = false;
        boolean focused = false;

        for (int state : siteStats) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                focused = true;
            }
        }

        return enabled && focused;
    }
}
