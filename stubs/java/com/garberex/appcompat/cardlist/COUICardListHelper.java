// Stand-in for the COUI widget set's com.garberex.appcompat.cardlist.COUICardListHelper (outside code
// that cannot be had): gives a preference row the card background that fits its place in its group
// (alone, first, middle or last), so that a group of rows reads as one rounded card.
package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

public final class COUICardListHelper {
    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int MIDDLE = 2;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    private COUICardListHelper() {
    }

    /** Place of the preference among the visible members of its parent group. */
    public static int getPositionInGroup(Preference preference) {
        if (preference == null) {
            return NONE;
        }
        PreferenceGroup parent = preference.getParent();
        if (parent == null) {
            return FULL;
        }
        int first = -1;
        int last = -1;
        int self = -1;
        for (int i = 0; i < parent.getPreferenceCount(); i++) {
            Preference p = parent.getPreference(i);
            if (!p.isVisible()) {
                continue;
            }
            if (first < 0) {
                first = i;
            }
            last = i;
            if (p == preference) {
                self = i;
            }
        }
        if (self < 0) {
            return NONE;
        }
        if (first == last) {
            return FULL;
        }
        if (self == first) {
            return HEAD;
        }
        if (self == last) {
            return TAIL;
        }
        return MIDDLE;
    }

    /** Sets a rounded card background whose corners follow the position (NONE leaves the view as it is). */
    public static void setItemCardBackground(View view, int position) {
        if (view == null || position == NONE) {
            return;
        }
        Context context = view.getContext();
        float r = 16 * context.getResources().getDisplayMetrics().density;
        float top = (position == HEAD || position == FULL) ? r : 0f;
        float bottom = (position == TAIL || position == FULL) ? r : 0f;
        GradientDrawable card = new GradientDrawable();
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        card.setColor(night ? 0xFF1E1E1E : 0xFFFFFFFF);
        card.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(card);
    }
}
