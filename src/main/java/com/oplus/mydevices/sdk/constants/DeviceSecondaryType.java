/*
 * Secondary device type codes grouped by numeric range: 1000s for headset kinds, 2000s for
 * Bluetooth device subtypes such as A2DP, car or flash, and 3000s for four- and two-wheel
 * vehicles.
 */
package com.oplus.mydevices.sdk.constants;

/**
 * 设备第二分类类型
 */
public final class DeviceSecondaryType {

  /**
   * 耳机未识别类型
   */
  public static final int HEADSET_UNKNOWN = 1000;

  //耳机第二分类类型
  /**
   * 颈带类耳机
   */
  public static final int HEADSET_NECK = 1001;

  /**
   * 音箱类耳机
   */
  public static final int HEADSET_SPEAKER = 1002;

  /**
   * tws耳机
   */
  public static final int HEADSET_TWS = 1003;

  /**
   * 带有琥珀胶囊手机扩展kit的tws耳机
   */
  public static final int HEADSET_TWS_WITH_MULTIFUNCTION = 1004;

  /**
   * 不带有琥珀胶囊手机扩展kit的tws耳机
   */
  public static final int HEADSET_TWS_WITHOUT_MULTIFUNCTION = 1005;

  //A2DP第二分类类型
  /**
   * 蓝牙耳机子类型
   */
  public static final int BT_DEVICE_HEADSET = 2000;

  /**
   * 蓝牙A2DP子类型
   */
  public static final int BT_DEVICE_A2DP = 2001;

  /**
   * 蓝牙车机子类型
   */
  public static final int BT_DEVICE_CAR = 2002;

  /**
   * 蓝牙遥控器子类型
   */
  public static final int BT_DEVICE_HANDLE = 2003;

  /**
   * 蓝牙镁光灯子类型
   */
  public static final int BT_DEVICE_FLASH = 2004;

  // 车机第二分类类型
  /**
   * 四轮车类型
   */
  public static final int DEVICE_CAR_FOUR_WHEEL = 3001;

  /**
   * 两轮车类型
   */
  public static final int DEVICE_CAR_TWO_WHEEL = 3002;

  /**
   * The private constructor leaves INSTANCE below as the only object; all codes are static and
   * readable without it.
   */
  private DeviceSecondaryType() {
  }

  public static final DeviceSecondaryType INSTANCE = new DeviceSecondaryType();

}
