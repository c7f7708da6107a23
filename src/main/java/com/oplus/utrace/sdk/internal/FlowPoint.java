/*
 * Mutable counter for one flow-control key: the window being counted, the count in it, whether the
 * limit was passed, and which key source created it. OverflowChecker creates and updates these in
 * place.
 */
package com.oplus.utrace.sdk.internal;

public final class FlowPoint {
  /** 当前时间窗 */
  public long window;

  /** 当前时间窗内的日志计数 */
  public long flow;

  /** 当前时间窗内是否已超限 */
  public boolean overflow;

  /**
   * 标识流控类型
   * @see Overflow$FlowKeyFrom#ordinal()
   */
  public int index;

  /**
   * All four fields are compared, so two points are equal only while window, count, flag and index
   * all match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FlowPoint)) {
      return false;
    }

    FlowPoint other = (FlowPoint) o;
    if (this.window != other.window) {
      return false;
    }
    if (this.flow != other.flow) {
      return false;
    }
    if (this.overflow != other.overflow) {
      return false;
    }
    if (this.index != other.index) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = Long.hashCode(window);
    result = result * 31 + Long.hashCode(flow);
    result = result * 31 + (overflow ? 1 : 0);
    result = result * 31 + Integer.hashCode(index);
    return result;
  }

  @Override
  public String toString() {
    return "FlowPt(window=" + window + ", flow=" + flow + ", isOverflow=" + overflow + ", idx=" + index + ")";
  }
}
