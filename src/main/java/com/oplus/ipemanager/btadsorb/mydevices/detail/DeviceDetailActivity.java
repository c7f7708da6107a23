/*
 * Shows the detail page for one device. onCreate styles the status bar and toolbar. If the shared
 * MyDevicesHolder is not marked bound, it starts CoreService and binds to it through the
 * application context, using the holder's connection. It then takes the device address from the
 * launching intent and shows a DeviceDetailFragment for it, closing the screen if no address is
 * found. onDestroy unbinds that connection when the holder is marked bound.
 */
package com.oplus.ipemanager.btadsorb.mydevices.detail;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.devicedetail.DeviceDetailFragment;

import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.baselib.ui.capsule.impl.utils.DisplayUtil;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.mydevices.MyDevicesHolder;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.statistics.util.IntentUtils;

import fileutil.AppContextHolder;

import ipe.keyboard.IpeLog;

import collections.m_2;

import landeto.ServiceConnectionDispatcher;

public class DeviceDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IpeLog.logError("DeviceDetailActivity", "onCreate");
        DisplayUtil.Companion companion = DisplayUtil.Companion;
        companion.setStatusBarTransparentAndBlackFont(this);
        setContentView(LayoutIds.activity_mydevices_device_detail);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        COUIToolbar toolbar = (COUIToolbar) findViewById(ViewIds.toolbar);
        toolbar.setBackgroundColor(getColor(ColorResources.activity_bg));
        setSupportActionBar(toolbar);
        // The transparent status bar lets the layout start underneath it, so the main view is
        // pushed down by the bar's height; the cast requires the view's parent to be a
        // FrameLayout.
        View viewFindViewById = findViewById(ViewIds.pencil_ui_detail_main);
        if (viewFindViewById != null) {
            ((FrameLayout.LayoutParams) viewFindViewById.getLayoutParams()).topMargin = companion.getStatusBarHeight(this);
        }
        // Binding state lives in the process-wide holder, so every instance of this screen shares
        // it.
        MyDevicesHolder myDevicesHolder = (MyDevicesHolder) MyDevicesHolder.lazyInstance.getValue();
        // Binds only when the flag is exactly FALSE; a null flag also skips binding.
        if (kotlin.jvm.internal.Intrinsics.areEqual(myDevicesHolder.bound, Boolean.FALSE)) {
            // reads PencilUtils' static state before binding
            boolean pencilEnabled = PencilUtils.enabledFlag;
            Context context = AppContextHolder.context;
            ServiceConnectionDispatcher serviceConnectionDispatcher = myDevicesHolder.connection;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceConnectionDispatcher, "connection");
            Intent intent = new Intent(context, CoreService.class);
            intent.setAction("com.oplus.ipemanager.action.BATTERY_NOTIFY");
            intent.putExtra("bundle", new Bundle());
            // Because the service is started as well as bound, the unbind in onDestroy does not by
            // itself stop it.
            context.startService(intent);
            // Binds through the application context, so the binding outlives this activity and
            // onDestroy must unbind through that same context.
            context.bindService(intent, serviceConnectionDispatcher, Context.BIND_AUTO_CREATE);
        }
        Intent intent = getIntent();
        String string = null;
        // The address comes from the BluetoothDevice extra when there is one, otherwise from the
        // device_mac_info string; a null intent leaves it null.
        if (intent != null) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("device");
            if (bluetoothDevice != null) {
                string = bluetoothDevice.getAddress();
            } else {
                string = IntentUtils.getStringExtra(intent, "device_mac_info");
            }
        }
        // A null or empty address closes the screen before any fragment is added.
        if (TextUtils.isEmpty(string)) {
            IpeLog.logError("DeviceDetailActivity", "addFragment address is empty!");
            finish();
            return;
        }
        // The tag contains the address, so a fragment already restored for the same device is
        // reused instead of a new one being built.
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("DeviceDetailFragment" + string);
        Fragment fragmentInstantiate = findFragmentByTag;
        if (findFragmentByTag == null) {
            fragmentInstantiate = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), DeviceDetailFragment.class.getName());
        }
        fragmentInstantiate.setArguments(getIntent().getExtras());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionBeginTransaction = supportFragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost that the transaction may be lost on restore.
        fragmentTransactionBeginTransaction.replace(ViewIds.detail_fragment_container, fragmentInstantiate, "DeviceDetailFragment" + string).commitAllowingStateLoss();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MyDevicesHolder myDevicesHolder = (MyDevicesHolder) MyDevicesHolder.lazyInstance.getValue();
        // Unbinds only while the holder says bound and clears the flag first, so a later onDestroy
        // finds FALSE and skips the unbind.
        if (kotlin.jvm.internal.Intrinsics.areEqual(myDevicesHolder.bound, Boolean.TRUE)) {
            myDevicesHolder.bound = Boolean.FALSE;
            AppContextHolder.context.unbindService(myDevicesHolder.connection);
        }
    }
}
