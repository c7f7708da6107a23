/*
 * Opens the pencil discovery dialog and ties it to a shared GalsaTraViewModel. onCreate applies
 * the theme overlay and makes the activity's display density match the application's. It then
 * reads the pencil address and mode from the intent, gets the view model through a factory keyed
 * by that address, hands it a GalsaTraCallback and binds the core service once. The view model
 * keeps the state that outlives a recreated activity (bound flag, service connection, pencil
 * interface, current address), and onNewIntent can switch it to another pencil. The
 * "sp_key_connect_page_show" global setting is 1 from the end of onCreate until onDestroy writes
 * 0.
 */
package com.oplus.ipemanager.btadsorb.galsatra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.window.embedding.b_2;

import fileutil.AppContextHolder;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;
import com.oplus.mydevices.sdk.compat.OLog;

import collections.m_2;
import ipe.keyboard.IpeLog;
import settings.bridge.GlobalSettingsProxy;
import app.galsatra.ConnectViewModelFactory;
import app.galsatra.GalsaTraViewModel;

public final class GalsaTraActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; onNewIntent throws an uninitialized-property exception if it runs
     * while this is still null.
     */
    public GalsaTraViewModel viewModel;

    /**
     * Dismissed and set back to null in onDestroy; no code in this class assigns it, so it stays
     * null unless another class sets it.
     */
    public COUIBottomSheetDialogFragment bottomSheetFragment;

    /**
     * String.valueOf turns a missing extra into the four-letter text "null", so after onCreate
     * this is never a null reference, though it may fail the address check.
     */
    public String macAddress = "";

    public String discoveryMode = "";

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        OLog.d("DiscoveryDialogActivity", "onConfigurationChanged, newConfig = " + configuration);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IpeLog.logDebug("DiscoveryDialogActivity", "onCreate");
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
        float activityDensity = displayMetrics2.density;
        float appDensity = displayMetrics.density;
        // Align the activity's density with the application's density
        if (activityDensity != appDensity) {
            IpeLog.logDebug("DiscoveryDialogActivity", "normalizeDisplayDensity: " + activityDensity + " -> " + appDensity);
            float scaledDensity = displayMetrics2.scaledDensity;
            float density = displayMetrics2.density;
            // setTo copies every field of the activity metrics first, so width, height and the dpi
            // values stay as they were and only the three density fields change.
            DisplayMetrics displayMetrics3 = new DisplayMetrics();
            displayMetrics3.setTo(displayMetrics2);
            displayMetrics3.density = displayMetrics.density;
            displayMetrics3.densityDpi = displayMetrics.densityDpi;
            // Keeps the font scale: with activity density 3.0, scaledDensity 3.3 and application
            // density 2.75, the new scaledDensity is 3.3 / 3.0 * 2.75 = 3.025, still 1.1 times the
            // density.
            displayMetrics3.scaledDensity = (scaledDensity / density) * displayMetrics.density;
            // The configuration's densityDpi is changed too, so resources loaded after
            // updateConfiguration resolve their density qualifiers against the application's
            // density.
            Configuration configuration = getResources().getConfiguration();
            configuration.densityDpi = displayMetrics.densityDpi;
            getResources().updateConfiguration(configuration, displayMetrics3);
        }
        this.macAddress = String.valueOf(getIntent().getStringExtra("discovery_pencil_mac_addr"));
        this.discoveryMode = String.valueOf(getIntent().getStringExtra("discovery_mode"));
        boolean enabledFlag = PencilUtils.enabledFlag;
        // An invalid address is only reported; onCreate goes on and builds the view model and
        // binds the service with it.
        if (!PencilUtils.isValidMacAddress(this.macAddress)) {
            b_2.y("onCreate Invalid mac ", this.macAddress, "DiscoveryDialogActivity");
        }
        String str = this.macAddress;
        IpeLog.logDebug("DiscoveryDialogActivity", "initViewModel");
        IPeApplication iPeApplication = IPeApplication.instance;
        IPeApplication application = AppContextHolder.getApplication();
        // ViewModelProvider returns the instance already kept for this activity when there is one,
        // so the factory and its address are only used the first time the view model is created.
        GalsaTraViewModel galsaTraViewModel = new ViewModelProvider(this, new ConnectViewModelFactory(application, str)).get(GalsaTraViewModel.class);
        this.viewModel = galsaTraViewModel;
        // Replaced on every onCreate, so the view model points at the current activity and address
        // rather than at an earlier, destroyed instance.
        galsaTraViewModel.activity = new GalsaTraCallback(this, str);
        // The bound flag lives in the view model, so a recreated activity does not bind a second
        // time.
        if (!galsaTraViewModel.bound) {
            IpeLog.logDebug("GalsaTraViewModel", "bindCoreService");
            Intent intent = new Intent("com.oplus.ipemanager.btadsorb.DISCOVERY_CONNECT");
            intent.setPackage("com.oplus.ipemanager");
            galsaTraViewModel.bound = true;
            ((IPeApplication) galsaTraViewModel.getApplication()).bindService(intent, galsaTraViewModel.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            IpeLog.logDebug("GalsaTraViewModel", "bindCoreService, service already bound");
        }
        GlobalSettingsProxy.putInt(1, "sp_key_connect_page_show");
    }

    @Override
    public final void onDestroy() {
        // Only an attached fragment is dismissed; dismissAllowingStateLoss avoids the
        // IllegalStateException a plain dismiss raises after the activity's state has been saved.
        Fragment fragment = this.bottomSheetFragment;
        if (fragment != null && fragment.isAdded()) {
            COUIBottomSheetDialogFragment dialogFragment = this.bottomSheetFragment;
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
        this.bottomSheetFragment = null;
        super.onDestroy();
        IpeLog.logDebug("DiscoveryDialogActivity", "onDestroy");
        GlobalSettingsProxy.putInt(0, "sp_key_connect_page_show");
    }

    /**
     * Reads "ipe_pencil_mac_addr", a different key from the one onCreate reads. The view model
     * switches only when the new address is non-empty and valid.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IpeLog.logDebug("DiscoveryDialogActivity", "onNewIntent");
        // The view model must already exist from onCreate; a null value throws here.
        GalsaTraViewModel galsaTraViewModel = this.viewModel;
        String str = null;
        if (galsaTraViewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        if (intent != null) {
            str = intent.getStringExtra("ipe_pencil_mac_addr");
        }
        // areEqual compares with equals and allows null, so the same address only logs and leaves
        // every state untouched; a null extra with a non-null current address reaches the
        // invalid-address log.
        if (kotlin.jvm.internal.Intrinsics.areEqual(galsaTraViewModel.macAddress, str)) {
            IpeLog.logInfo("GalsaTraViewModel", "updateMac, same pencil " + m_2.t0(galsaTraViewModel.macAddress));
        } else {
            // An empty, missing or invalid new address falls through to the invalid-address log
            // below.
            if (str != null && str.length() != 0) {
                boolean enabledFlag = PencilUtils.enabledFlag;
                if (PencilUtils.isValidMacAddress(str)) {
                    IpeLog.logInfo("GalsaTraViewModel", "updateMac, new pencil " + m_2.t0(galsaTraViewModel.macAddress));
                    // The address changes first so that the connect state, alias and charging
                    // state below are all read for the new pencil.
                    galsaTraViewModel.macAddress = str;
                    galsaTraViewModel.updateConnectState(galsaTraViewModel.getConnectState());
                    // An IllegalArgumentException from the alias lookup is logged with the new
                    // address and does not stop the charging-state update; a missing pencil
                    // interface is not caught and still throws.
                    try {
                        IPencilPanelInterface iPencilPanelInterface = galsaTraViewModel.galsaTraInterface;
                        if (iPencilPanelInterface != null) {
                            String alias = iPencilPanelInterface.getAlias(galsaTraViewModel.macAddress);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias, "getAlias(...)");
                            galsaTraViewModel.updateAlias(alias, GalsaTraViewModel.isPencilConnect(galsaTraViewModel.getConnectState()));
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                            throw null;
                        }
                    } catch (IllegalArgumentException e) {
                        b_2.y("initStates: invalid macAddress: ", galsaTraViewModel.macAddress, "GalsaTraViewModel");
                    }
                    IPencilPanelInterface iPencilPanelInterface2 = galsaTraViewModel.galsaTraInterface;
                    if (iPencilPanelInterface2 != null) {
                        galsaTraViewModel.updateChargingState(iPencilPanelInterface2.getChargingState(galsaTraViewModel.macAddress));
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                }
            }
            b_2.y("Invalid newMacAddress ", str, "GalsaTraViewModel");
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        IpeLog.logDebug("DiscoveryDialogActivity", "onStop");
    }
}
