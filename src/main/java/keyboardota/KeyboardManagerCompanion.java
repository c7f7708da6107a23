package keyboardota;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;

/**
 * The companion of KeyboardManager (KeyboardManager.Companion): hands out the one shared manager,
 * built on first use and kept in KeyboardManager.instance.
 */
public final class KeyboardManagerCompanion {

    public final KeyboardManager getInstance() {
        synchronized (KeyboardManagerCompanion.class) {
            if (KeyboardManager.instance == null) {
                KeyboardManager.instance = new KeyboardManager();
            }
            return KeyboardManager.instance;
        }
    }
}
