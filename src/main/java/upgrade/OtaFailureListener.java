package upgrade;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.ota.OtaResultSink;

import com.oplus.ipemanager.btadsorb.keyboard.AttrUris;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;

import ipe.keyboard.IpeLog;

import net.lorralin.AppContextHolder;

/**
 * Outcome of a Telink keyboard update. kind 1 wraps (KeyboardManager, Context) and reports to the
 * manager, the stored update result and the OTA UI; kind 0 wraps (OtaFailureListener, holder),
 * clears AppContextHolder.updating on failure and passes both events on.
 */
public final class OtaFailureListener implements OtaResultSink {
    public final Object first;
    public final Object second;
    public final int kind;

    public OtaFailureListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void start() {
        if (this.kind == 0) {
            ((OtaFailureListener) this.first).start();
            return;
        }
        IpeLog.logInfo("KeyboardManager", "Telink update started");
        report((KeyboardManager) this.first, (Context) this.second, "1", 1, 1);
    }

    @Override
    public void onFailure() {
        if (this.kind == 0) {
            AppContextHolder.updating = false;
            ((OtaFailureListener) this.first).onFailure();
            return;
        }
        IpeLog.logError("KeyboardManager", "Telink update failed");
        report((KeyboardManager) this.first, (Context) this.second, "2", 2, 3);
    }

    /** The same three places that UpdateCallback writes: manager, stored result, UI status. */
    private static void report(KeyboardManager manager, Context context, String status, int result, int uiStatus) {
        manager.upgradeStatus = status;
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Settings.System.putInt(resolver, "com.oplus.ipemanager_keyboard_update_result", result);
        resolver.notifyChange(AttrUris.assignmentUri, null);
        AppContextHolder.getOtaUiManager().onUpdateStatusChanged(context, uiStatus, false);
    }
}
