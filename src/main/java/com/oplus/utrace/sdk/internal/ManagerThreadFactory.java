/*
 * Every thread it creates is named UTrace.Sdk.Manager, the same tag these classes log under.
 */
package com.oplus.utrace.sdk.internal;

import java.util.concurrent.ThreadFactory;

public final class ManagerThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "UTrace.Sdk.Manager");
  }
}
