/*
 * A settings row that shows a battery level. Callers set power and charging and call
 * notifyChanged; the rebind then copies both values into the LinkBatteryView from the battery
 * level layout.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.cardlist.COUICardListHelper;
import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.baselib.ui.batteryview.LinkBatteryView;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.ViewIds;

public final class BatteryLevelPreference extends COUIPreference {
   /**
    * Passed as is to LinkBatteryView.setPower on every bind; changing it alone shows nothing until
    * a rebind.
    */
   public int power = 0;
   public boolean charging = false;
   public LinkBatteryView linkBattery = null;

   public BatteryLevelPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.setLayoutResource(LayoutIds.setting_battery_level_show);
   }

   public BatteryLevelPreference(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public BatteryLevelPreference(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   // Public, so the page's level and charging updates can ask for a rebind.
   @Override
   public void notifyChanged() {
      super.notifyChanged();
   }

   @Override
   public final void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      // The card background follows this row's position in its preference group.
      COUICardListHelper.setItemCardBackground(holder.itemView, COUICardListHelper.getPositionInGroup(this));
      // The layout set in the constructor must contain this view; the cast and the calls below
      // assume it is present. The view is kept in linkBattery after the bind.
      linkBattery = (LinkBatteryView) holder.findViewById(ViewIds.lbv_battery_level);
      linkBattery.setPower(this.power);
      linkBattery.setIsCharging(this.charging);
   }
}
