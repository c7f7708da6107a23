/*
 * Keyboard screen that binds the keyboard discovery-connect service through its view model and
 * updates that view model when a later intent names another keyboard. onCreate gets the
 * activity-scoped view model and gives it a weak reference to a holder of this activity and the
 * MAC. It then binds the service once, guarded by the model's serviceBound flag. onNewIntent
 * depends on onCreate having set viewModel, and it refreshes connect state, alias and charging
 * state through galsaTraInterface.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity;

import static ipe.keyboard.IpeLog.logDebug;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fileutil.AppContextHolder;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardGalsaTraViewModelFactory;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardGalsaTraViewModel;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;
import com.oplus.mydevices.sdk.compat.OLog;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class KeyboardGalsaTraActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public KeyboardGalsaTraViewModel viewModel;
    /** Held here: the view model keeps it only weakly. */
    public KeyboardActivityHolder activityHolder;
    public COUIBottomSheetDialogFragment panelFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        logDebug(String.valueOf("KeyboardGalsaTraActivity"), "onCreate");

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);

        // A missing extra becomes the text "null", because String.valueOf is applied to the
        // possibly null result.
        String macAddress = String.valueOf(getIntent().getStringExtra("keyboard_discovery_mac_addr"));

        // 初始化ViewModel
        {
            logDebug(String.valueOf("KeyboardGalsaTraActivity"), "initViewModel");
            // The factory is used only when no model exists yet for this activity; a recreated
            // activity gets the old model, and this MAC does not reach it.
            KeyboardGalsaTraViewModelFactory factory = new KeyboardGalsaTraViewModelFactory(AppContextHolder.getApplication(), macAddress);
            KeyboardGalsaTraViewModel orCreate =
                    new ViewModelProvider(this, factory).get(KeyboardGalsaTraViewModel.class);
            viewModel = orCreate;
            // Each onCreate replaces both the holder and the weak reference, so the model refers
            // to the current activity instance and not to a destroyed one.
            orCreate.viewRef = new WeakReference<>(activityHolder = new KeyboardActivityHolder(this, macAddress));
            // 绑定核心服务
            if (!orCreate.serviceBound) {
                logDebug("KeyboardGalsaTraViewModel", "bindCoreService");
                Intent intent = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT");
                intent.setPackage("com.oplus.ipemanager");
                // The flag lives on the model, which survives configuration changes, so a
                // recreated activity logs instead of binding again; it is set before bindService
                // is called.
                orCreate.serviceBound = true;
                ((IPeApplication) orCreate.getApplication()).bindService(intent, orCreate.serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                logDebug("KeyboardGalsaTraViewModel", "bindCoreService, service already bound");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        logDebug(String.valueOf("KeyboardGalsaTraActivity"), "onDestroy");
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        OLog.d(String.valueOf("KeyboardGalsaTraActivity"), "onConfigurationChanged, newConfig = " + configuration);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logDebug(String.valueOf("KeyboardGalsaTraActivity"), "onNewIntent");

        KeyboardGalsaTraViewModel model = viewModel;
        String newMac = intent.getStringExtra("ipe_keyboard_mac_addr");
        // The stored deviceAlias field is compared with the incoming MAC extra; two nulls compare
        // equal, and any other mismatch takes the new-keyboard branch.
        if (Objects.equals(model.deviceAlias, newMac)) {
            logDebug("KeyboardGalsaTraViewModel", "updateMac, same keyboard");
        } else {
            logDebug("KeyboardGalsaTraViewModel", "updateMac, new keyboard");
            // Assign first, because the lookups below query alias and charging state by model.deviceAlias.
            model.deviceAlias = newMac;
            // Re-sends the model's current connect state through updateConnectState after the
            // switch.
            model.updateConnectState(model.getConnectState());
            IKeyboardPanelInterface panelInterface = model.galsaTraInterface;
            String alias = panelInterface.getAlias(model.deviceAlias);
            // The alias is updated together with a flag saying whether the current connect state
            // counts as connected.
            model.updateAlias(alias, KeyboardGalsaTraViewModel.isKeyboardConnected(model.getConnectState()));
            IKeyboardPanelInterface chargingInterface = model.galsaTraInterface;
            // Charging state is read fresh for the new deviceAlias and pushed into the model.
            model.updateChargingState(chargingInterface.getChargingState(model.deviceAlias));
        }
    }
}
