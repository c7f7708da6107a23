/*
 * Holds a four-entry int array and index constants into it; for example, couiScrollbars is 3 and
 * so selects the array's last entry.
 */
package coui.fastscroller.res;

public final class COUIRecyclerViewStyleable {
    public static int[] COUIRecyclerView = {2130969291, 2130969318, 2130969319, 2130969320};
    public static int COUIRecyclerView_couiScrollbarSize = 1;
    public static int COUIRecyclerView_couiScrollbarThumbVertical = 2;
    public static int COUIRecyclerView_couiScrollbars = 3;
    public static int COUIRecyclerView_couiRecyclerViewEnableVibrator = 0;

    private COUIRecyclerViewStyleable() {
    }
}
