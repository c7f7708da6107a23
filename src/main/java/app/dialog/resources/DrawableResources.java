/*
 * Holds 17 named int values in public static fields, with no methods. They are set when the class
 * initializes and, not being final, can be reassigned and cannot be used as switch case labels.
 */
package app.dialog.resources;

public final class DrawableResources {
    public static int coui_alert_bottom_dialog_corner_button_background = 2131231278;
    public static int coui_alert_dialog_background = 2131231279;
    public static int coui_alert_dialog_background_rotate = 2131231280;
    public static int coui_alert_dialog_builder_background = 2131231281;
    public static int coui_alert_dialog_builder_bottom_background = 2131231282;
    public static int coui_alert_dialog_builder_rotate_background = 2131231283;
    public static int coui_alert_dialog_item_background = 2131231284;
    public static int coui_alert_dialog_tiny_background = 2131231285;
    public static int coui_alert_dialog_tiny_builder_background = 2131231286;
    public static int coui_alertdialog_button_background = 2131231287;
    public static int coui_alertdialog_content_background = 2131231288;
    public static int coui_alertdialog_content_full_background = 2131231289;
    public static int coui_alertdialog_list_area = 2131231290;
    public static int coui_alertdialog_title_bar = 2131231291;
    /**
     * The first 14 values run unbroken from 2131231278 to 2131231291. The last three, 2131231299,
     * 2131231333 and 2131231369, are spaced apart, though their order still follows the names.
     */
    public static int coui_bottom_alert_dialog_bg = 2131231299;
    public static int coui_center_alert_dialog_bg = 2131231333;
    public static int coui_free_bottom_alert_dialog_background = 2131231369;

    private DrawableResources() {
    }
}
