// Stand-in for the COUI widget set's com.garberex.appcompat.preference.COUIPreference (outside code that
// cannot be had): an AndroidX Preference with an "assignment" text at the end of its row (the current
// value), a settable title colour and an end red-dot mode.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.ipemanager.R;

public class COUIPreference extends Preference {
    private CharSequence assignment;
    private Integer assignmentColor;
    private ColorStateList titleColor;
    private int endRedDotMode;

    public COUIPreference(Context context) {
        this(context, null);
    }

    public COUIPreference(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.preference.R.attr.preferenceStyle);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (getWidgetLayoutResource() == 0) {
            setWidgetLayoutResource(R.layout.coui_stub_preference_assignment);
        }
    }

    /** The text shown at the end of the row; null or empty hides it. */
    public void setAssignment(CharSequence assignment) {
        if (!android.text.TextUtils.equals(this.assignment, assignment)) {
            this.assignment = assignment;
            notifyChanged();
        }
    }

    public CharSequence getAssignment() {
        return assignment;
    }

    public void setAssignmentColor(int color) {
        this.assignmentColor = color;
        notifyChanged();
    }

    public void setTitleColor(ColorStateList color) {
        this.titleColor = color;
        notifyChanged();
    }

    /** 0 shows no red dot at the end of the row; any other mode shows one. */
    public void setEndRedDotMode(int mode) {
        if (this.endRedDotMode != mode) {
            this.endRedDotMode = mode;
            notifyChanged();
        }
    }

    public int getEndRedDotMode() {
        return endRedDotMode;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        if (title instanceof TextView && titleColor != null) {
            ((TextView) title).setTextColor(titleColor);
        }
        View found = holder.findViewById(R.id.assignment);
        if (found instanceof TextView) {
            TextView assignmentView = (TextView) found;
            boolean redDot = endRedDotMode != 0;
            CharSequence text = assignment;
            if (redDot) { // the dot in the red of the app's hint red dot
                SpannableString dot = new SpannableString((text == null ? "" : text + " ") + "\u25CF");
                dot.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.link_progress_red)),
                        dot.length() - 1, dot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = dot;
            }
            assignmentView.setText(text);
            assignmentView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            if (assignmentColor != null) {
                assignmentView.setTextColor(assignmentColor);
            }
        }
    }
}
