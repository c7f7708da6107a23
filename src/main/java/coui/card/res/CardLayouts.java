/*
 * Holds eight public static int fields filled once by the static initializer, with a private
 * constructor so the class is never instantiated.
 */
package coui.card.res;

public final class CardLayouts {
    public static int coui_component_card_button_preference;
    public static int coui_component_card_entrance_preference_type_large;
    public static int coui_component_card_entrance_preference_type_small;
    public static int coui_component_card_instruction_anim;
    public static int coui_component_card_instruction_description_page;
    public static int coui_component_card_instruction_preference;
    public static int coui_component_card_instruction_selector;
    public static int coui_component_card_instruction_selector_page;

    private CardLayouts() {
    }

    static {
        // The eight values are consecutive and rise in declaration order, although the assignments
        // below run in another order, and each field gets its own value.
        coui_component_card_button_preference = 2131492928;
        coui_component_card_instruction_preference = 2131492933;
        coui_component_card_entrance_preference_type_large = 2131492929;
        coui_component_card_entrance_preference_type_small = 2131492930;
        coui_component_card_instruction_selector = 2131492934;
        coui_component_card_instruction_anim = 2131492931;
        coui_component_card_instruction_description_page = 2131492932;
        coui_component_card_instruction_selector_page = 2131492935;
    }
}
