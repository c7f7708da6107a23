/*
 * Holds one static Android Context for other code to read.
 */
package app.context;

import android.content.Context;

public abstract class AppContext {
    public static Context context;
}
