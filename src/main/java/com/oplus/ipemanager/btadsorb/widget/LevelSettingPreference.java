/*
 * A seek bar settings row for a level between minLevel and maxLevel, with optional texts under
 * each end. The bounds come from XML attributes, with defaults 0 and 10. A user drag stores the
 * new level in progress. When levelSettingObserver is set and its fragment has a context, the drag
 * also writes level minus 5 as the system pointer speed. That write goes straight to
 * Settings.System, or through an Epona call when system APIs are not usable. Each rebind restores
 * the seek bar from progress.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.cardlist.COUICardListHelper;
import com.garberex.appcompat.preference.COUIPreference;
import com.garberex.appcompat.seekbar.COUISectionSeekBar;
import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.StyleableIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineListener;

import collections.m_2;

import ipe.keyboard.IpeLog;

import compat.PlatformCheck;

public final class LevelSettingPreference extends COUIPreference implements COUISeekBar.OnSeekBarChangeListener {
   public TextView tvMinDesc;
   public TextView tvMaxDesc;
   public COUISectionSeekBar levelSeekBar;
   /**
    * The current level; only user drags change it, and each bind pushes it back into the seek bar.
    */
   public int progress;
   /**
    * Supplies the fragment, which must have a non-null context before the pointer speed is
    * written.
    */
   public PencilOnlineListener levelSettingObserver;
   public int maxLevel;
   public int minLevel;
   public final String minLevelText;
   public final String maxLevelText;

   public LevelSettingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.maxLevel = 10;
      this.minLevel = 0;
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.LevelSettingPreference, defStyleAttr, defStyleRes);
      // Missing attributes fall back to 0 and 10, the same values set just above.
      this.minLevel = array.getInt(StyleableIds.LevelSettingPreference_minLevel, 0);
      this.maxLevel = array.getInt(StyleableIds.LevelSettingPreference_maxLevel, 10);
      this.minLevelText = array.getString(StyleableIds.LevelSettingPreference_minDesc);
      this.maxLevelText = array.getString(StyleableIds.LevelSettingPreference_maxDesc);
      // The TypedArray is recycled once all four values are read.
      array.recycle();
      this.setLayoutResource(LayoutIds.layout_level_setting);
   }

   public LevelSettingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public LevelSettingPreference(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LevelSettingPreference(Context context) {
      this(context, null);
   }

   @Override
   public final void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      COUICardListHelper.setItemCardBackground(holder.itemView, COUICardListHelper.getPositionInGroup(this));
      this.tvMinDesc = (TextView) holder.findViewById(ViewIds.tv_min_desc);
      this.tvMaxDesc = (TextView) holder.findViewById(ViewIds.tv_max_desc);
      this.levelSeekBar = (COUISectionSeekBar) holder.findViewById(ViewIds.sb_level);
      // The listener is attached before max, min and progress are set, so any callbacks from those
      // calls arrive with fromUser false and change nothing.
      this.levelSeekBar.setOnSeekBarChangeListener(this);
      this.levelSeekBar.setMax(this.maxLevel);
      this.levelSeekBar.setMin(this.minLevel);
      String minText = this.minLevelText;
      // A null description leaves the text that comes from the layout.
      if (minText != null) {
         this.tvMinDesc.setText(minText);
      }

      String maxText = this.maxLevelText;
      if (maxText != null) {
         this.tvMaxDesc.setText(maxText);
      }

      this.levelSeekBar.setProgress(this.progress, false);
   }

   @Override
   public final void onProgressChanged(COUISeekBar seekBar, int level, boolean fromUser) {
      PencilOnlineListener listener = this.levelSettingObserver;
      if (fromUser) {
         this.progress = level;
      }
      // Only user drags write the setting and update the progress field.
      if (listener != null && fromUser) {
         Fragment fragment = listener.fragment;
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
         IpeLog.logDebug("PencilOnlineFragment", "onLevelChanged ,level = " + level);
         if (fragment.getContext() != null) {
            // level 0..10 maps to pointer speed -5..5
            int speed = level - 5;
            // The bounds allow -7..7. With the default range 0..10 the speed stays within -5..5;
            // for example, level 3 gives -2. A wider XML range can pass 7: level 13 gives 8, and
            // then only a warning is logged.
            if (speed >= -7 && speed <= 7) {
               IpeLog.logDebug("IPeManager: Utils", "setPointerSpeed speed = " + speed);
               // With system API access the value is written directly; otherwise an Epona request
               // to the Settings.System component carries the same key and value.
               if (PlatformCheck.canUseSystemApi()) {
                  Settings.System.putInt(Epona.getContext().getContentResolver(), "pointer_speed", speed);
               } else {
                  Response response = Epona.newCall(new Request.Builder().setComponentName("Settings.System")
                        .setActionName("putInt").withString("SETTINGS_KEY", "pointer_speed")
                        .withInt("SETTINGS_VALUE", speed).build()).execute();
                  if (response.isSuccessful()) {
                     response.getBundle().getBoolean("result");
                  }
               }
            } else {
               IpeLog.logWarn("IPeManager: Utils", "setPointerSpeed speed is out of range ,speed = " + speed);
            }
         }
      }
   }

   @Override
   public final void onStartTrackingTouch(COUISeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(COUISeekBar seekBar) {
   }
}
