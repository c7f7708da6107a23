/*
 * Schedules and cancels the silent upgrade job as unique WorkManager work, named by the caller.
 * scheduleWork first makes sure a WorkManager instance exists. It then enqueues a 24-hour periodic
 * request whose first run is delayed to the next 03:00, as computed by delayUntilThreeAm, and
 * observes that request's WorkInfo. observedWorkInfo keeps one observed LiveData per work name, so
 * scheduling a name again drops the old observer.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.window.embedding.b_2;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import collections.m_2;

import ipe.keyboard.IpeLog;

public abstract class SilentOtaWorkScheduler {
   /**
    * Keyed by work name; holds the LiveData last observed for that name so its observers can be
    * removed when the name is scheduled again.
    */
   private static final Map<String, LiveData> observedWorkInfo = new HashMap<>();

   public static void cancelWork(String workName) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workName, "workName");
      Context context = m_2.a_3;
      if (context != null) {
         try {
            // Checking for an existing instance skips the cancel when WorkManager was never set
            // up, instead of letting getInstance fail.
            if (androidx.work.impl.WorkManagerImpl.getInstance() == null) {
               IpeLog.logInfo("SilentOtaManager", "WorkManager not initialized, skip cancel");
            } else {
               WorkManager.getInstance(context).cancelUniqueWork(workName);
               IpeLog.logInfo("SilentOtaManager", "cancelWork: ".concat(workName));
            }
         } catch (IllegalStateException e) {
            b_2.y("cancelWork error: ", e.getMessage(), "SilentOtaManager");
         }
      }
   }

   /** Milliseconds from now until the next 03:00. */
   public static long delayUntilThreeAm() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      calendar.set(Calendar.HOUR_OF_DAY, 3);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      // Compared with a fresh now: at 22:30 today's 03:00 has passed, so a day is added and the
      // delay is about 4.5 hours (16,200,000 ms); at 01:00 it stays today, about 7,200,000 ms.
      if (calendar.before(Calendar.getInstance())) {
         // Adding to DAY_OF_YEAR keeps the 03:00 wall-clock time across month and year ends.
         calendar.add(Calendar.DAY_OF_YEAR, 1);
      }

      long delay = calendar.getTimeInMillis() - System.currentTimeMillis();
      IpeLog.logInfo("SilentOtaManager", "delay=" + delay + " ms");
      return delay;
   }

   public static void scheduleWork(Class worker, String workName) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workName, "workName");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "worker");
      IpeLog.logInfo("SilentOtaManager", "scheduleWork workName=" + workName + ", class=" + worker.getName());
      Context context = m_2.a_3;
      if (context != null) {
         Object result;
         try {
            Context applicationContext = context.getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            result = WorkManager.getInstance(applicationContext);
         } catch (Throwable t) {
            // A failed lookup is kept as a kotlin Result failure; only that case leads to the
            // initialization below.
            result = kotlin.ResultKt.createFailure(t);
         }
         // WorkManager is not ready yet: initialize it with a default configuration
         Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
         if (error != null) {
            b_2.y("WorkManager not initialized, attempting initialization. Error: ",
                  error.getMessage(), "SilentOtaManager");
            Context applicationContext = context.getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            WorkManager.initialize(applicationContext, new Configuration.Builder().build());
         }
      }

      try {
         Context appContext = m_2.a_3;
         if (appContext != null) {
            WorkRequest.Builder<PeriodicWorkRequest.Builder, PeriodicWorkRequest> builder = new PeriodicWorkRequest.Builder(worker,
                  24L, TimeUnit.HOURS);
            builder.setInitialDelay(delayUntilThreeAm(), TimeUnit.MILLISECONDS);
            builder.setConstraints(new Constraints.Builder().setRequiresDeviceIdle(false).build());
            PeriodicWorkRequest request = builder.build();
            WorkManager.getInstance(appContext)
                  .enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.UPDATE, request);
            IpeLog.logInfo("SilentOtaManager", "scheduleWork success, workName=" + workName + ", id=" + request.getId());
            LiveData workInfoLiveData = WorkManager.getInstance(appContext).getWorkInfoByIdLiveData(request.getId());
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            WorkInfoLogger callback = new WorkInfoLogger(request);
            // Each call replaces the previous observer of the same work, scoped to the process lifecycle.
            LiveData previous = observedWorkInfo.put(workName, workInfoLiveData);
            if (previous != null) {
               // removeObservers(owner) drops every observer that the process owner added to the
               // old LiveData.
               previous.removeObservers(owner);
            }
            // LiveData.observe must run on the main thread; from another thread it throws
            // IllegalStateException, which the catch below logs after the work has already been
            // enqueued.
            workInfoLiveData.observe(owner, new DelegatingObserver(12, callback));
         }
      } catch (IllegalStateException e) {
         IpeLog.logError("SilentOtaManager", "scheduleWork error: " + e);
      }
   }
}
