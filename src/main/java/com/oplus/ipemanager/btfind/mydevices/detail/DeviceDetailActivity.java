/*
 * Hosts the detail page for one Bluetooth device. onCreate sets up the toolbar, the status-bar
 * offset, the divider and the window colours. It then starts and binds CoreService through the
 * shared DeviceDetailViewModel, guarded by a check of the view model's isBound flag, and places a
 * DeviceDetailFragment keyed by the device address. onDestroy undoes that binding, so isBound, the
 * connection and the callback binder are state the two methods share. A system fold-mode setting
 * is read at creation and on each configuration change to lock the page to portrait, and without a
 * usable address the activity finishes instead of showing a fragment.
 */
package com.oplus.ipemanager.btfind.mydevices.detail;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.baselib.ui.capsule.impl.utils.DisplayUtil;
import com.oplus.ipemanager.btfind.ColorRes;
import com.oplus.ipemanager.btfind.CoreService;
import com.oplus.ipemanager.btfind.DiscoveryServiceConnection;
import com.oplus.ipemanager.btfind.IUIPageCallback;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.LayoutRes;
import com.oplus.ipemanager.btfind.mydevices.DeviceDetailViewModel;
import com.oplus.ipemanager.btfind.net.FirmwareUpdateChecker;
import com.oplus.statistics.util.IntentUtils;

import devicedetail.DeviceDetailFragment;

import logging.Logger;

public class DeviceDetailActivity extends AppCompatActivity {

    /**
     * Runs on each configuration change the activity handles itself and re-reads
     * oplus_system_folding_mode, so a value of 0 requests portrait again. Any other value,
     * including the -1 default when the setting is absent, leaves the requested orientation as it
     * was, even a portrait lock set earlier.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int fodeMode = Settings.Global.getInt(getContentResolver(), "oplus_system_folding_mode", -1);
        Logger.i("DeviceDetailActivity",
                "get screen fold mode " + fodeMode);
        if (fodeMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.w("DeviceDetailActivity", "onCreate");
        e_2.N(this);
        // This is the same fold-mode check as in onConfigurationChanged, applied before the layout
        // is set.
        int fodeMode = Settings.Global.getInt(getContentResolver(), "oplus_system_folding_mode", -1);
        Logger.i("DeviceDetailActivity",
                "get screen fold mode " + fodeMode);
        if (fodeMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(LayoutRes.activity_mydevices_device_detail);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        setSupportActionBar((COUIToolbar) findViewById(IdResources.toolbar));
        View pencil_ui_detail_main = findViewById(IdResources.pencil_ui_detail_main);
        if (pencil_ui_detail_main != null) {
            // Push the content below the status bar
            ViewGroup.LayoutParams layoutParams = pencil_ui_detail_main.getLayoutParams();
            // The cast requires the view's parent to be a FrameLayout; any other parent layout
            // would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform has no status_bar_height dimen, so the top
            // margin then falls back to 0 instead of failing the lookup.
            layoutParams2.topMargin = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        }
        View findViewById = findViewById(IdResources.divider);
        if (findViewById != null) {
            if (DisplayUtil.Companion.isDisplayAreaMiddleAndLarge(this)) {
                // The divider shows only on middle and large display areas.
                findViewById.setVisibility(View.VISIBLE);
            } else {
                findViewById.setVisibility(View.GONE);
            }
        }
        getWindow().setBackgroundDrawableResource(ColorRes.activity_bg);
        Window window = getWindow();
        window.setStatusBarColor(getColor(ColorRes.activity_bg));
        // The view model is one lazily created instance, so its isBound flag and connection are
        // shared with onDestroy and with any other open instance of this page.
        DeviceDetailViewModel deviceDetailViewModel = (DeviceDetailViewModel) DeviceDetailViewModel.lazyInstance.getValue();
        if (d_2.c(deviceDetailViewModel.isBound, Boolean.FALSE)) {
            // Start and bind the core service for this page
            Context context = FirmwareUpdateChecker.context;
            // If the shared context is null, onCreate ends here with an exception, before the
            // service is started or any fragment is added.
            if (context == null) {
                d_2.M("context");
                throw null;
            }
            DiscoveryServiceConnection connection = deviceDetailViewModel.connection;
            d_2.l(connection, "connection");
            // Binding goes through FirmwareUpdateChecker.context rather than this activity, which
            // is why onDestroy unbinds through that same context.
            Intent intent = new Intent(context, (Class<?>) CoreService.class);
            intent.setAction("com.oplus.ipemanager.ACTION.SERVICE.SETTING_ACTIVITY");
            Bundle bundle = new Bundle();
            intent.putExtra("bundle", bundle);
            context.startService(intent);
            // startService comes first so the service keeps running
            // after this page unbinds.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        String strStringExtra = null;
        // The address comes from a parcelable BluetoothDevice under "device", otherwise from the
        // "device_mac_info" string extra; any exception while reading leaves it null.
        if (getIntent() != null) {
            try {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) getIntent().getParcelableExtra("device");
                if (bluetoothDevice != null) {
                    strStringExtra = bluetoothDevice.getAddress();
                } else {
                    strStringExtra = IntentUtils.getStringExtra(getIntent(), "device_mac_info");
                }
            } catch (Exception unused) {
            }
        }
        // A null or empty address finishes the activity, but the navigation bar colour below is
        // still set in both branches.
        if (TextUtils.isEmpty(strStringExtra)) {
            Logger.w("DeviceDetailActivity", "addFragment address is empty!");
            finish();
        } else {
            // The tag includes the address, so each device gets its own tag and a recreated
            // activity finds the fragment it had for that device instead of creating a new one.
            Fragment fragmentFindFragmentByTag = getSupportFragmentManager().findFragmentByTag("DeviceDetailFragment" + strStringExtra);
            if (fragmentFindFragmentByTag == null) {
                fragmentFindFragmentByTag = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), DeviceDetailFragment.class.getName());
            }
            // The fragment receives all of the activity's extras, so it can read the same "device"
            // or "device_mac_info" value used above.
            fragmentFindFragmentByTag.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the transaction proceed even after state has been
            // saved, at the cost that it may be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().replace(IdResources.detail_fragment_container, fragmentFindFragmentByTag, "DeviceDetailFragment" + strStringExtra).commitAllowingStateLoss();
        }
        Window window2 = getWindow();
        window2.setNavigationBarColor(getColor(ColorRes.activity_bg));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DeviceDetailViewModel deviceDetailViewModel = (DeviceDetailViewModel) DeviceDetailViewModel.lazyInstance.getValue();
        // Only a bound view model is torn down. isBound is cleared first so that another page's
        // onDestroy skips the unbind, then the callback binder is unregistered before the service
        // connection is released.
        if (d_2.c(deviceDetailViewModel.isBound, Boolean.TRUE)) {
            deviceDetailViewModel.isBound = Boolean.FALSE;
            IUIPageCallback iUIPageCallback = deviceDetailViewModel.uiPageCallback;
            if (iUIPageCallback != null) {
                iUIPageCallback.unregisterIPencilUIManagerCbBinder(deviceDetailViewModel.callbackBinder);
            }
            Context context = FirmwareUpdateChecker.context;
            if (context != null) {
                context.unbindService(deviceDetailViewModel.connection);
            } else {
                // A null shared context throws here, after isBound has already been set to FALSE.
                d_2.M("context");
                throw null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
