/*
 * Runs the pencil feedback settings screen. It inflates a preference tree and reads the stored
 * pencil MAC from Settings.Global to resolve the pencil's project name. IceLand pencils get extra
 * items (write sound effect, a trial drawing area) and a wider level range. onResume reloads each
 * switch from storage, then reapplies the enabled and visible state of the dependent items, all
 * keyed off the write-feedback switch. Two PaintViews in the trial area follow the fragment
 * lifecycle, take the Paint chosen in selectPaintType, and are torn down in onDestroy, which first
 * requests emergency saves during configuration changes. CoreService is bound in onCreate and
 * unbound in onDestroy.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.garberex.appcompat.seekbar.COUISectionSeekBar;
import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.ViewBinderFragment;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.widget.CustomPreference;
import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintView;

import landeto.ServiceConnectionDispatcher;
import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import settings.fragment.BaseSettingsFragment;

import java.io.File;
import java.util.List;

public final class PencilTactileFeedbackFragment extends BaseSettingsFragment {
    public static final int TAG_INDEX = 0;
    public CardView trialAreaCardView;
    /**
     * Controls whether selectPaintType pushes the new Paint to leftPaintView; rightPaintEnabled
     * does the same for the right view.
     */
    public boolean leftPaintEnabled;
    public LeftPaintViewListener leftPaintListener;

    public PaintView leftPaintView;
    public CustomPreference sectionSeekBarPreference;
    public COUISectionSeekBar sectionSeekBar;
    public TextView labelText2;
    public TextView labelText3;
    public TextView labelText1;
    public COUISwitchPreference writeFeedbackPreference;
    public COUISwitchPreference functionFeedbackPreference;
    public COUISwitchPreference writeSoundEffectPreference;
    public String deviceModel;
    public CustomPreference trialAreaPreference;
    public View trialAreaOverlay;
    public PaintView rightPaintView;
    public boolean rightPaintEnabled;
    public RightPaintViewListener rightPaintListener;
    /**
     * Current brush type, BALLPEN by default. It survives recreation through the saved_paint_type
     * key, which onSaveInstanceState writes and onCreate reads back.
     */
    public Paint.Type paintType = Paint.Type.BALLPEN;
    /**
     * True when onCreate got a saved state. Together with restoreCompleted it decides in onDestroy
     * whether the emergency save is skipped.
     */
    public boolean restoringState;
    /**
     * volatile, so a value written on another thread is visible when onDestroy reads it on the
     * main thread.
     */
    public volatile boolean restoreCompleted;
    /**
     * Absolute path of the app files directory, captured in onCreate. When it is null, onDestroy
     * requests no emergency save.
     */
    public String filesDirPath;
    
    /**
     * Main-looper handler used only to schedule refreshRunnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 1.5 s after a configuration change. It is removed before each repost and in onPause,
     * onStop and onDestroy, so at most one is pending at a time.
     */
    public final PencilTactileRunnable refreshRunnable = new PencilTactileRunnable(this, 0);
    
    /**
     * Guards the unbind in onDestroy and is cleared there, so unbindService runs at most once per
     * instance.
     */
    public boolean serviceBound;
    public IUIPageCallback uiPageCallback;
    /**
     * The same connection object must be passed to bindService in onCreate and to unbindService in
     * onDestroy.
     */
    public final ServiceConnectionDispatcher serviceConnection = new ServiceConnectionDispatcher(this, 15);
    
    /**
     * Sets up the feedback-level seek bar and styles it for the write-feedback state; a null
     * argument counts as unchecked. IceLand gets a maximum of 9 and a default level of 7, other
     * models a maximum of 4 and a default of 4. The stored level under
     * sp_key_unic_written_feedback_level is applied after setMax, so it is read against the right
     * maximum.
     */
    public final void changeSeekBarPreference(Boolean isWriteFeedbackChecked) {
        IpeLog.logDebug("PencilTactileFeedbackFragment", "changeSeekBarPreference " + isWriteFeedbackChecked);
        int defaultLevel = 4;
        COUISectionSeekBar seekBar = sectionSeekBar;
        if (seekBar != null) {
            seekBar.setMax(kotlin.jvm.internal.Intrinsics.areEqual(deviceModel, "IceLand") ? 9 : 4);
        }
        boolean isIceLand = kotlin.jvm.internal.Intrinsics.areEqual(deviceModel, "IceLand");
        if (isIceLand) {
            defaultLevel = 7;
        }
        COUISectionSeekBar seekBar2 = sectionSeekBar;
        if (seekBar2 != null) {
            seekBar2.setProgress(PreferenceUtils.getInt(getActivity(), defaultLevel, "sp_key_unic_written_feedback_level"));
        }
        // Enable/disable seekbar and labels based on write feedback checked state
        boolean isWriteFeedbackCheckedEnabled = kotlin.jvm.internal.Intrinsics.areEqual(isWriteFeedbackChecked, Boolean.TRUE);
        Context context = getContext();
        // Both colours stay null without a context. In that case the label colours are left
        // unchanged, but the seek bar's enabled state is still set.
        Integer mEnableColor = context != null ? context.getColor(ColorResources.tv_level_setting_desc_textColor) : null;
        Context context2 = getContext();
        Integer mDisableColor = context2 != null ? context2.getColor(ColorResources.tv_level_setting_desc_disable) : null;

        if (isWriteFeedbackCheckedEnabled) {
            if (mEnableColor != null) {
                int colorInt = mEnableColor.intValue();
                TextView textView = this.labelText2;
                if (textView != null) {
                    textView.setTextColor(colorInt);
                }
                TextView textView2 = labelText3;
                if (textView2 != null) {
                    textView2.setTextColor(colorInt);
                }
                TextView textView3 = labelText1;
                if (textView3 != null) {
                    textView3.setTextColor(colorInt);
                }
            }
            COUISectionSeekBar seekBar5 = sectionSeekBar;
            if (seekBar5 != null) {
                seekBar5.setEnabled(true);
            }
        } else {
            if (mDisableColor != null) {
                int colorInt = mDisableColor.intValue();
                TextView textView = labelText2;
                if (textView != null) {
                    textView.setTextColor(colorInt);
                }
                TextView textView2 = labelText3;
                if (textView2 != null) {
                    textView2.setTextColor(colorInt);
                }
                TextView textView3 = labelText1;
                if (textView3 != null) {
                    textView3.setTextColor(colorInt);
                }
            }
            COUISectionSeekBar seekBar6 = sectionSeekBar;
            if (seekBar6 != null) {
                seekBar6.setEnabled(false);
            }
        }
    }
    
    /**
     * Builds the trial-area Paint. MARK uses stroke size 3 and fixed values 1, 1, 0 for the next
     * three float arguments. Every other type uses size 1 and the night-mode value for all three,
     * so it gets 1, 1, 1 in night mode and 0, 0, 0 otherwise.
     */
    public final Paint createPaint(Paint.Type paintType) {
        // 1.0 in night mode, 0.0 otherwise
        float nightValue = (getResources().getConfiguration().uiMode & 0x30) == 32 ? 1.0f : 0.0f;
        boolean isMark = paintType == Paint.Type.MARK;
        int strokeSize = isMark ? 3 : 1;
        return new Paint(paintType, strokeSize, isMark ? 1.0f : nightValue, isMark ? 1.0f : nightValue,
                isMark ? 0.0f : nightValue, 1.0f, Paint.GeometryType.LINE);
    }
    
    /**
     * Clears the selection on every non-null view in typeViews, then selects only selectedView. It
     * stores the type for onSaveInstanceState and sets one new Paint instance on each enabled
     * PaintView, so both views share the same Paint object.
     */
    public final void selectPaintType(Paint.Type paintType, List<? extends TextView> typeViews, TextView selectedView) {
        for (TextView textView : typeViews) {
            if (textView == null) {
                continue;
            }
            textView.setSelected(false);
        }
        selectedView.setSelected(true);
        this.paintType = paintType;
        Paint paint = createPaint(paintType);
        if (leftPaintEnabled) {
            PaintView paintView = this.leftPaintView;
            if (paintView != null) {
                paintView.setPaint(paint);
            }
            IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView paint type changed to: " + paintType);
        }
        if (rightPaintEnabled) {
            PaintView paintView2 = rightPaintView;
            if (paintView2 != null) {
                paintView2.setPaint(paint);
            }
            IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView paint type changed to: " + paintType);
        }
        IpeLog.logDebug("PencilTactileFeedbackFragment", "Selected paint type: " + paintType);
    }
    
    /**
     * Changes only the enabled state of the level preference, never its visibility; a null
     * argument disables it.
     */
    public final void updateSeekBarVisibility(Boolean isChecked) {
        String TAG_CONST = "PencilTactileFeedbackFragment";
        IpeLog.logDebug(TAG_CONST, "updateSeekBarVisibility: " + isChecked);
        Preference sectionSeekBarPreference = this.sectionSeekBarPreference;
        if (sectionSeekBarPreference != null) {
            sectionSeekBarPreference.setEnabled(kotlin.jvm.internal.Intrinsics.areEqual(isChecked, Boolean.TRUE));
        }
    }
    
    /**
     * The trial-area preference is shown only when the stored pencil MAC is valid and resolves to
     * the IceLand project. This is checked afresh from Settings.Global and does not use
     * deviceModel. A null argument counts as write feedback off.
     */
    public final void updateTrialAreaVisibility(Boolean isWriteFeedbackChecked) {
        String macAddress;
        String tag_const = "PencilTactileFeedbackFragment";
        IpeLog.logDebug(tag_const, "updateTrialAreaVisibility: isWriteFeedbackChecked=" + isWriteFeedbackChecked);
        boolean isIceLandPencil = false;
        ContentResolver cr = null;
        Context context = getContext();
        if (context != null) {
            cr = context.getContentResolver();
        }
        if (cr != null) {
            macAddress = Settings.Global.getString(cr, "ipe_pencil_mac_addr");
            isIceLandPencil = PencilUtils.isValidMacAddress(macAddress)
                    && kotlin.jvm.internal.Intrinsics.areEqual(PencilUtils.getPencilProjectName(PencilUtils.getPencilNameByMacAddr(macAddress)), "IceLand");
        }
        if (isIceLandPencil) {
            boolean writeFeedbackEnabled = kotlin.jvm.internal.Intrinsics.areEqual(isWriteFeedbackChecked, Boolean.TRUE);
            Preference trialAreaPref = this.trialAreaPreference;
            if (trialAreaPref != null) {
                trialAreaPref.setVisible(true);
            }
            // The cached overlay may not be set yet, so it is looked up by id in the fragment's
            // root view before the state is applied.
            if (this.trialAreaOverlay == null) {
                IpeLog.logWarn(tag_const, "updateTrialAreaVisibility: mTrialAreaOverlay is null, trying to find it");
                View view2 = getView();
                if (view2 != null) {
                    trialAreaOverlay = view2.findViewById(ViewIds.overlay_disabled);
                }
            }
            View trialArea = trialAreaOverlay;
            if (trialArea != null) {
                DebugLog.logBoolean("updateTrialAreaVisibility: Overlay found, updating state. isEnabled=", writeFeedbackEnabled, tag_const);
                // With feedback on, the overlay is taken out of layout and stops taking clicks and
                // focus, so touches reach the drawing area. With feedback off it is shown and
                // takes clicks and focus itself.
                if (writeFeedbackEnabled) {
                    trialArea.setVisibility(View.GONE);
                    trialArea.setClickable(false);
                    trialArea.setFocusable(false);
                    IpeLog.logDebug(tag_const, "updateTrialAreaVisibility: enabled - overlay hidden");
                } else {
                    trialArea.setVisibility(View.VISIBLE);
                    trialArea.setClickable(true);
                    trialArea.setFocusable(true);
                    IpeLog.logDebug(tag_const, "updateTrialAreaVisibility: disabled - overlay visible");
                }
            } else {
                // When the overlay still can't be found, a TrialAreaVisibilityTask carrying the
                // computed enabled flag is posted 100 ms later. With no fragment view at all,
                // nothing is retried.
                IpeLog.logWarn(tag_const, "updateTrialAreaVisibility: Overlay not found, will retry when view is bound");
                View view3 = getView();
                if (view3 != null) {
                    view3.postDelayed(new TrialAreaVisibilityTask(this, writeFeedbackEnabled), 100L);
                }
            }
        } else {
            IpeLog.logDebug(tag_const, "updateTrialAreaVisibility: not iceland, hide trial area");
            Preference trialAreaPref2 = trialAreaPreference;
            if (trialAreaPref2 != null) {
                trialAreaPref2.setVisible(false);
            }
        }
    }
    
    
    /**
     * Uses the same IceLand check as the trial area. Without a context it returns and leaves the
     * preference untouched. For IceLand the item is shown and enabled only while write feedback is
     * checked; otherwise it is hidden.
     */
    public final void updateWriteSoundEffectVisibility(Boolean isWriteFeedbackChecked) {
        IpeLog.logDebug("PencilTactileFeedbackFragment", "updateWriteSoundEffectVisibility: " + isWriteFeedbackChecked);
        ContentResolver cr = null;
        Context context = getContext();
        if (context != null) {
            cr = context.getContentResolver();
        }
        if (cr == null) {
            return;
        }
        String macAddress = Settings.Global.getString(cr, "ipe_pencil_mac_addr");
        if (PencilUtils.isValidMacAddress(macAddress)
                && kotlin.jvm.internal.Intrinsics.areEqual(PencilUtils.getPencilProjectName(PencilUtils.getPencilNameByMacAddr(macAddress)), "IceLand")) {
            Preference writeSoundEffectPref = this.writeSoundEffectPreference;
            if (writeSoundEffectPref != null) {
                writeSoundEffectPref.setVisible(true);
            }
            // Set enabled state based on isWriteFeedback
            Preference writeSoundEffectPref2 = this.writeSoundEffectPreference;
            if (writeSoundEffectPref2 != null) {
                writeSoundEffectPref2.setEnabled(kotlin.jvm.internal.Intrinsics.areEqual(isWriteFeedbackChecked, Boolean.TRUE));
            }
        } else {
            Preference writeSoundEffectPref3 = writeSoundEffectPreference;
            if (writeSoundEffectPref3 != null) {
                writeSoundEffectPref3.setVisible(false);
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onConfigurationChanged");
        // Removing before reposting debounces the refresh: several changes within 1.5 s push the
        // refresh back instead of queueing more than one.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1500L);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        File filesDir;
        super.onCreate(savedInstanceState);
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onCreate");
        // Any non-null saved state, even an empty bundle, marks this instance as a restore.
        restoringState = savedInstanceState != null;
        Context context = getContext();
        filesDirPath = (context == null || (filesDir = context.getFilesDir()) == null) ? null : filesDir.getAbsolutePath();
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onCreate mRestore=" + restoringState + ", mFileDir=" + filesDirPath);
        String savedPaintTypeName = null;
        String savedPaintTypeKey = "saved_paint_type";
        if (savedInstanceState != null) {
            savedPaintTypeName = savedInstanceState.getString(savedPaintTypeKey);
            if (savedPaintTypeName != null) {
                // Paint.Type.valueOf throws IllegalArgumentException for a name that is not a
                // Paint.Type constant. The value normally comes from paintType.name() in
                // onSaveInstanceState.
                paintType = Paint.Type.valueOf(savedPaintTypeName);
                IpeLog.logDebug("PencilTactileFeedbackFragment", "Restored paint type: " + paintType);
            }
        }
        IpeLog.logDebug("PencilTactileFeedbackFragment", "startAndBindCoreService");
        // BIND_AUTO_CREATE creates CoreService if it is not running. The TOUCH_FEEDBACK action and
        // an empty bundle extra go with the binding intent.
        Intent intent = new Intent(getContext(), CoreService.class);
        intent.setAction("com.oplus.ipemanager.action.TOUCH_FEEDBACK");
        Bundle bundle = new Bundle();
        intent.putExtra("bundle", bundle);
        serviceBound = true;
        Context context2 = getContext();
        if (context2 != null) {
            context2.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        String logDesc = "PencilTactileFeedbackFragment";
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onCreatePreferences");
        // The resource must be inflated before any findPreference call below, or every lookup
        // returns null.
        addPreferencesFromResource(LayoutIds2.pencil_touch_feedback);
        ContentResolver cr = null;
        Context context = getContext();
        if (context != null) {
            cr = context.getContentResolver();
        }
        // deviceModel is resolved once here. Without a context it stays null, so the deviceModel
        // checks (seek bar range, summary, sound-effect setup) treat the pencil as non-IceLand.
        if (cr != null) {
            String macAddress = Settings.Global.getString(cr, "ipe_pencil_mac_addr");
            String pencilName = PencilUtils.getPencilNameByMacAddr(macAddress);
            deviceModel = PencilUtils.getPencilProjectName(pencilName);
        }
        IpeLog.logDebug("PencilTactileFeedbackFragment", "initWriteFeedback");

        // A cached switch is kept as is. Only the first call looks it up, sets the generic summary
        // for non-IceLand pencils and registers the change listener.
        if (this.writeFeedbackPreference == null) {
            this.writeFeedbackPreference = (COUISwitchPreference) findPreference("pencil_write_feedback");
            boolean isIceland = kotlin.jvm.internal.Intrinsics.areEqual(deviceModel, "IceLand");
            if (!isIceland) {
                Preference wfPref2 = this.writeFeedbackPreference;
                if (wfPref2 != null) {
                    wfPref2.setSummary(getString(StringResourceIds.setting_desc_write_feedback));
                }
            }
            Preference wfPref3 = this.writeFeedbackPreference;
            if (wfPref3 != null) {
                // Each switch gets its own PencilTactileFeedbackListener, told apart by the mode
                // argument: 2 here, 0 for function feedback, 1 for the write sound effect.
                wfPref3.setOnPreferenceChangeListener(new PencilTactileFeedbackListener(this, 2));
            }
        }
        IpeLog.logDebug(logDesc, "initFunctionFeedback");
        this.functionFeedbackPreference = (COUISwitchPreference) findPreference("pencil_function_feedback");
        Preference functionFeedbackPref = this.functionFeedbackPreference;
        if (functionFeedbackPref != null) {
            functionFeedbackPref.setOnPreferenceChangeListener(new PencilTactileFeedbackListener(this, 0));
        }
        IpeLog.logDebug(logDesc, "initWriteSoundEffect");
        boolean useSeparateFeedback = kotlin.jvm.internal.Intrinsics.areEqual(deviceModel, "IceLand");
        DebugLog.logBoolean("initWriteSoundEffect shouldUseSeparateFeedback = ", useSeparateFeedback, logDesc);
        // The write-sound-effect switch is looked up, shown and wired only for IceLand. For other
        // models the field stays null, so onResume skips its refresh.
        if (useSeparateFeedback) {
            this.writeSoundEffectPreference = (COUISwitchPreference) findPreference("write_sound_effect");
            Preference writeSoundEffectPref = this.writeSoundEffectPreference;
            if (writeSoundEffectPref != null) {
                writeSoundEffectPref.setVisible(true);
            }
            Preference writeSoundEffectPref2 = this.writeSoundEffectPreference;
            if (writeSoundEffectPref2 != null) {
                writeSoundEffectPref2.setOnPreferenceChangeListener(new PencilTactileFeedbackListener(this, 1));
            }
        }
        IpeLog.logDebug(logDesc, "initSeekBarPreference");
        // The first call attaches PencilTactileViewBinder as the bind callback. Later calls, with
        // the preference already cached, reapply range, level and enabled state straight from the
        // write-feedback switch.
        if (this.sectionSeekBarPreference == null) {
            this.sectionSeekBarPreference = (CustomPreference) findPreference("pencil_section_seek_bar");
            CustomPreference customPreference = this.sectionSeekBarPreference;
            if (customPreference != null) {
                customPreference.bindCallback = new com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileViewBinder(this);
            }
        } else {
            TwoStatePreference wfPref4 = this.writeFeedbackPreference;
            changeSeekBarPreference(wfPref4 != null ? Boolean.valueOf(wfPref4.isChecked()) : null);
        }
        IpeLog.logDebug(logDesc, "initTrialAreaPreference");
        this.trialAreaPreference = (CustomPreference) findPreference("writing_feedback_trial_area");
        CustomPreference customPreference2 = this.trialAreaPreference;
        if (customPreference2 != null) {
            customPreference2.bindCallback = new ViewBinderFragment(this, 6);
        }
        // Visibility is applied now from the switch's current checked value; onResume applies it
        // again after the switch is reloaded from storage.
        TwoStatePreference wfPref5 = this.writeFeedbackPreference;
        updateTrialAreaVisibility(wfPref5 != null ? Boolean.valueOf(wfPref5.isChecked()) : null);
    }
    
    @Override
    public void onDestroy() {
        LeftPaintViewListener leftPaintViewListener;
        RightPaintViewListener rightPaintViewListener;
        String TAG_CONST = "PencilTactileFeedbackFragment";
        IpeLog.logDebug(TAG_CONST, "onDestroy");
        // Cancels a pending refresh so it can't run against a torn-down fragment.
        handler.removeCallbacks(refreshRunnable);
        FragmentActivity activity = getActivity();
        // Emergency saves are requested only while the activity is being recreated for a
        // configuration change, and only if no restore is still in progress. They target
        // left_paint_tmp.bin and right_paint_tmp.bin in the files directory.
        if (activity != null && activity.isChangingConfigurations()) {
            if (restoringState && !restoreCompleted) {
                IpeLog.logDebug(TAG_CONST, "Skip emergency save: restore not completed");
            } else {
                String dirPath = filesDirPath;
                if (dirPath != null) {
                    IpeLog.logDebug(TAG_CONST, "Saving emergency data for config change");
                    PaintView paintView = this.leftPaintView;
                    if (paintView != null) {
                        paintView.enableEmergencySave("", dirPath + "/left_paint_tmp.bin");
                    }
                    PaintView paintView2 = this.rightPaintView;
                    if (paintView2 != null) {
                        paintView2.enableEmergencySave("", dirPath + "/right_paint_tmp.bin");
                    }
                }
            }
        }
        // Listeners are removed while the PaintViews still exist. The views are then destroyed and
        // every reference is dropped, so later lifecycle callbacks find null and do nothing.
        leftPaintViewListener = leftPaintListener;
        if (leftPaintViewListener != null) {
            PaintView paintView = leftPaintView;
            if (paintView != null) {
                paintView.removeListener(leftPaintViewListener);
            }
        }
        rightPaintViewListener = rightPaintListener;
        if (rightPaintViewListener != null) {
            PaintView paintView = rightPaintView;
            if (paintView != null) {
                paintView.removeListener(rightPaintViewListener);
            }
        }
        leftPaintListener = null;
        rightPaintListener = null;
        PaintView paintView2 = this.leftPaintView;
        if (paintView2 != null) {
            paintView2.onDestroy();
        }
        PaintView paintView3 = this.rightPaintView;
        if (paintView3 != null) {
            paintView3.onDestroy();
        }
        leftPaintView = null;
        rightPaintView = null;
        super.onDestroy();
        IpeLog.logDebug(TAG_CONST, "unbindCoreService");
        // The page callback's binder is cleared before unbinding, using the same connection object
        // as in onCreate.
        if (serviceBound) {
            serviceBound = false;
            IUIPageCallback cb = uiPageCallback;
            if (cb != null) {
                cb.setIUIPageCbBinder(null);
            }
            Context context = getContext();
            if (context != null) {
                context.unbindService(serviceConnection);
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onPause");
        // Cancels a pending refresh and pauses both PaintViews; onResume resumes them.
        handler.removeCallbacks(refreshRunnable);
        PaintView paintView = leftPaintView;
        if (paintView != null) {
            paintView.onPause();
        }
        PaintView paintView2 = rightPaintView;
        if (paintView2 != null) {
            paintView2.onPause();
        }
    }
    
    @Override
    public void onResume() {
        ContentResolver cr;
        ContentResolver cr2;
        super.onResume();
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onResume");
        // Switch states are reloaded from storage. Write feedback comes from PreferenceUtils
        // (default false). Write sound comes from Settings.Global ipe_pencil_write_sound, where
        // only 1 means on (default 0). Function feedback comes from ipe_function_feedback_state,
        // where the default of 1 means on.
        DebugLog.logBoolean("refreshWriteFeedback: ", PreferenceUtils.getBoolean(getActivity(), "sp_key_unic_written_feedback_state", false), "PencilTactileFeedbackFragment");
        TwoStatePreference wfPref = this.writeFeedbackPreference;
        if (wfPref != null) {
            wfPref.setChecked(PreferenceUtils.getBoolean(getActivity(), "sp_key_unic_written_feedback_state", false));
        }
        Boolean writeFeedbackChecked = null;
        Context context = getContext();
        if (context != null) {
            cr = context.getContentResolver();
        } else {
            cr = null;
        }
        if (cr != null) {
            int writeSound = Settings.Global.getInt(cr, "ipe_pencil_write_sound", 0);
            androidx.window.embedding.b_2.r("refreshWriteSoundEffect: ", writeSound, "PencilTactileFeedbackFragment");
            TwoStatePreference writeSoundEffectPref = this.writeSoundEffectPreference;
            if (writeSoundEffectPref != null) {
                writeSoundEffectPref.setChecked(writeSound == 1);
            }
        }
        IpeLog.logDebug("PencilTactileFeedbackFragment", "refreshFunctionFeedback");
        Context functionFeedbackContext = getContext();
        if (functionFeedbackContext != null) {
            cr2 = functionFeedbackContext.getContentResolver();
        } else {
            cr2 = null;
        }
        if (cr2 != null) {
            TwoStatePreference functionFeedbackPref = this.functionFeedbackPreference;
            if (functionFeedbackPref != null) {
                functionFeedbackPref.setChecked(Settings.Global.getInt(cr2, "ipe_function_feedback_state", 1) == 1);
            }
        }

        // Dependent items are updated only after every switch is reloaded, so each helper sees the
        // fresh write-feedback value. A missing switch passes null, which each helper treats as
        // unchecked.
        TwoStatePreference wfPref2 = this.writeFeedbackPreference;
        changeSeekBarPreference(wfPref2 != null ? Boolean.valueOf(wfPref2.isChecked()) : null);
        TwoStatePreference wfPref3 = this.writeFeedbackPreference;
        updateTrialAreaVisibility(wfPref3 != null ? Boolean.valueOf(wfPref3.isChecked()) : null);
        TwoStatePreference wfPref4 = this.writeFeedbackPreference;
        updateSeekBarVisibility(wfPref4 != null ? Boolean.valueOf(wfPref4.isChecked()) : null);
        TwoStatePreference wfPref5 = this.writeFeedbackPreference;
        if (wfPref5 != null) {
            writeFeedbackChecked = Boolean.valueOf(wfPref5.isChecked());
        }
        updateWriteSoundEffectVisibility(writeFeedbackChecked);
        // Both drawing surfaces are cleared before they are resumed, so each visit starts with
        // empty trial areas.
        PaintView paintView = this.leftPaintView;
        if (paintView != null) {
            paintView.clear();
        }
        PaintView paintView2 = rightPaintView;
        if (paintView2 != null) {
            paintView2.clear();
        }
        PaintView paintView3 = leftPaintView;
        if (paintView3 != null) {
            paintView3.onResume();
        }
        PaintView paintView4 = rightPaintView;
        if (paintView4 != null) {
            paintView4.onResume();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads back through Paint.Type.valueOf.
        outState.putString("saved_paint_type", paintType.name());
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onSaveInstanceState: paintType=" + paintType);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onStart");
        // Each PaintView is started only if it exists; both are null after onDestroy.
        PaintView paintView = leftPaintView;
        if (paintView != null) {
            paintView.onStart();
        }
        PaintView paintView2 = rightPaintView;
        if (paintView2 != null) {
            paintView2.onStart();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        IpeLog.logDebug("PencilTactileFeedbackFragment", "onStop");
        // Cancels a pending refresh here as well, so a refresh posted by a configuration change
        // can't run while the fragment is stopped.
        handler.removeCallbacks(refreshRunnable);
        PaintView paintView = leftPaintView;
        if (paintView != null) {
            paintView.onStop();
        }
        PaintView paintView2 = rightPaintView;
        if (paintView2 != null) {
            paintView2.onStop();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = getListView();
        if (listView != null) {
            // Added after super.onViewCreated, once the list view exists; if there is no list
            // view, no touch interceptor is installed.
            listView.addOnItemTouchListener(new RecyclerTouchInterceptor(this));
        }
    }
}
