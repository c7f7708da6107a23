/*
 * Static logging facade. Each level method (d, e, i, v, w, with or without a Throwable) appends
 * the current trace context to the message and passes it to the IULogger in logger when one is
 * set. It also passes the message to android.util.Log when no logger is set or keepLogcat is true.
 * A null message is dropped and 0 returned. The int returned is Logcat's result whenever Logcat
 * was written, else the custom logger's. Both fields are static state shared by every caller, and
 * the accessors at the end read and write those same fields.
 */
package com.oplus.utrace.sdk;

import android.util.Log;

import com.oplus.utrace.lib.NodeID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UTrace日志实现
 */
public final class ULog {
  /**
   * The only instance; it lets callers reach the instance accessor methods below, which work on
   * the static fields.
   */
  @NotNull public static final ULog INSTANCE = new ULog();
  /**
   * Matters only while logger is non-null: true sends every message to both sinks, false to the
   * custom logger alone.
   */
  public static boolean keepLogcat = true;
  /**
   * Null means every message goes to Logcat only.
   */
  @Nullable public static IULogger logger;

  public static final int d(@Nullable String tag, @Nullable String msg) {
    if (msg == null) {
      // Nothing is written to either sink for a null message; an empty string still passes through
      // and gets the trace suffix.
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    // The field is copied once so the null check and the call below use the same logger even if
    // the field is replaced in between.
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      // A null tag becomes "" for the custom logger but is handed to Log unchanged.
      ret = tmpLogger.d(tag != null ? tag : "", newMsg);
    }
    // This check reads the field again. When both sinks run, ret is overwritten by Log's result,
    // so the custom logger's return value is not returned.
    if (logger == null || keepLogcat) {
      ret = Log.d(tag, newMsg);
    }
    return ret;
  }

  /**
   * Same routing as d(tag, msg), with tr, which may be null, handed to both sinks.
   */
  public static final int d(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.d(tag != null ? tag : "", newMsg, tr);
    }
    if (logger == null || keepLogcat) {
      ret = Log.d(tag, newMsg, tr);
    }
    return ret;
  }

  /**
   * Error level; same null handling, tag rule and sink choice as d.
   */
  public static final int e(@Nullable String tag, @Nullable String msg) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.e(tag != null ? tag : "", newMsg);
    }
    if (logger == null || keepLogcat) {
      ret = Log.e(tag, newMsg);
    }
    return ret;
  }

  public static final int e(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.e(tag != null ? tag : "", newMsg, tr);
    }
    if (logger == null || keepLogcat) {
      ret = Log.e(tag, newMsg, tr);
    }
    return ret;
  }

  /**
   * Info level, routed exactly like d.
   */
  public static final int i(@Nullable String tag, @Nullable String msg) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.i(tag != null ? tag : "", newMsg);
    }
    if (logger == null || keepLogcat) {
      ret = Log.i(tag, newMsg);
    }
    return ret;
  }

  public static final int i(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.i(tag != null ? tag : "", newMsg, tr);
    }
    if (logger == null || keepLogcat) {
      ret = Log.i(tag, newMsg, tr);
    }
    return ret;
  }

  /**
   * Verbose level, routed exactly like d.
   */
  public static final int v(@Nullable String tag, @Nullable String msg) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.v(tag != null ? tag : "", newMsg);
    }
    if (logger == null || keepLogcat) {
      ret = Log.v(tag, newMsg);
    }
    return ret;
  }

  public static final int v(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.v(tag != null ? tag : "", newMsg, tr);
    }
    if (logger == null || keepLogcat) {
      ret = Log.v(tag, newMsg, tr);
    }
    return ret;
  }

  /**
   * Warning level, routed exactly like d.
   */
  public static final int w(@Nullable String tag, @Nullable String msg) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.w(tag != null ? tag : "", newMsg);
    }
    if (logger == null || keepLogcat) {
      ret = Log.w(tag, newMsg);
    }
    return ret;
  }

  public static final int w(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
    if (msg == null) {
      return 0;
    }
    int ret = 0;
    String newMsg = appendTraceContext(msg);
    IULogger tmpLogger = logger;
    if (tmpLogger != null) {
      ret = tmpLogger.w(tag != null ? tag : "", newMsg, tr);
    }
    if (logger == null || keepLogcat) {
      ret = Log.w(tag, newMsg, tr);
    }
    return ret;
  }

  /**
   * Returns msg unchanged when UTrace.getContext() is null, otherwise appends "
   * [traceID|parentSpan|currentSpan|package]". For "start" with trace ID T, no parent, current
   * span S and package P the result is "start [T|null|S|P]".
   */
  @NotNull
  public static String appendTraceContext(@NotNull String msg) {
    String newMsg = msg;

    UTraceContext ctx = UTrace.getContext();
    if (ctx != null) {
      NodeID parentNodeID = ctx.getParent$utrace_sdk_release();
      // A context with no parent gives a null spanID, which string concatenation writes as the
      // text null.
      String spanID = parentNodeID == null ? null : parentNodeID.getSpanID(true);

      String traceCtx = " [" + ctx.getTraceID$utrace_sdk_release() + '|' + spanID + '|' +
        ctx.getCurrent$utrace_sdk_release().getSpanID(true) + '|' + UTraceApp.getPkgName$utrace_sdk_release() + ']';
      newMsg = newMsg + traceCtx;
    }

    return newMsg;
  }

  /**
   * Instance accessors over the static fields; a value set through INSTANCE applies to every later
   * log call in the process.
   */
  public final boolean getMKeepLogcat$utrace_sdk_release() {
    return keepLogcat;
  }

  public final void setMKeepLogcat$utrace_sdk_release(boolean keepLogcat) {
    ULog.keepLogcat = keepLogcat;
  }

  @Nullable
  public final IULogger getMLogger$utrace_sdk_release() {
    return logger;
  }

  public final void setMLogger$utrace_sdk_release(@Nullable IULogger logger) {
    ULog.logger = logger;
  }
}
