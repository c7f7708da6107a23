/*
 * A plain androidx preference that looks up the pen background view in its layout on each bind and
 * checks that it is an ImageView; nothing else about the row changes.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.ipemanager.btadsorb.ViewIds;

public final class PenBgDefaultPreference extends Preference {
   public PenBgDefaultPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      View found;
      // A null holder is tolerated and finds no view.
      if (holder != null) {
         found = holder.findViewById(ViewIds.pen_bg);
      } else {
         found = null;
      }

      if (found instanceof ImageView) {
         ImageView penBackground = (ImageView) found;
      }
   }
}
