/*
 * Plain preference row whose binding can be extended from outside: after the standard bind, an
 * optional viewBinder receives the row's root view, and the row then gets a card background
 * matched to its position in its group.
 */
package com.oplus.ipemanager.btfind.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.cardlist.COUICardListHelper;

import log.Logger;

public final class CustomPreference extends Preference {
    /**
     * Optional hook; when null, binding does only the standard work and the card background.
     */
    public ViewBinder viewBinder;
    public final String tag = "PencilOnlineFragment";

    public CustomPreference(Context context) {
        this(context, null);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Logger.log(this.tag, "onBindViewHolder");
        ViewBinder viewBinder = this.viewBinder;
        if (viewBinder != null) {
            // Called after super so the hook sees views already filled by the base bind; a null
            // holder passes null.
            viewBinder.bind(holder != null ? holder.itemView : null);
        }
        COUICardListHelper.setItemCardBackground(holder != null ? holder.itemView : null, COUICardListHelper.getPositionInGroup(this));
    }
}
