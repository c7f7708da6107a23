package settings.bridge;

import android.provider.Settings;

import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;

import compat.PlatformCheck;

/**
 * Writes Settings.Secure: directly when the app may use the system API, else through Epona. The
 * Secure twin of GlobalSettingsProxy.putInt; the value comes before the key.
 */
public final class SecureSettingWriter {
    private SecureSettingWriter() {
    }

    public static boolean putInt(int value, String name) {
        if (PlatformCheck.canUseSystemApi()) {
            return Settings.Secure.putInt(Epona.getContext().getContentResolver(), name, value);
        }
        Response response = Epona.newCall(new Request.Builder()
                .setComponentName("Settings.Secure").setActionName("putInt")
                .withString("SETTINGS_KEY", name).withInt("SETTINGS_VALUE", value).build()).execute();
        return response.isSuccessful() && response.getBundle().getBoolean("result");
    }
}
