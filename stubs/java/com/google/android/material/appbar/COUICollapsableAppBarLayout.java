// Stand-in for the COUI widget set's com.google.android.material.appbar.COUICollapsableAppBarLayout
// (outside code that cannot be had): a Material AppBarLayout whose toolbar subtitle fades out as the
// bar collapses.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class COUICollapsableAppBarLayout extends AppBarLayout {
    private int verticalOffset;

    public COUICollapsableAppBarLayout(Context context) {
        this(context, null);
    }

    public COUICollapsableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener((OnOffsetChangedListener) (layout, offset) -> {
            verticalOffset = offset;
            updateSubtitle();
        });
    }

    /** Sets the subtitle's opacity from how far the bar has collapsed. */
    public void updateSubtitle() {
        int range = getTotalScrollRange();
        float shown = range == 0 ? 1f : 1f - Math.min(1f, Math.abs(verticalOffset) / (float) range);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) child;
                for (int j = 0; j < toolbar.getChildCount(); j++) {
                    View v = toolbar.getChildAt(j);
                    if (v instanceof android.widget.TextView && toolbar.getSubtitle() != null
                            && toolbar.getSubtitle().equals(((android.widget.TextView) v).getText())) {
                        v.setAlpha(shown);
                    }
                }
            }
        }
    }
}
