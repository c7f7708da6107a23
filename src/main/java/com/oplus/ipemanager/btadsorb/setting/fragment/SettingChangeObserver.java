package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.util.SilentOtaController;

import collections.m_2;

import ipe.keyboard.IpeLog;

/**
 * One observer type serves two settings, chosen by kind.
 */
public final class SettingChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    // kind 0: target is a PencilOnlineFragment; otherwise a SilentOtaController
    public SettingChangeObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        int kind = this.kind;
        Object target = this.target;
        // Any kind other than 0 takes the silent OTA path, so the target must then be a
        // SilentOtaController.
        switch (kind) {
            case 0:
                ((PencilOnlineFragment) target).updateCursorSensitivity();
                return;
            default:
                // The change is ignored when no context is available. The switch state is read
                // fresh on every change, and selfChange is not used.
                Context context = m_2.a_3;
                if (context != null) {
                    boolean enabled = PencilUtils.isSilentOtaEnabled(context);
                    SilentOtaController silentOtaController = (SilentOtaController) target;
                    IpeLog.logInfo("SilentOtaManager", "[" + silentOtaController.workName + "] switch changed, enabled=" + enabled);
                    if (enabled) {
                        silentOtaController.startSilentOta();
                        return;
                    } else {
                        silentOtaController.stopSilentOta(true);
                        return;
                    }
                }
                return;
        }
    }
}
