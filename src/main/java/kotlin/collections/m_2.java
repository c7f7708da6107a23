package kotlin.collections;

import android.app.Application;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import prefs.PreferenceUtils;

/**
 * The app's own helpers that sit in this class: the process-wide application context (a_3, set by
 * IPeApplication), masking of addresses and names for logs, the pencil firmware auto-update flags,
 * the hashed device-card ids of a MAC address, hex text of bytes and this process's name.
 */
public final class m_2 {
    /** The application context; null until IPeApplication.onCreate sets it. */
    public static Context a_3;

    /** Log tag of the utility helpers. */
    public static final String b = "IPeManager: Utils";

    static final String KEY_AUTO_UPDATE = "sp_key_unic_silent_upgrade_switch";
    static final String KEY_UPDATE_NOTICE = "sp_key_unic_update_notice_shown";

    private m_2() {
    }

    /** The text with its middle masked for logs: "AA:BB:CC:DD:EE:FF" gives "AA:BB:**:**:**:FF". */
    public static String t0(String text) {
        if (text == null || text.length() < 2) {
            return String.valueOf(text);
        }
        int keepHead = text.length() >= 8 ? 5 : 1;
        int keepTail = text.length() >= 8 ? 2 : 0;
        StringBuilder sb = new StringBuilder(text.substring(0, keepHead));
        for (int i = keepHead; i < text.length() - keepTail; i++) {
            sb.append(text.charAt(i) == ':' ? ':' : '*');
        }
        sb.append(text.substring(text.length() - keepTail));
        return sb.toString();
    }

    /** Whether pencil firmware updates install automatically (off unless the user turned it on). */
    public static boolean y0(Context context) {
        return PreferenceUtils.getBoolean(context, KEY_AUTO_UPDATE, false);
    }

    public static void s1(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, KEY_AUTO_UPDATE, enabled);
    }

    /** Whether a new-version notice for the pencil is being shown to the user. */
    public static void t1(Context context, boolean shown) {
        PreferenceUtils.putBoolean(context, KEY_UPDATE_NOTICE, shown);
    }

    /** The device-card id of a MAC address: SHA-256 of the upper-case address, as hex. */
    public static String r0(String mac) {
        return mac == null ? "" : sha256(mac.toUpperCase(Locale.ROOT));
    }

    /** The device-card id of a MAC address as written before: SHA-256 of the address as given. */
    public static String q0(String mac) {
        return mac == null ? "" : sha256(mac);
    }

    /** Lower-case hex text of the bytes. */
    public static String r(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte value : bytes) {
                sb.append(String.format(Locale.ROOT, "%02x", value & 0xff));
            }
        }
        return sb.toString();
    }

    /** This process's name. */
    public static String f() {
        return Application.getProcessName();
    }

    private static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return r(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
