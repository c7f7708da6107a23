// Stand-in for the COUI widget set's com.garberex.appcompat.chip.COUIChip (outside code that cannot be
// had): a Material Chip with a background colour for the unchecked-and-disabled state.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

public class COUIChip extends Chip {
    private Integer uncheckedDisabledBackgroundColor;
    private ColorStateList baseBackground;

    public COUIChip(Context context) {
        super(context);
    }

    public COUIChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUncheckedDisabledBackgroundColor(int color) {
        uncheckedDisabledBackgroundColor = color;
        refresh();
    }

    /** Applies the chip's colours for its current checked and enabled state. */
    public void refresh() {
        if (baseBackground == null) {
            baseBackground = getChipBackgroundColor();
        }
        if (uncheckedDisabledBackgroundColor != null && !isChecked() && !isEnabled()) {
            setChipBackgroundColor(ColorStateList.valueOf(uncheckedDisabledBackgroundColor));
        } else if (baseBackground != null) {
            setChipBackgroundColor(baseBackground);
        }
        invalidate();
    }
}
