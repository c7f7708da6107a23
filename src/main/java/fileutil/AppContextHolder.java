package fileutil;

import android.content.Context;
import com.oplus.ipemanager.btadsorb.IPeApplication;

/**
 * The one holder of the application context. IPeApplication sets it in attachBaseContext, before
 * anything else of the app runs.
 */
public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }

    public static IPeApplication getApplication() {
        return (IPeApplication) context;
    }
}
