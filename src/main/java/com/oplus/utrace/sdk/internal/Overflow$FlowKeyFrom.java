/*
 * Chooses the record field that checkOverflow takes its key from; the ordinal is stored in
 * FlowPoint.index.
 */
package com.oplus.utrace.sdk.internal;

enum Overflow$FlowKeyFrom {
  SPAN_NAME,
  ERROR_CODE,
  ERROR_INFO
}
