/*
 * Outcomes an add-trace call can report, one constant per case.
 */
package com.oplus.utrace.sdk.internal;

/**
 * 添加追踪时的返回结果
 */
public enum UTraceManager$AddTraceResult {
  OK,

  REJECT,

  TIMEOUT,

  NEED_REBIND,

  NO_CACHE;
}
