/*
 * Switch preference whose row has an icon that reacts to clicks: on each bind it looks up the
 * img_icon view, keeps it in iconView and attaches a click listener built from this preference.
 */
package com.oplus.ipemanager.btfind.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.garberex.appcompat.tooltips.COUIToolTips;
import com.oplus.ipemanager.btfind.IdResources;

public final class ToolTipPreference extends COUISwitchPreference {
    public COUIToolTips toolTips;

    public ToolTipPreference(Context context) {
        this(context, null);
    }

    public ToolTipPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolTipPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ToolTipPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reset on every bind, since recycled holders can carry a different view; it stays null when
     * the layout has no img_icon or that view is not an ImageView.
     */
    public ImageView iconView;

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View findViewById = holder.findViewById(IdResources.img_icon);
        this.iconView = findViewById instanceof ImageView ? (ImageView) findViewById : null;
        if (iconView != null) {
            // With no icon, no listener is attached and clicks do nothing here.
            iconView.setOnClickListener(new com.garberex.appcompat.statement.a_2(this, 3));
        }
    }
}
