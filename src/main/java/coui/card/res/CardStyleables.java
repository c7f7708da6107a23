/*
 * Holds two int arrays and four int fields set in the static initializer: the entrance array gets
 * three values and the instruction array one.
 */
package coui.card.res;

public final class CardStyleables {
    public static int[] COUICardEntrancePreference;
    public static int[] COUICardInstructionPreference;
    public static int COUICardEntrancePreference_entranceCardType;
    public static int COUICardEntrancePreference_showSummary;
    public static int COUICardEntrancePreference_tintIcon;
    public static int COUICardInstructionPreference_instructionCardType;

    private CardStyleables() {
    }

    static {
        // tintIcon 2 and showSummary 1 fall inside the entrance array's index range, while the two
        // card-type fields are never assigned and keep the default 0.
        COUICardEntrancePreference_tintIcon = 2;
        int[] entranceAttrs = (new int[3]);
        entranceAttrs[0] = 2130969774;
        entranceAttrs[1] = 2130970453;
        entranceAttrs[2] = 2130970696;
        COUICardEntrancePreference = entranceAttrs;
        int[] instructionAttrs = (new int[1]);
        instructionAttrs[0] = 2130969953;
        COUICardEntrancePreference_showSummary = 1;
        COUICardInstructionPreference = instructionAttrs;
    }
}
