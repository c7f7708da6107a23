package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import keepalive.KeepAliveHelper;
import collections.m_2;
import protect.SelfProtectUtils;

/**
 * Runnable that toggles self-protection for the BleManager. Type 0 removes protection, and any
 * other value starts it.
 */
public final class SelfProtectTask implements Runnable {
    public final int type;
    public final BleManager manager;

    public SelfProtectTask(BleManager bleManager, int type) {
        this.type = type;
        this.manager = bleManager;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        BleManager bleManager = this.manager;
        // Each branch catches the same three exceptions twice. The inner handlers cover the
        // protect calls, while the outer ones cover the version check and the context read. Every
        // failure is logged and swallowed, so run() never throws these.
        switch (taskType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleManager, "this$0");
                try {
                    boolean isTiramisuOrLater = PencilUtils.isTiramisuOrLater();
                    Context context = bleManager.context;
                    try {
                        // On Android 13 (Tiramisu) or later, KeepAliveHelper state 0 clears
                        // protection. Earlier versions use SelfProtectUtils instead.
                        if (isTiramisuOrLater) {
                            KeepAliveHelper.setProtectState(context, 0);
                        } else {
                            SelfProtectUtils.getInstance(context).removeProtect();
                        }
                    } catch (IllegalArgumentException e) {
                        b_2.y("removeSelfProtect IllegalArgumentException: ", e.getMessage(), "BleManager");
                    } catch (SecurityException e) {
                        b_2.y("removeSelfProtect SecurityException: ", e.getMessage(), "BleManager");
                    } catch (IllegalStateException e) {
                        b_2.y("removeSelfProtect IllegalStateException: ", e.getMessage(), "BleManager");
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    b_2.y("removeSelfProtect IllegalArgumentException: ", e.getMessage(), "BleManager");
                    return;
                } catch (SecurityException e) {
                    b_2.y("removeSelfProtect SecurityException: ", e.getMessage(), "BleManager");
                    return;
                } catch (IllegalStateException e) {
                    b_2.y("removeSelfProtect IllegalStateException: ", e.getMessage(), "BleManager");
                    return;
                }

            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleManager, "this$0");
                try {
                    boolean isTiramisuOrLater = PencilUtils.isTiramisuOrLater();
                    Context context = bleManager.context;
                    try {
                        // On Android 13 or later, KeepAliveHelper state 1 enables protection.
                        // Earlier versions schedule the SelfProtectUtils task.
                        if (isTiramisuOrLater) {
                            KeepAliveHelper.setProtectState(context, 1);
                        } else {
                            SelfProtectUtils.getInstance(context).scheduleProtectTask();
                        }
                    } catch (IllegalArgumentException e) {
                        b_2.y("startSelfProtect IllegalArgumentException: ", e.getMessage(), "BleManager");
                    } catch (SecurityException e) {
                        b_2.y("startSelfProtect SecurityException: ", e.getMessage(), "BleManager");
                    } catch (IllegalStateException e) {
                        b_2.y("startSelfProtect IllegalStateException: ", e.getMessage(), "BleManager");
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    b_2.y("startSelfProtect IllegalArgumentException: ", e.getMessage(), "BleManager");
                    return;
                } catch (SecurityException e) {
                    b_2.y("startSelfProtect SecurityException: ", e.getMessage(), "BleManager");
                    return;
                } catch (IllegalStateException e) {
                    b_2.y("startSelfProtect IllegalStateException: ", e.getMessage(), "BleManager");
                    return;
                }
        }
    }
}
