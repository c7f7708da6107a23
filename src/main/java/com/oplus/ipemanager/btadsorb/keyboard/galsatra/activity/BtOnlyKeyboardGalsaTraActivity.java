/*
 * Keyboard screen that binds the keyboard discovery-connect service in the com.oplus.ipemanager
 * package through its view model, then keeps that view model in step with the keyboard named by
 * later intents. onCreate gets the activity-scoped view model, points its viewRef at a fresh
 * holder of this activity and the MAC, and binds the service unless the model's bound flag is
 * already set. onNewIntent relies on onCreate having run, because it reads the viewModel field.
 * When the new MAC differs, it refreshes connect state, alias and charging state through the
 * model's panelInterface. The nested fragment adjusts the bottom-sheet dialog it creates.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity;

import static ipe.keyboard.IpeLog.logDebug;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fileutil.AppContextHolder;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardGalsaTraViewModelFactory;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardGalsaTraViewModel;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;
import com.oplus.mydevices.sdk.compat.OLog;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Bluetooth-only variant: binds the same service action as KeyboardGalsaTraActivity, but
 * adds bt_only=true to the bind intent.
 */
public final class BtOnlyKeyboardGalsaTraActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public BtOnlyKeyboardGalsaTraViewModel viewModel;
    /** Held here: the view model keeps it only weakly. */
    public BtKeyboardActivityHolder activityHolder;
    public BtPanelDialogFragment panelFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        logDebug(String.valueOf("BtKeyboardGalsaTraActivity"), "onCreate");

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);

        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        String macAddress = String.valueOf(getIntent().getStringExtra("keyboard_discovery_mac_addr"));

        // 初始化ViewModel
        {
            logDebug(String.valueOf("BtKeyboardGalsaTraActivity"), "initViewModel");
            // ViewModelProvider calls the factory only when no model is stored for this activity;
            // after a recreation the existing model is returned and this macAddress is not passed
            // to it.
            BtOnlyKeyboardGalsaTraViewModelFactory factory = new BtOnlyKeyboardGalsaTraViewModelFactory(AppContextHolder.getApplication(), macAddress);
            BtOnlyKeyboardGalsaTraViewModel orCreate =
                    new ViewModelProvider(this, factory).get(BtOnlyKeyboardGalsaTraViewModel.class);
            viewModel = orCreate;
            // Every onCreate replaces the holder, so the weak reference always points at the
            // newest activity instance, and the activityHolder field keeps that holder reachable
            // for as long as this activity lives.
            orCreate.viewRef = new WeakReference<>(activityHolder = new BtKeyboardActivityHolder(this, macAddress));
            // 绑定核心服务（仅蓝牙模式）
            if (!orCreate.bound) {
                logDebug("BtOnlyKeyboardGalsaTraViewModel", "bindCoreService");
                Intent intent = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT");
                // setPackage limits resolution of the action to services in that one package.
                intent.setPackage("com.oplus.ipemanager");
                intent.putExtra("bt_only", true);
                // The flag is set on the model, which outlives configuration changes, so a
                // recreated activity takes the else branch instead of binding a second time;
                // BIND_AUTO_CREATE starts the service if it is not running.
                orCreate.bound = true;
                ((IPeApplication) orCreate.getApplication()).bindService(intent, orCreate.serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                logDebug("BtOnlyKeyboardGalsaTraViewModel", "bindCoreService, service already bound");
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        logDebug(String.valueOf("BtKeyboardGalsaTraActivity"), "onDestroy");
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        OLog.d(String.valueOf("BtKeyboardGalsaTraActivity"), "onConfigurationChanged, newConfig = " + configuration);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logDebug(String.valueOf("BtKeyboardGalsaTraActivity"), "onNewIntent");

        // Assumes onCreate has already assigned viewModel; the MAC here comes from a different
        // extra key than the one onCreate reads.
        BtOnlyKeyboardGalsaTraViewModel model = viewModel;
        String newMac = intent.getStringExtra("ipe_keyboard_mac_addr");
        // Objects.equals treats two nulls as equal; any other difference, including a missing
        // extra against a stored address, is handled as a new keyboard.
        if (Objects.equals(model.address, newMac)) {
            logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateMac, same keyboard");
        } else {
            logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateMac, new keyboard");
            // mac must change first because the alias and charging lookups below read model.address.
            model.address = newMac;
            // Passes the model's current connect state back through updateConnectState so it is
            // reported again for the new address.
            model.updateConnectState(model.getConnectState());
            IKeyboardPanelInterface panelInterface = model.panelInterface;
            String alias = panelInterface.getAlias(model.address);
            // The alias update also receives whether the current connect state counts as
            // connected.
            model.updateAlias(alias, BtOnlyKeyboardGalsaTraViewModel.isKeyboardConnected(model.getConnectState()));
            IKeyboardPanelInterface chargingInterface = model.panelInterface;
            model.updateChargingState(chargingInterface.getChargingState(model.address));
        }
    }

    public static final class BtPanelDialogFragment extends COUIBottomSheetDialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            // 调用 COUIBottomSheetDialogFragment.onCreateDialog()
            Dialog onCreateDialog = super.onCreateDialog(bundle);

            // The cast assumes the superclass builds a COUIBottomSheetDialog; any other dialog
            // type would throw ClassCastException here.
            COUIBottomSheetDialog couiBottomSheetDialog =
                    (COUIBottomSheetDialog) onCreateDialog;
            // Passes false to setRegisterConfigurationChangeCallBack before the dialog is handed
            // back to the fragment.
            couiBottomSheetDialog.setRegisterConfigurationChangeCallBack(false);

            return couiBottomSheetDialog;
        }
    }
}
