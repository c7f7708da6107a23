/*
 * Rate-limits trace records per key with counters in fixed time windows. checkOverflow derives a
 * key according to Overflow$FlowKeyFrom and looks up a FlowControlConfig for it in
 * SdkConfig.config.flowControls. It counts in a FlowPoint kept per key in cache. A record with no
 * key or no matching config is allowed.
 */
package com.oplus.utrace.sdk.internal;

import android.util.LruCache;

import com.oplus.utrace.lib.FlowControlConfig;
import com.oplus.utrace.lib.TraceRecord;
import com.oplus.utrace.lib.UTraceRecordV2$RecordType;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.text.x_2;

import org.json.JSONException;

public final class OverflowChecker {
  public final LruCache lruCache = new LruCache<>(100);

  /** 按匹配键存放流控计数 */
  public final HashMap<String, FlowPoint> cache = new HashMap<>();

  /**
   * 流控检查，若流控超限，返回 false
   * @param addTrace 待写入的日志
   * @param from 流控匹配键的来源
   * @return 如果判断流控超限，返回 false，否则返回 true
   */
  public final boolean checkOverflow(TraceRecord addTrace, Overflow$FlowKeyFrom from) throws JSONException {
    // 无流控配置时直接放行
    SdkConfig.refreshIfExpired();
    // Returns before any key is built, so no FlowPoint is created while the config has no entries.
    if (SdkConfig.config.flowControls.isEmpty()) {
      return true;
    }

    String key;
    switch (from) {
      case SPAN_NAME:
        // 名称带括号时取括号内的内容作为匹配键
        String spanName = addTrace.spanName;
        int idxLParen = x_2.Y1(spanName, '(', 0, 6);
        int idxRParen = x_2.Y1(spanName, ')', 0, 6);
        // The key is the text between the parentheses only when the '(' index is from 1 to
        // length-2, the ')' index is from 1 to length-1 and ')' comes after '('. Otherwise the
        // whole name is the key.
        if (idxLParen > 0 && idxLParen < spanName.length() - 1 && idxRParen > 0 && idxRParen < spanName.length()
            && idxRParen > idxLParen) {
          // If the indexes found are 4 and 8 in the 9-character name load(img), the key is img.
          key = spanName.substring(idxLParen + 1, idxRParen);
        } else {
          key = spanName;
        }
        break;
      case ERROR_CODE:
        // Only ERROR records get a key; any other type leaves key null and is allowed without
        // counting.
        if (addTrace.recordType == UTraceRecordV2$RecordType.ERROR.getValue()) {
          long errorCode = addTrace.errorCode;
          key = String.valueOf(errorCode);
        } else {
          key = null;
        }
        break;
      case ERROR_INFO:
        String errorInfo;
        if (addTrace.recordType == UTraceRecordV2$RecordType.ERROR.getValue()) {
          errorInfo = addTrace.info;
        } else {
          errorInfo = null;
        }
        key = errorInfo;
        if (key != null) {
          // 取第一个被错误信息包含的配置键
          SdkConfig.refreshIfExpired();
          // When several configured keys match, the first one in keySet iteration order wins; if
          // none match, key becomes null and the record passes.
          Iterator iterator = SdkConfig.config.flowControls.keySet().iterator();
          String element = null;
          while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            if (x_2.M1(errorInfo, candidate, false)) {
              element = candidate;
              break;
            }
          }
          key = element;
        }
        break;
      default:
        // Reached only if a constant is added to Overflow$FlowKeyFrom without a case here.
        throw new f5.g_2();
    }

    String matchKey = key;
    FlowControlConfig flowConfig;
    if (matchKey == null) {
      flowConfig = null;
    } else {
      SdkConfig.refreshIfExpired();
      flowConfig = (FlowControlConfig) SdkConfig.config.flowControls.get(matchKey);
    }

    if (flowConfig == null) {
      return true;
    }

    // Keys from different sources share entries: error code 42 and span name 42 count against one
    // FlowPoint, whose index keeps the source that created it.
    FlowPoint flowPoint = this.cache.get(matchKey);
    if (flowPoint == null) {
      flowPoint = new FlowPoint();
      flowPoint.window = 0L;
      flowPoint.flow = 0L;
      flowPoint.overflow = false;
      flowPoint.index = from.ordinal();
      this.cache.put(matchKey, flowPoint);
    }

    // Windows are epoch milliseconds divided by windowMillis, so they align to the epoch, not to
    // the first record; a windowMillis of 0 throws ArithmeticException here.
    long currentWindow = System.currentTimeMillis() / flowConfig.windowMillis;
    // 仅求值，结果未使用
    from.toString();
    flowPoint.toString();
    flowConfig.toString();
    // A new window resets the count to 1 and allows the record, even when maxFlow is 0.
    if (currentWindow != flowPoint.window) {
      flowPoint.window = currentWindow;
      flowPoint.flow = 1L;
      flowPoint.overflow = false;
      return true;
    }

    // With maxFlow 3, calls one to three in a window pass with flow 1, 2, 3. The fourth raises
    // flow to 4 and is rejected. Later calls in that window are rejected here without
    // incrementing, so flow stops at maxFlow + 1.
    if (flowPoint.flow > flowConfig.maxFlow) {
      flowPoint.overflow = true;
      return false;
    }

    flowPoint.flow = flowPoint.flow + 1;
    if (flowPoint.flow > flowConfig.maxFlow) {
      flowPoint.overflow = true;
      return false;
    }

    return true;
  }
}
