/*
 * Holds a fixed set of public static int fields that the static initializer fills in once, when
 * the class is first used. The private constructor means no instances are made, so the fields are
 * the whole use of the class. The fields are not final, so any code can overwrite them after
 * initialization.
 */
package coui.card.res;

public final class CardDimens {
    /**
     * Each field is assigned exactly once below, and reading one from outside first triggers class
     * initialization, so readers see that value rather than the default zero unless it has since
     * been overwritten.
     */
    public static int coui_component_card_button_first_top_margin;
    public static int coui_component_card_button_horizontal_margin_inner;
    public static int coui_component_card_button_horizontal_margin_outer;
    public static int coui_component_card_button_last_bottom_margin;
    public static int coui_component_card_entrance_large_horizontal_margin;
    public static int coui_component_card_entrance_large_top_margin;
    public static int coui_component_card_entrance_last_bottom_margin;
    public static int coui_component_card_entrance_small_horizontal_margin_inner;
    public static int coui_component_card_entrance_small_horizontal_margin_outer;
    public static int coui_component_card_entrance_small_top_margin_first;
    public static int coui_component_card_entrance_small_top_margin_other;
    public static int coui_component_card_instruction_anim_margin_end;
    public static int coui_component_card_instruction_content_fading_edge_length;
    public static int coui_component_card_instruction_content_height_complete;
    public static int coui_component_card_instruction_content_height_part;
    public static int coui_component_card_instruction_divider_width;
    public static int coui_component_card_instruction_margin_horizontal;
    public static int coui_component_card_instruction_summary_margin_top_large;
    public static int coui_component_card_instruction_summary_margin_top_small;

    /**
     * Private so the class is used only through its static fields.
     */
    private CardDimens() {
    }

    static {
        // The assignments run in a different order from the declarations. Still, the values form
        // one run of nineteen consecutive numbers that rise in declaration order, so no two fields
        // share a value.
        coui_component_card_button_first_top_margin = 2131165616;
        coui_component_card_button_last_bottom_margin = 2131165619;
        coui_component_card_entrance_small_top_margin_other = 2131165626;
        coui_component_card_entrance_small_top_margin_first = 2131165625;
        coui_component_card_entrance_large_top_margin = 2131165621;
        coui_component_card_entrance_last_bottom_margin = 2131165622;
        coui_component_card_button_horizontal_margin_inner = 2131165617;
        coui_component_card_button_horizontal_margin_outer = 2131165618;
        coui_component_card_entrance_small_horizontal_margin_inner = 2131165623;
        coui_component_card_entrance_small_horizontal_margin_outer = 2131165624;
        coui_component_card_entrance_large_horizontal_margin = 2131165620;
        coui_component_card_instruction_anim_margin_end = 2131165627;
        coui_component_card_instruction_content_fading_edge_length = 2131165628;
        coui_component_card_instruction_content_height_complete = 2131165629;
        coui_component_card_instruction_content_height_part = 2131165630;
        coui_component_card_instruction_divider_width = 2131165631;
        coui_component_card_instruction_margin_horizontal = 2131165632;
        coui_component_card_instruction_summary_margin_top_small = 2131165634;
        coui_component_card_instruction_summary_margin_top_large = 2131165633;
    }
}
