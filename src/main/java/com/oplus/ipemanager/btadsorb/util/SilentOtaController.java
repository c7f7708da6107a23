/*
 * Runs the silent upgrade work for one named job. startSilentOta registers a settings observer on
 * the silent upgrade switch key under both the System and Global tables. It then schedules the
 * periodic KeyboardSilentOtaWorker through SilentOtaWorkScheduler, unless the switch reads off.
 * stopSilentOta always cancels the named work and can either keep or drop the observer. The
 * observerRegistered flag keeps registration and unregistration to one each.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardSilentOtaWorker;
import com.oplus.ipemanager.btadsorb.setting.fragment.SettingChangeObserver;

import collections.m_2;

import ipe.keyboard.IpeLog;

public final class SilentOtaController {
   /**
    * Set true by a successful register in startSilentOta and cleared by a successful unregister in
    * stopSilentOta; a failed unregister leaves it true.
    */
   public boolean observerRegistered;
   public final String workName;
   public final Class workerClass;
   public final SettingChangeObserver switchObserver;

   public SilentOtaController(String workName) {
      this.workName = workName;
      this.workerClass = KeyboardSilentOtaWorker.class;
      Handler handler = new Handler(Looper.getMainLooper());
      // The observer gets a handler on the main looper and a reference back to this controller.
      this.switchObserver = new SettingChangeObserver(this, handler, 1);
   }

   public final void stopSilentOta(boolean keepObserver) {
      String workName = this.workName;
      SilentOtaWorkScheduler.cancelWork(workName);
      // With keepObserver true only the work is cancelled, so the switch stays observed.
      if (!keepObserver && observerRegistered) {
         Context context = m_2.a_3;
         if (context != null) {
            try {
               context.getContentResolver().unregisterContentObserver(switchObserver);
               observerRegistered = false;
               IpeLog.logInfo("SilentOtaManager", "[" + workName + "] switch observer unregistered");
            } catch (IllegalArgumentException e) {
               IpeLog.logError("SilentOtaManager", "[" + workName + "] unregisterSwitchObserver error: " + e.getMessage());
            }
         }
      }
   }

   public final void startSilentOta() {
      String workName = this.workName;
      IpeLog.logInfo("SilentOtaManager", "startSilentOtaWorker workName=" + workName);
      SettingChangeObserver observer = this.switchObserver;
      // Registering only while the flag is false stops repeated starts from adding the same
      // observer twice.
      if (!observerRegistered) {
         Context context = m_2.a_3;
         if (context != null) {
            try {
               ContentResolver resolver = context.getContentResolver();
               resolver.registerContentObserver(Settings.System.getUriFor("sp_key_ipe_keyboard_silent_upgrade_switch"),
                     true, observer);
               resolver.registerContentObserver(Settings.Global.getUriFor("sp_key_ipe_keyboard_silent_upgrade_switch"),
                     true, observer);
               observerRegistered = true;
               IpeLog.logInfo("SilentOtaManager", "[" + workName + "] switch observer registered (System+Global)");
            } catch (IllegalArgumentException e) {
               IpeLog.logError("SilentOtaManager",
                     "[" + workName + "] registerSwitchObserver invalid argument: " + e.getMessage());
            }
         }
      }
      Context context = m_2.a_3;
      // A null context skips this check, so scheduling is still attempted; scheduleWork reads the
      // same context and then enqueues nothing.
      if (context != null && !PencilUtils.isSilentUpgradeSwitchOn(context)) {
         IpeLog.logInfo("SilentOtaManager", "[" + workName + "] switch OFF, skip scheduling, observer registered");
         return;
      }
      SilentOtaWorkScheduler.scheduleWork(workerClass, workName);
   }
}
