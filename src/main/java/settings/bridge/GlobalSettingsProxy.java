/*
 * Writes integer and string values into Settings.Global. When PlatformCheck.canUseSystemApi() is
 * true, it writes directly through the content resolver of Epona's context. Otherwise it sends an
 * Epona request to the "Settings.Global" component, with the key under SETTINGS_KEY and the value
 * under SETTINGS_VALUE. Class loading first runs a static block that touches the
 * GlobalSettingsRefs handles, which also loads that class and its bindings before any put call.
 */
package settings.bridge;

import android.provider.Settings;
import android.util.Log;

import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;

import compat.PlatformCheck;

/**
 * store system global settings provider.
 *
 */
public abstract class GlobalSettingsProxy {
    static {
        // Any exception from the ref reads or the remote call is caught and logged under
        // "SettingsNative", so a failure here does not make class initialization fail.
        try {
            if (PlatformCheck.canUseSystemApi()) {
                // Both branches read the same two zen-mode refs; only the NTP value is fetched
                // differently.
                GlobalSettingsRefs.getZenModeImportantInterruptions().getWithException(null);
                GlobalSettingsRefs.getZenModeOff().getWithException(null);
                String ntpServer2 = (String) GlobalSettingsRefs.getNtpServer2().getWithException(null);
            } else {
                GlobalSettingsRefs.getZenModeImportantInterruptions().getWithException(null);
                GlobalSettingsRefs.getZenModeOff().getWithException(null);
                // Without system API access, the NTP value comes from the "initNtpServer2" action,
                // and the reply's "result" string is read only when the call succeeds.
                Response response = Epona.newCall(new Request.Builder()
                        .setComponentName("Settings.Global").setActionName("initNtpServer2").build()).execute();
                if (response.isSuccessful()) {
                    String result = response.getBundle().getString("result");
                }
            }
        } catch (Exception e) {
            Log.e("SettingsNative", e.toString());
        }
    }

    /**
     * 对{Settings.Global}进行putInt操作
     * @param value the value of key
     * @param name the settings key
     */
    public static void putInt(int value, String name) {
        // The system-API path writes straight to the provider and returns, so no request is built.
        if (PlatformCheck.canUseSystemApi()) {
            Settings.Global.putInt(Epona.getContext().getContentResolver(), name, value);
            return;
        }
        // The key travels as a string and the value as an int; the method returns void, so callers
        // never learn whether the write succeeded.
        Response response = Epona.newCall(new Request.Builder()
                .setComponentName("Settings.Global").setActionName("putInt")
                .withString("SETTINGS_KEY", name).withInt("SETTINGS_VALUE", value).build()).execute();
        if (response.isSuccessful()) {
            boolean result = response.getBundle().getBoolean("result");
        }
    }

    /**
     * 对{Settings.Global}进行putString操作
     * @param name the settings key
     * @param value the value of key
     */
    public static void putString(String name, String value) {
        // Arguments are (name, value), the reverse of putInt's (value, name); both are Strings
        // here, so swapped arguments still compile.
        if (PlatformCheck.canUseSystemApi()) {
            Settings.Global.putString(Epona.getContext().getContentResolver(), name, value);
            return;
        }
        Response response = Epona.newCall(new Request.Builder()
                .setComponentName("Settings.Global").setActionName("putString")
                .withString("SETTINGS_KEY", name).withString("SETTINGS_VALUE", value).build()).execute();
        if (response.isSuccessful()) {
            boolean result = response.getBundle().getBoolean("result");
        }
    }
}
