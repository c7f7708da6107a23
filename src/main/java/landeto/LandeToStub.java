package landeto;

import android.os.Binder;

/**
 * Only the static marker is used. Reading it forces this class to initialize.
 */
public abstract class LandeToStub extends Binder implements LandeToServiceInterface {
    // reading this field makes sure the class has been initialized
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }
}
