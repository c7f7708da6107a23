/*
 * A preference row whose assignment TextView text color can be set at any time. The color is
 * stored in assignmentColor and applied at once if a view is bound. It is applied again on every
 * bind, so it also reaches views that are created later.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.ipemanager.btadsorb.ViewIds;

import ipe.keyboard.IpeLog;

public final class COUIAssignmentPreference extends COUIPreference {
   /**
    * The last bound TextView, or null before the first bind or when the layout's assignment view
    * is missing or is not a TextView.
    */
   public TextView assignmentView;
   /**
    * Null until setAssignmentColor is first called; while it is null, a bind leaves the color that
    * comes from the layout.
    */
   public Integer assignmentColor;
   public final String tag;

   public COUIAssignmentPreference(Context context) {
      super(context);
      this.tag = "COUIAssignmentPreference";
   }

   public COUIAssignmentPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.tag = "COUIAssignmentPreference";
   }

   public COUIAssignmentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.tag = "COUIAssignmentPreference";
   }

   public COUIAssignmentPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.tag = "COUIAssignmentPreference";
   }

   @Override
   public final void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      TextView textView = null;
      View found;
      if (holder != null) {
         found = holder.findViewById(ViewIds.assignment);
      } else {
         found = null;
      }
      if (found instanceof TextView) {
         textView = (TextView) found;
      }

      // Replaced on each bind so that later setAssignmentColor calls reach the current view.
      this.assignmentView = textView;
      IpeLog.logDebug(this.tag, "onBindViewHolder " + textView);
      Integer color = this.assignmentColor;
      if (color != null) {
         int colorValue = color.intValue();
         TextView view = this.assignmentView;
         if (view != null) {
            view.setTextColor(colorValue);
         }
      }
   }

   @Override
   public final void setAssignmentColor(int color) {
      // Stored before anything else so that a later bind still applies it.
      this.assignmentColor = color;
      IpeLog.logDebug(this.tag, "setAssignmentColor " + this.assignmentView);
      TextView view = this.assignmentView;
      if (view != null) {
         view.setTextColor(color);
      }
   }
}
