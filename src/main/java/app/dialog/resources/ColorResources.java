/*
 * Holds 37 named int values in public static fields and has no behaviour of its own; callers read
 * a field by name to get its number. The fields are not final, so they are assigned when the class
 * is first initialized, and any code can overwrite them later, with every reader then seeing the
 * new value. Because they are not compile-time constants, they cannot serve as case labels in a
 * switch.
 */
package app.dialog.resources;

/**
 * Values rise strictly in the listed order, from 2131101029 to 2131101728, so no two fields share
 * a number and each value maps back to one name. The whole range lies below every value in
 * DimensionResources, DrawableResources and IdResources.
 */
public final class ColorResources {
    public static int coui_alert_dialog_background_tint = 2131101029;
    public static int coui_alert_dialog_background_tint_dark = 2131101030;
    public static int coui_alert_dialog_button_color_pressed = 2131101031;
    public static int coui_alert_dialog_button_color_tiny = 2131101032;
    public static int coui_alert_dialog_button_text_color_tiny = 2131101033;
    public static int coui_alert_dialog_content_text_color = 2131101034;
    public static int coui_alert_dialog_content_text_color_dark = 2131101035;
    public static int coui_alert_dialog_content_text_color_light = 2131101036;
    public static int coui_alert_dialog_title_text_color = 2131101037;
    public static int coui_alert_dialog_title_text_color_dark = 2131101038;
    public static int coui_alert_dialog_title_text_color_light = 2131101039;
    /**
     * The numbers are not contiguous: 2131101039 is followed by 2131101052, and 2131101603 and
     * 2131101606 belong to no field, so a lookup by value must allow for a miss.
     */
    public static int coui_bottom_alert_dialog_button_text_color = 2131101052;
    public static int coui_bottom_alert_dialog_button_text_color_dark = 2131101053;
    public static int coui_bottom_alert_dialog_button_text_color_selector = 2131101054;
    public static int coui_bottom_alert_dialog_button_warning_color = 2131101055;
    public static int coui_bottom_alert_dialog_message_text_color_dark = 2131101056;
    public static int coui_bottom_alert_dialog_summary_text_color = 2131101057;
    public static int coui_bottom_alert_dialog_summary_text_color_selector = 2131101058;
    public static int coui_bottom_assignment_alert_dialog_button_text_color = 2131101059;
    public static int coui_bottom_assignment_alert_dialog_button_text_color_dark = 2131101060;
    public static int coui_bottom_assignment_alert_dialog_button_text_color_light = 2131101061;
    public static int coui_bottom_sheet_bottom_btn_text_color = 2131101062;
    public static int coui_center_alert_dialog_button_text_color = 2131101143;
    public static int coui_center_alert_dialog_button_text_color_dark = 2131101144;
    public static int coui_center_alert_dialog_button_text_color_light = 2131101145;
    public static int coui_delete_alert_dialog_button_focused_color = 2131101594;
    public static int coui_dialog_content_text_color_large = 2131101596;
    public static int coui_dialog_content_text_color_small = 2131101597;
    public static int coui_dialog_follow_hand_spot_shadow_color = 2131101598;
    public static int coui_dialog_list_background_color_above_blur = 2131101599;
    public static int coui_dialog_list_background_color_no_blur = 2131101600;
    public static int coui_dialog_list_blend_blur = 2131101601;
    public static int coui_dialog_list_blend_blur_dark = 2131101602;
    public static int coui_dialog_list_mix_blur = 2131101604;
    public static int coui_dialog_list_mix_blur_dark = 2131101605;
    public static int coui_dialog_title_text_color = 2131101607;
    public static int coui_progress_spinner_background_color = 2131101728;

    /**
     * Private and empty, so code outside the class cannot create an instance with new.
     */
    private ColorResources() {
    }
}
