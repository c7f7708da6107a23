/*
 * Two boolean resource IDs, stored as mutable static int fields in a class that cannot be
 * instantiated.
 */
package resource.ids;

/**
 * 说明：布尔资源 ID 常量。
 */
public final class BoolIds {
  private BoolIds() {}

  public static int is_dialog_preference_immersive = 2131034125;
  public static int list_status_white_enabled = 2131034131;
}
