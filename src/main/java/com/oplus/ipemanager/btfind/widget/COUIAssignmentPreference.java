/*
 * Preference that lets callers color its assignment text at any time: the color is kept in
 * assignmentColor and applied either at once to the cached text view or, if no view is bound yet,
 * on the next bind.
 */
package com.oplus.ipemanager.btfind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIPreference;
import com.heytap.udeviceui.R;

import log.Logger;

public final class COUIAssignmentPreference extends COUIPreference {
    public final String tag = "COUIAssignmentPreference";
    /**
     * Null means no color was ever set, so binding leaves the text color from the layout
     * untouched.
     */
    public Integer assignmentColor;

    public COUIAssignmentPreference(Context context) {
        super(context);
    }

    public COUIAssignmentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIAssignmentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public COUIAssignmentPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public TextView assignmentView;

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View findViewById = holder != null ? holder.findViewById(R.id.assignment) : null;
        TextView textView = findViewById instanceof TextView ? (TextView) findViewById : null;
        // Refreshed on every bind so later color changes reach the view now on screen; null if the
        // layout has no assignment TextView.
        this.assignmentView = textView;
        Logger.log(this.tag, "onBindViewHolder " + textView);
        Number num = this.assignmentColor;
        if (num != null) {
            int intValue = num.intValue();
            TextView textView2 = this.assignmentView;
            if (textView2 != null) {
                textView2.setTextColor(intValue);
            }
        }
    }

    @Override
    public final void setAssignmentColor(int color) {
        // Stored first so the color survives rebinding, even when no view is cached yet.
        this.assignmentColor = Integer.valueOf(color);
        Logger.log(this.tag, "setAssignmentColor " + this.assignmentView);
        TextView textView = this.assignmentView;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
