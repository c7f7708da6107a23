/*
 * Builds two lookup tables that turn line-join and line-cap enum constants into small fixed case
 * numbers, indexed by each constant's ordinal(), so a switch on these enums can branch on a stable
 * number. Both tables are filled once, in the static initializer, when the class loads; any slot
 * not assigned below stays 0.
 */
package anim.shape;

import com.oplus.anim.model.content.ShapeStroke$LineCapType;
import com.oplus.anim.model.content.ShapeStroke$LineJoinType;

public abstract class ShapeStrokeSwitchMap {
    public static final int[] $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineJoinType;
    public static final int[] $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineCapType;

    static {
        // The array is sized from values() so every ordinal has a slot; for example, if BEVEL has
        // ordinal 0, slot 0 holds 1.
        int[] imageList1 = new int[ShapeStroke$LineJoinType.values().length];
        $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineJoinType = imageList1;
        // Each assignment has its own try, so a NoSuchFieldError for one constant that the loaded
        // enum lacks leaves only that slot at 0 while the remaining slots still get filled.
        try {
            imageList1[ShapeStroke$LineJoinType.BEVEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineJoinType[ShapeStroke$LineJoinType.MITER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineJoinType[ShapeStroke$LineJoinType.ROUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] imageList0 = new int[ShapeStroke$LineCapType.values().length];
        $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineCapType = imageList0;
        try {
            imageList0[ShapeStroke$LineCapType.BUTT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineCapType[ShapeStroke$LineCapType.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$oplus$anim$model$content$ShapeStroke$LineCapType[ShapeStroke$LineCapType.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
