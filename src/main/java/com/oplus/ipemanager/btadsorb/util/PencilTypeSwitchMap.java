/*
 * Maps each PencilType ordinal to a fixed case number for switch statements: first generation is
 * 1, second generation is 2 and second generation lite is 3. Any other constant keeps 0. A
 * constant that is absent at run time is skipped through its caught NoSuchFieldError.
 */
package com.oplus.ipemanager.btadsorb.util;

import com.oplus.ipemanager.btadsorb.data.PencilType;

public abstract class PencilTypeSwitchMap {
   public static final int[] $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType;

   static {
      int[] mapping = new int[PencilType.values().length];
      try {
         mapping[PencilType.FIRST_GENERATION_PENCIL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[PencilType.SECOND_GENERATION_PENCIL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[PencilType.SECOND_GENERATION_PENCIL_LITE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$oplus$ipemanager$btadsorb$data$PencilType = mapping;
   }
}
