package debugflag;

import java.lang.reflect.Method;

/**
 * The system's debug-log switch: the system property persist.sys.assert.panic, read through the
 * platform's SystemProperties.
 */
public final class DebugProperty {
    static final String KEY = "persist.sys.assert.panic";

    private DebugProperty() {
    }

    public static Boolean isEnabled() throws ReflectiveOperationException {
        Method getBoolean = Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class);
        return (Boolean) getBoolean.invoke(null, KEY, false);
    }
}
