/*
 * Holds one device event code, for pen tip wear data, as a constant.
 */
package com.oplus.mydevices.sdk.constants;

public final class DeviceEventCode {

  /**
   * 设备笔尖磨损数据
   */
  public static final int EVENT_CODE_PEN_TIP_WEAR = 1;

  private DeviceEventCode() {
  }

  public static final DeviceEventCode INSTANCE = new DeviceEventCode();

}
