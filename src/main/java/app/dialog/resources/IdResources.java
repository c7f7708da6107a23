/*
 * Holds 36 named int values in public static fields and nothing else; reading any field first
 * initializes the class, which assigns all of them. The fields are not final, so code may
 * overwrite them, and they cannot appear as switch case labels.
 */
package app.dialog.resources;

/**
 * Values rise strictly from 2131296340 to 2131297327, all above every DrawableResources value, so
 * none repeats a number in the other resource classes here. 2131296541, between customImageview
 * and customMessage, has no field.
 */
public final class IdResources {
    public static int alertTitle = 2131296340;
    public static int alert_title_scroll_view = 2131296341;
    public static int alertdialog_choice_icon = 2131296342;
    public static int body = 2131296385;
    public static int buttonPanel = 2131296426;
    public static int checkbox = 2131296453;
    public static int contentPanel = 2131296497;
    public static int coui_dialog_button_divider_1 = 2131296511;
    public static int coui_dialog_button_divider_2 = 2131296512;
    public static int coui_security_alert_dialog_checkbox = 2131296529;
    public static int coui_security_alertdialog_statement = 2131296530;
    public static int custom = 2131296539;
    public static int customImageview = 2131296540;
    public static int customMessage = 2131296542;
    public static int customPanel = 2131296543;
    public static int customTitle = 2131296544;
    public static int guide_tips_container = 2131296700;
    public static int guide_tips_description = 2131296701;
    public static int guide_tips_title = 2131296702;
    public static int input_first = 2131296735;
    public static int item_divider = 2131296745;
    public static int listPanel = 2131296819;
    public static int main_layout = 2131296875;
    public static int pager_item_im = 2131297005;
    public static int parentPanel = 2131297026;
    public static int progress = 2131297076;
    public static int progress_tips = 2131297080;
    public static int radio_button = 2131297083;
    public static int radio_layout = 2131297084;
    public static int rootView = 2131297114;
    public static int scrollView = 2131297133;
    public static int select_dialogx_listview = 2131297160;
    public static int summary_text2 = 2131297239;
    public static int text_layout = 2131297307;
    public static int title_template = 2131297321;
    public static int topPanel = 2131297327;

    private IdResources() {
    }
}
