/*
 * Handler on the given Looper that turns two message codes into tasks on RecordWriter.executor, so
 * the work runs there rather than on the looper's thread: what 4097 submits ActionRunnable(7) and
 * 4098 submits ActionRunnable(6). Any other what value is ignored.
 */
package com.oplus.utrace.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oplus.ipemanager.btadsorb.keyboard.ActionRunnable;

import org.jetbrains.annotations.NotNull;

public final class TraceHandler extends Handler {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public TraceHandler(@NotNull Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(@NotNull Message msg) {
    int what = msg.what;
    switch(what) {
      case 4097:
        RecordWriter.executor.submit(new ActionRunnable(7));
        break;
      case 4098:
        RecordWriter.executor.submit(new ActionRunnable(6));
    }

  }
}
