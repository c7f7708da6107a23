/*
 * Integer codes telling the STA whether to show nothing, a panel or a capsule; the class holds
 * only constants.
 */
package com.oplus.mydevices.sdk.constants;

/**
 * STA胶囊扩展
 */
public final class CapsuleShowType {

  /**
   * 控制STA不展示
   */
  public static final int SHOW_UNKNOWN = 0;

  /**
   * 控制STA展示面板
   */
  public static final int SHOW_PANEL = 1;

  /**
   * 控制STA展示胶囊
   */
  public static final int SHOW_CAPSULE = 2;

  private CapsuleShowType() {
  }

  public static final CapsuleShowType INSTANCE = new CapsuleShowType();

}
