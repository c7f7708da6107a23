/*
 * A preference row that does several things on each bind. It finds the pen background image and
 * sets it to startFoldResId when one is given. It hands the item view to bindCallback and styles
 * the row as a card by its group position. Fields set before a bind take effect at the next bind.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.cardlist.COUICardListHelper;
import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.ipemanager.btadsorb.ViewIds;

import app.guide.ViewCallback;

public final class CustomPreference extends COUIPreference {
   public ViewCallback bindCallback;
   public ImageView penBackground;
   /**
    * A drawable resource id for the pen background; null leaves the image that comes from the
    * layout.
    */
   public Integer startFoldResId;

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
      View emptyView = null;
      View found;
      if (holder != null) {
         found = holder.findViewById(ViewIds.pen_bg);
      } else {
         found = null;
      }

      // Null when the layout has no pen background or it is not an ImageView; the image step is
      // then skipped.
      this.penBackground = found instanceof ImageView ? (ImageView) found : null;
      Integer resId = this.startFoldResId;
      if (resId != null) {
         int resIdValue = resId.intValue();
         ImageView background = this.penBackground;
         if (background != null) {
            background.setImageResource(resIdValue);
         }
      }

      ViewCallback callback = this.bindCallback;
      if (callback != null) {
         // Called on every bind, not on a click, with the item view, or with null if the holder is
         // null.
         callback.onViewClicked(holder != null ? holder.itemView : null);
      }

      COUICardListHelper.setItemCardBackground(holder != null ? holder.itemView : emptyView,
            COUICardListHelper.getPositionInGroup(this));
   }
}
