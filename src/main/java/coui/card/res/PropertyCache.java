/*
 * Exposes one static HashMap, created empty, that any class can reach.
 */
package coui.card.res;

import java.util.HashMap;

public abstract class PropertyCache {

   public static final HashMap cache = new HashMap(0);
}
