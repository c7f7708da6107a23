/*
 * Integer result codes for device operations: 0 to 10 for general outcomes such as success,
 * invalid parameters, IPC errors or timeouts, and a 200xx range for account, network and time
 * errors.
 */
package com.oplus.mydevices.sdk.constants;

public final class ResultCode {

  /**
   * 操作成功
   */
  public static final int SUCCESS = 0;

  /**
   * 操作失败
   */
  public static final int FAIL = 1;

  /**
   * 操作的参数非法
   */
  public static final int INVALID_PARAMS = 2;

  /**
   * 设备忙，操作繁忙
   */
  public static final int BUSY = 3;

  /**
   * 操作不可用，此时无法操作
   */
  public static final int UNAVAILABLE = 4;

  /**
   * 操作不支持
   */
  public static final int NOT_SUPPORT = 5;

  /**
   * 用户协议未同意操作失败
   */
  public static final int NOT_AGREE_USER_STATEMENT = 6;

  /**
   * IPC通信错误
   */
  public static final int IPC_ERROR = 7;

  /**
   * 连接已断开
   */
  public static final int DEAD_OBJECT_ERROR = 8;

  /**
   * 蓝牙未打开，请打开蓝牙后再试
   */
  public static final int BLUETOOTH_NOT_TURN_ON_ERROR = 9;

  /**
   * Response返回超时
   */
  public static final int RESPONSE_CODE_TIMEOUT = 10;

  // 通用错误码 200xx
  /**
   * 账号未登录或者登录态失效
   */
  public static final int ACCOUNT_INVALID = 20002;

  /**
   * 网络链接失败请检查网络是否异常
   */
  public static final int NETWORK_ERROR = 20001;

  /**
   * 时间获取异常
   */
  public static final int TIME_ERROR = 20006;

  /**
   * Private so the class is only a holder for constants, apart from the shared INSTANCE.
   */
  private ResultCode() { }

  /**
   * SUCCESS is the only zero code here; every other value listed above is nonzero.
   */
  public static final ResultCode INSTANCE = new ResultCode();
}
