/*
 * A preference row that only logs each bind and gives its item view the card background that
 * matches its position in its preference group.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.cardlist.COUICardListHelper;
import com.garberex.appcompat.preference.COUIPreference;

import ipe.keyboard.IpeLog;

public final class PencilGestureTutorialPreference extends COUIPreference {
   public PencilGestureTutorialPreference(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PencilGestureTutorialPreference(Context context, AttributeSet attrs, int defStyleAttr) {
      // Both constructors end here with defStyleRes 0, so styling comes only from attrs and
      // defStyleAttr.
      super(context, attrs, defStyleAttr, 0);
   }

   @Override
   public final void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      IpeLog.logDebug("PencilGestureTutorialPreference", "onBindViewHolder");
      COUICardListHelper.setItemCardBackground(holder != null ? holder.itemView : null,
            COUICardListHelper.getPositionInGroup(this));
   }
}
