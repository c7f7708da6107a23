/*
 * Holds nineteen public static int fields, each set to a distinct fixed value in the static
 * initializer, and a private constructor blocks instantiation.
 */
package coui.card.res;

public final class CardIds {
    public static int anim_container;
    public static int anim_title;
    public static int anim_view;
    public static int card_entrance_preference_layout;
    public static int container;
    public static int content_container;
    public static int description;
    public static int indicator;
    public static int large;
    public static int pager;
    public static int radio;
    public static int selector;
    public static int small;
    public static int summary;
    public static int summary_container;
    public static int tintAnyway;
    public static int tintByGlobalTheme;
    public static int tintNone;
    public static int title;

    /**
     * Private so the class serves only as a holder of static values.
     */
    private CardIds() {
    }

    static {
        // The three tint fields take consecutive values, and so do anim_container, anim_title and
        // anim_view in that order. The other values are spread apart, so no field should be
        // assumed to follow another.
        tintAnyway = 2131297315;
        tintByGlobalTheme = 2131297316;
        tintNone = 2131297317;
        large = 2131296782;
        small = 2131297184;
        anim_container = 2131296352;
        anim_view = 2131296354;
        indicator = 2131296732;
        pager = 2131297004;
        content_container = 2131296499;
        description = 2131296595;
        container = 2131296494;
        radio = 2131297082;
        title = 2131297318;
        summary_container = 2131297238;
        summary = 2131297237;
        selector = 2131297166;
        anim_title = 2131296353;
        card_entrance_preference_layout = 2131296438;
    }
}
