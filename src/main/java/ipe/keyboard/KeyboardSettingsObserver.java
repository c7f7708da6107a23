package ipe.keyboard;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.ota.task.DebugLog;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardSilentOtaWorker;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.util.SilentOtaWorkScheduler;

import collections.m_2;

import prefs.PreferenceUtils;

/**
 * One observer class serves three settings, and mode decides which onChange branch reacts.
 */
public final class KeyboardSettingsObserver
        extends ContentObserver {
    // 0: debug flag, 1: silent upgrade switch, 2: cached settings value
    public  int mode;

    public KeyboardSettingsObserver() {
        super(null);
        this.mode = 2;
    }

    public KeyboardSettingsObserver(int mode, Handler handler) {
        super(handler);
        this.mode = mode;
    }

    public KeyboardSettingsObserver(int value) {
        this();
        this.mode = 2;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.mode) {
            case 0:
                super.onChange(selfChange);
                Log.d("OplusLog_IPe", "selfChange = " + selfChange + "  OPLUS_DEBUG = " + IpeLog.debugEnabled);
                // The old flag is read before readDebugFlag runs, because that call overwrites
                // debugEnabled itself. Listeners are visited only when the value actually changed.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(IpeLog.debugEnabled, IpeLog.readDebugFlag())) {
                    IpeLog.debugEnabled = IpeLog.readDebugFlag();
                    for (Object obj : IpeLog.listeners) {
                        DebugLog.trace(obj);
                    }
                }
                return;
            case 1:
                Context context = m_2.a_3;
                // Without a context neither the switch nor the stored device can be read, so the
                // change is ignored.
                if (context == null) {
                    return;
                }
                boolean enabled = PencilUtils.isSilentUpgradeSwitchOn(context);
                IpeLog.logInfo("KeyboardManager",
                        "silent upgrade switch changed, enabled=" + enabled);
                // While the updating flag is "1", the switch change is ignored and any scheduled
                // work is left as it is.
                if (kotlin.jvm.internal.Intrinsics.areEqual(KeyboardManager.Companion.getInstance().getUpdatingFlag(), "1")) {
                    IpeLog.logInfo("KeyboardManager", "firmware updating, skip");
                    return;
                }
                String deviceModel = PreferenceUtils.getString(context, "sp_key_keyboard_device_name", "");
                kotlin.jvm.internal.Intrinsics.checkNotNull(deviceModel);
                // An empty stored name means no keyboard. Nothing is scheduled or cancelled.
                if (deviceModel.length() == 0) {
                    IpeLog.logInfo("KeyboardManager", "no keyboard connected, skip");
                    return;
                }
                boolean isPogoPin = KeyboardUtils.isPogoPinKeyboard(deviceModel);
                // Pogo-pin and Bluetooth keyboards use separate work tags, so cancelling one never
                // touches the other's job.
                String workTag = isPogoPin
                        ? "pogopin_keyboard_silent_ota_work"
                        : "bluetooth_keyboard_silent_ota_work";
                if (!enabled) {
                    SilentOtaWorkScheduler.cancelWork(workTag);
                    return;
                }
                // Pogo-pin keyboards are checked through the node helper, Bluetooth ones by device
                // model.
                boolean canUpdate = isPogoPin
                        ? KeyboardNodeHelper.hasNewFirmware()
                        : KeyboardUtils.isUpdateAvailable(deviceModel);
                if (canUpdate) {
                    SilentOtaWorkScheduler.scheduleWork(KeyboardSilentOtaWorker.class, workTag);
                    return;
                } else {
                    IpeLog.logInfo("KeyboardManager", "no new version, skip scheduling");
                    return;
                }
            default:
                super.onChange(selfChange);
                return;
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Only mode 2 reloads the cache here. Other modes go to super, which calls
        // onChange(boolean), where modes 0 and 1 are handled.
        switch (this.mode) {
            case 2:
                settings.SettingsCache.value = settings.SettingsCache.load();
                return;
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }
}
