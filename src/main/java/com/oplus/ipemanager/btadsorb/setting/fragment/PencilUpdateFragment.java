/*
 * Preference screen for the pencil's firmware, with an automatic-update switch and a version entry
 * whose text, red dot and summary follow an update status. onCreate records whether the screen was
 * opened from a recommendation or a notification, then binds CoreService. upgradeService stays
 * null until it is assigned, and showUpgradeDialog and releaseUpgradeService check for that. The
 * static refreshUpdateStatus rewrites the version entry and dismisses any showing upgrade dialog,
 * while onResume rereads the switch state and the stored version. onDestroy releases the service
 * and dismisses the dialog before the fragment goes away.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.ota.DeathRecipientHandler;
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo;
import com.oplus.ipemanager.btadsorb.widget.COUIAssignmentPreference;
import androidx.window.embedding.b_2;
import collections.m_2;
import prefs.PreferenceUtils;
import ipe.keyboard.IpeLog;
import landeto.ServiceConnectionDispatcher;
import settings.fragment.BaseSettingsFragment;

public final class PencilUpdateFragment extends BaseSettingsFragment {
    public static final int REQUEST_UNUSED = 0;
    private static final String TAG = "PencilUpdateFragment";
    public COUISwitchPreference automaticUpdatePreference;
    public boolean fromRecommend;
    public AlertDialog upgradeDialog;
    public COUIAssignmentPreference versionPreference;
    /**
     * Millisecond timestamp taken at construction; it identifies this fragment when the firmware
     * update listener is unregistered.
     */
    public final String sessionId = String.valueOf(System.currentTimeMillis());
    /**
     * Unlinked from the service binder in releaseUpgradeService.
     */
    public final DeathRecipientHandler deathRecipient = new DeathRecipientHandler(this, 2);
    /**
     * The same instance must be passed to bindService and unbindService, because the system
     * matches a binding by its connection object.
     */
    public final ServiceConnectionDispatcher serviceConnection = new ServiceConnectionDispatcher(this, 13);
    public boolean fromNotification;
    public IUIServiceUpgrade upgradeService;

    // Status 1: downloading, 0: new firmware found, anything else: firmware is up to date
    public static final void refreshUpdateStatus(PencilUpdateFragment fragment, Integer status) {
        IpeLog.logDebug(TAG, "refreshUpdateStatus " + status);
        if (status != null && status.intValue() == 1) {
            COUIAssignmentPreference preference = fragment.versionPreference;
            if (preference != null) {
                Context context = fragment.getContext();
                preference.setAssignment(context != null ? context.getString(StringResourceIds.ipe_firmware_update_downloading) : null);
            }
            COUIAssignmentPreference redDotPreference = fragment.versionPreference;
            if (redDotPreference != null) {
                redDotPreference.setEndRedDotMode(0);
            }
            Dialog dialog = fragment.upgradeDialog;
            if (dialog != null && dialog.isShowing()) {
                AppCompatDialog appCompatDialog = fragment.upgradeDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }
            }
            return;
        }
        if (status != null && status.intValue() == 0) {
            COUIAssignmentPreference preference = fragment.versionPreference;
            if (preference != null) {
                Context context = fragment.getContext();
                preference.setAssignment(context != null ? context.getString(StringResourceIds.ipe_firmware_newest_found) : null);
            }
            // The red dot turns on only when m_2.y0 returns false for the context and a non-empty
            // MAC is stored under sp_key_red_dot_device; the empty-string default turns it off.
            String redDotMac = PreferenceUtils.getString(fragment.getContext(), "sp_key_red_dot_device", "");
            b_2.s("refreshUpdateStatus redDotMac = ", m_2.t0(redDotMac), TAG);
            if (!m_2.y0(fragment.getContext()) && redDotMac != null && redDotMac.length() != 0) {
                COUIAssignmentPreference redDotPreference = fragment.versionPreference;
                if (redDotPreference != null) {
                    redDotPreference.setEndRedDotMode(1);
                }
            } else {
                COUIAssignmentPreference redDotPreference = fragment.versionPreference;
                if (redDotPreference != null) {
                    redDotPreference.setEndRedDotMode(0);
                }
            }
            return;
        }
        // In this up-to-date branch the summary is recomputed from the OTA manager's new firmware
        // version and the stored version before the assignment text is set.
        Context context = fragment.getContext();
        if (context != null) {
            VersionInfo versionInfo = CommonUtils.getOtaManager().getNewFwVersion(context);
            String pencilVersion = versionInfo != null ? versionInfo.getPencilVersion() : null;
            String spVersion = PreferenceUtils.getString(fragment.getContext(), "pencil_sp_fw_version", null);
            int versionUpdated = PreferenceUtils.getInt(fragment.getContext(), 0, "is_pencil_fw_version_update");
            IpeLog.logDebug(TAG, "assertVersion:" + pencilVersion + ", spVersion:" + spVersion);
            // Keep the newer of the device and stored versions
            if (TextUtils.isEmpty(pencilVersion) || (spVersion != null && spVersion.compareTo(String.valueOf(pencilVersion)) > 0)) {
                pencilVersion = spVersion;
            }
            // The summary shows the resolved version only when the update flag is 1; otherwise it
            // shows the raw stored value, which may be null.
            if (versionUpdated == 1) {
                spVersion = pencilVersion;
            }
            Preference summaryPreference = fragment.versionPreference;
            if (summaryPreference != null) {
                summaryPreference.setSummary(spVersion);
            }
        }
        COUIAssignmentPreference preference = fragment.versionPreference;
        if (preference != null) {
            Context assignmentContext = fragment.getContext();
            preference.setAssignment(assignmentContext != null ? assignmentContext.getString(StringResourceIds.ipe_firmware_update_newest) : null);
        }
        COUIAssignmentPreference redDotPreference = fragment.versionPreference;
        if (redDotPreference != null) {
            redDotPreference.setEndRedDotMode(0);
        }
        Dialog dialog = fragment.upgradeDialog;
        if (dialog != null && dialog.isShowing()) {
            AppCompatDialog appCompatDialog = fragment.upgradeDialog;
            if (appCompatDialog != null) {
                appCompatDialog.dismiss();
            }
        }
    }

    /**
     * Set right after bindService whatever its result, and cleared after unbinding, so
     * unbindService runs at most once per bind. Unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    private boolean serviceBound;

    /**
     * Steps run in order: unregister the listener, unlink the death recipient, then unbind.
     * Unbinding happens whenever onCreate bound the service, and upgradeService is not cleared here.
     */
    public final void releaseUpgradeService() {
        IUIServiceUpgrade service = this.upgradeService;
        if (service != null) {
            service.unRegisterFirmwareUpdateListener(this.sessionId);
        }
        IInterface serviceInterface = this.upgradeService;
        if (serviceInterface != null) {
            IBinder binder = serviceInterface.asBinder();
            if (binder != null) {
                binder.unlinkToDeath(this.deathRecipient, 0);
            }
        }
        Context context = getContext();
        if (this.serviceBound && context != null) {
            context.unbindService(this.serviceConnection);
            this.serviceBound = false;
        }
    }

    public final void showUpgradeDialog() {
        IpeLog.logDebug(TAG, "showUpgradeDialog");
        // Source of the upgrade request: 3 recommendation, 2 notification, 1 settings
        String str = "3";
        // A recommendation entry takes precedence over a notification entry when both flags are
        // set.
        if (!this.fromRecommend) {
            str = this.fromNotification ? "2" : "1";
        }
        IUIServiceUpgrade service = this.upgradeService;
        // No dialog appears before the service is assigned, or while it reports any status other
        // than 0.
        if (service == null || service.getUpdateStatus() != 0) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            // The returned dialog is kept so that refreshUpdateStatus and onDestroy can dismiss
            // it; both actions receive the same source string.
            this.upgradeDialog = CommonUtils.getOtaManager().showPencilUpgradeDialog(context, new FirmwareUpdateFromAction(this, str), new UpdateCancelReportAction(str));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        Context context;
        Intent intent;
        super.onCreate(savedInstanceState);
        IpeLog.logDebug(TAG, "onCreate");
        boolean fromNotificationAction = false;
        Activity recommendActivity = getActivity();
        // A missing activity or intent gives a null action, so equals returns false and the flag
        // stays false.
        this.fromRecommend = "com.oplus.ipemanager.action.pencil_setting_from_recommend".equals((recommendActivity == null || (intent = recommendActivity.getIntent()) == null) ? null : intent.getAction());
        Activity notificationActivity = getActivity();
        if ("com.oplus.ipemanager.action.pencil_setting_from_notification".equals((notificationActivity == null || (intent = notificationActivity.getIntent()) == null) ? null : intent.getAction())) {
            fromNotificationAction = true;
        }
        this.fromNotification = fromNotificationAction;
        // Only the recommendation entry calls showSettingRecommend, and it passes false.
        if (this.fromRecommend && (context = getContext()) != null) {
            CommonUtils.getOtaManager().showSettingRecommend(context, false);
        }
        Intent serviceIntent = new Intent(getContext(), CoreService.class);
        serviceIntent.setAction("com.oplus.ipemanager.action.PEN_UPGRADE");
        Context bindContext = getContext();
        if (bindContext != null) {
            // Binding is asynchronous, so showUpgradeDialog and the listener steps of
            // releaseUpgradeService skip the service until upgradeService is assigned.
            bindContext.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            this.serviceBound = true;
        }
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        b_2.s("onCreatePreferences rootKey =", rootKey, TAG);
        addPreferencesFromResource(LayoutIds2.pencil_firmware_update);
        // These null checks mean the lookup and listener registration happen only once per
        // instance, even if preferences are created again.
        if (this.automaticUpdatePreference == null) {
            COUISwitchPreference switchPreference = (COUISwitchPreference) findPreference("pencil_update_automatic");
            this.automaticUpdatePreference = switchPreference;
            if (switchPreference != null) {
                // The PencilPreferenceListener type serves as the switch's change listener here
                // and as the version entry's click listener below, with a separate instance for
                // each.
                switchPreference.setOnPreferenceChangeListener(new PencilPreferenceListener(this));
            }
        }
        if (this.versionPreference == null) {
            COUIAssignmentPreference assignmentPreference = (COUIAssignmentPreference) findPreference("pencil_firmware_update_version_code");
            this.versionPreference = assignmentPreference;
            if (assignmentPreference != null) {
                assignmentPreference.setOnPreferenceClickListener(new PencilPreferenceListener(this));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        IpeLog.logDebug(TAG, "onDestroy");
        // Runs before super.onDestroy, while getContext still returns the host, so unbindService
        // can still be called.
        releaseUpgradeService();
        AppCompatDialog appCompatDialog = this.upgradeDialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        // Cleared so that a later refreshUpdateStatus finds no dialog to check.
        this.upgradeDialog = null;
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        IpeLog.logDebug(TAG, "onResume");
        COUISwitchPreference switchPreference = this.automaticUpdatePreference;
        if (switchPreference != null) {
            // The switch state is reread on every resume rather than kept by the fragment.
            switchPreference.setChecked(m_2.y0(getContext()));
        }
        Preference preference = this.versionPreference;
        if (preference != null) {
            // Unlike refreshUpdateStatus, this shows the stored version directly, without
            // comparing it to the OTA manager's version.
            preference.setSummary(PreferenceUtils.getString(getContext(), "pencil_sp_fw_version", null));
        }
    }
}
