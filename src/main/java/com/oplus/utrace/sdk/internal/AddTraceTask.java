/*
 * Holds the data of one trace record. When run, it builds a TraceRecord from that data and the
 * UTraceContextV2, then passes it to RecordWriter.addTrace. The fields are final and set in the
 * constructor, but context and the tags map are kept as references and read only when run
 * executes. Any failure is logged inside run and does not propagate.
 */
package com.oplus.utrace.sdk.internal;

import android.util.Log;

import com.oplus.utrace.lib.TraceRecord;
import com.oplus.utrace.lib.UTraceRecordV2$RecordType;
import com.oplus.utrace.lib.UTraceRecordV2$Status;
import com.oplus.utrace.sdk.UTraceContextV2;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** 写入一条追踪记录 */
public final class AddTraceTask implements Runnable {
  public final long startTime;
  public final long endTime;
  public final int resultCode;
  public final int priority;
  public final UTraceRecordV2$RecordType recordType;
  public final UTraceRecordV2$Status status;
  public final String spanName;
  public final String info;
  public final UTraceContextV2 context;
  public final Map tags;

  /**
   * Parameter order differs from both the field order and the TraceRecord argument order:
   * resultCode and priority are adjacent ints in TraceRecord but separated by spanName here, so
   * swapped arguments would still compile.
   */
  public AddTraceTask(@NotNull UTraceContextV2 context,
                      long startTime,
                      long endTime,
                      @NotNull UTraceRecordV2$Status status,
                      @NotNull UTraceRecordV2$RecordType recordType,
                      int resultCode,
                      @NotNull String spanName,
                      int priority,
                      @NotNull String info,
                      @NotNull Map tags) {
    this.context = context;
    this.status = status;
    this.spanName = spanName;
    this.startTime = startTime;
    this.endTime = endTime;
    this.info = info;
    this.resultCode = resultCode;
    this.priority = priority;
    this.recordType = recordType;
    this.tags = tags;
  }

  @Override
  public void run() {
    long startTime = this.startTime;
    long endTime = this.endTime;
    int resultCode = this.resultCode;
    int priority = this.priority;
    UTraceContextV2 myCtx = this.context;
    UTraceRecordV2$Status status = this.status;
    String spanName = this.spanName;
    String info = this.info;
    UTraceRecordV2$RecordType recordType = this.recordType;
    Map tags = this.tags;

    try {
      // Trace ID, current node and parent node are read from the context at run time; spanName is
      // not passed on by itself but combined with status into the context tags.
      TraceRecord addTrace = new TraceRecord(myCtx.getTraceID$utrace_sdk_release(), myCtx.getCurrent$utrace_sdk_release(),
        myCtx.getParent$utrace_sdk_release(), RecordWriter.buildContextTags(myCtx, status, spanName), startTime, endTime,
        status.getValue(), info, resultCode, priority, recordType.getValue(), myCtx.getSpanType$utrace_sdk_release(), tags);
      RecordWriter.addTrace(addTrace);
    } catch (Throwable e) {
      Log.e("UTrace.Sdk.Manager", "addTrace error: " + e.getMessage(), e);
    }
  }
}
