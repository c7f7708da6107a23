/*
 * Gates keyboard work on the stored ipe_location_permission_state flag. If the flag is false, the
 * activity binds UIService; otherwise it starts and binds CoreService with the KEYBOARD_UPGRADE
 * action. The two CoreServiceConnection fields, built with 1 for UIService and 0 for CoreService,
 * also serve as markers that a bind was already issued. onDestroy unbinds both connections and
 * clears them together with the interface fields.
 */
package com.oplus.ipemanager.btfind.settings.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.d_2;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btfind.IDeviceConnectInterface;
import com.oplus.ipemanager.btfind.IIUIServiceControlInterface;
import com.oplus.ipemanager.btfind.UIService;

import logging.Logger;

import prefs.PreferenceUtils;

import connection.CoreServiceConnection;

public final class KeyboardSettingActivity extends AppCompatActivity {
    public static final int defaultFrom;
    public BluetoothDevice bluetoothDevice;
    public IDeviceConnectInterface deviceConnectInterface;
    public CoreServiceConnection coreServiceConnection;
    public CoreServiceConnection uiServiceConnection;
    /**
     * May be null when a second bind attempt reads it; in that case the notice dialog call is
     * skipped and the activity still finishes.
     */
    public IIUIServiceControlInterface uiServiceControl;

    static {
        defaultFrom = 0;
    }

    /**
     * The first call creates the connection before binding, so the field marks a bind in progress
     * before the service connects. A later call while that field is set does not rebind; it shows
     * the notice dialog through uiServiceControl if present and closes the activity.
     */
    private void bindUIServiceAndShowUserNotice() {
        Logger.v("KeyboardSettingActivity", "bindUIServiceAndShowUserNotice()");
        if (this.uiServiceConnection != null) {
            Logger.v("KeyboardSettingActivity", "UIService already binding, show dialog and finish");
            IIUIServiceControlInterface serviceControl = this.uiServiceControl;
            if (serviceControl != null) {
                serviceControl.showUserNoticeDialog();
            }
            finish();
            return;
        }
        this.uiServiceConnection = new CoreServiceConnection(this, 1);
        Intent intent = new Intent(this, UIService.class);
        CoreServiceConnection connection = this.uiServiceConnection;
        if (connection != null) {
            // BIND_AUTO_CREATE makes the system create UIService if it is not already running.
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        d_2.l(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        Logger.v("KeyboardSettingActivity", "onConfigurationChanged");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        Logger.v("KeyboardSettingActivity", "onCreate() this = " + this);
        try {
            Intent intent = getIntent();
            // extra_from is only logged, defaulting to 0 when absent; nothing else in onCreate
            // reads it.
            Logger.v("KeyboardSettingActivity", "getIntExtra extra_from = " + (intent != null ? Integer.valueOf(intent.getIntExtra("extra_from", 0)) : null));
        } catch (ClassCastException e) {
            Logger.v("KeyboardSettingActivity", "onCreate() e = " + e);
        }
        // The user notice has to be accepted before the core service is bound
        if (!PreferenceUtils.getBoolean(this, "ipe_location_permission_state")) {
            Logger.d("KeyboardSettingActivity", "User notice not agreed, showing user notice dialog first");
            bindUIServiceAndShowUserNotice();
        } else if (this.coreServiceConnection != null) {
            Logger.v("KeyboardSettingActivity", "Service already binding, skip");
        } else {
            this.coreServiceConnection = new CoreServiceConnection(this, 0);
            Intent intent = new Intent();
            // The same explicit-class Intent with the KEYBOARD_UPGRADE action is used for both
            // startService and bindService. Because the service is started and not only bound, it
            // can keep running after onDestroy unbinds.
            intent.setClassName(this, "com.oplus.ipemanager.btfind.CoreService");
            intent.setAction("com.oplus.ipemanager.action.KEYBOARD_UPGRADE");
            startService(intent);
            CoreServiceConnection connection = this.coreServiceConnection;
            if (connection != null) {
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.v("KeyboardSettingActivity", "onDestroy");
        // unbindService throws IllegalArgumentException for a connection that is not bound, so
        // each unbind is guarded and failures are only logged. The fields are nulled either way,
        // leaving the activity with no stale connection or interface.
        CoreServiceConnection coreConnection = this.coreServiceConnection;
        if (coreConnection != null) {
            try {
                unbindService(coreConnection);
            } catch (IllegalArgumentException e) {
                androidx.window.embedding.b_2.w("unbindService failed: service not bound: ", e.getMessage(), "KeyboardSettingActivity");
            } catch (IllegalStateException e) {
                androidx.window.embedding.b_2.w("unbindService failed: illegal state: ", e.getMessage(), "KeyboardSettingActivity");
            }
        }
        this.coreServiceConnection = null;
        this.deviceConnectInterface = null;
        CoreServiceConnection uiConnection = this.uiServiceConnection;
        if (uiConnection != null) {
            try {
                unbindService(uiConnection);
            } catch (IllegalArgumentException e) {
                androidx.window.embedding.b_2.w("unbindUIService failed: service not bound: ", e.getMessage(), "KeyboardSettingActivity");
            } catch (IllegalStateException e) {
                androidx.window.embedding.b_2.w("unbindUIService failed: illegal state: ", e.getMessage(), "KeyboardSettingActivity");
            }
        }
        this.uiServiceConnection = null;
        this.uiServiceControl = null;
    }

    /**
     * onPause, onResume and onStop only add logging to the default behavior.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Logger.v("KeyboardSettingActivity", "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.v("KeyboardSettingActivity", "onResume");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.v("KeyboardSettingActivity", "onStop()");
    }
}
