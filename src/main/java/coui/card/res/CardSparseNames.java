/*
 * Exposes one shared SparseArray whose single entry maps key 0 to "_all".
 */
package coui.card.res;

import android.util.SparseArray;

public abstract class CardSparseNames {
    public static final SparseArray names = new SparseArray(1);

    static {
        names.put(0, "_all");
    }
}
