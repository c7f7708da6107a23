/*
 * Holds three style identifiers, the COUIHintRedDot widget style plus its Small and Stroke
 * variants.
 */
package resources;

public final class StyleRes {
    public static int Widget_COUI_COUIHintRedDot = 2131887450;
    public static int Widget_COUI_COUIHintRedDot_Small = 2131887451;
    public static int Widget_COUI_COUIHintRedDot_Stroke = 2131887452;

    private StyleRes() {
    }
}
