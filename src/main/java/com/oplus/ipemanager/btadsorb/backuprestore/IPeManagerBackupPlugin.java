/*
 * Runs a single backup pass through BackupAndRestorePluginImpl for the backup SDK host, then
 * reports progress and a result code. onCreate stores the context and engine config and sets the
 * target to one pass. onPrepare and onPreview report that target, and onPreview adds a fixed data
 * size. onBackup repeats backup() until the target is met, cancel is seen or a pass fails, and
 * sends a progress bundle after each good pass. onDestroy turns the success and cancel flags into
 * the result. onCancel only sets a flag, which the loop and backup() read between steps.
 */
package com.oplus.ipemanager.btadsorb.backuprestore;

import android.content.Context;
import android.os.Bundle;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.LockManager;
import com.oplus.backup.sdk.host.listener.ProgressHelper;
import com.oplus.util.OplusLog;

import java.io.IOException;

import backup.AbstractBackupPlugin;
import ipe.keyboard.IpeLog;
import plugins.BackupPluginCompanion;

public final class IPeManagerBackupPlugin extends BackupPlugin {
    private static final long DATA_SIZE = 1000;
    private static final int MAX_MOUNT = 1;
    private static final String TAG = "IPeManagerBackupPlugin";
    public static final BackupPluginCompanion Companion = new BackupPluginCompanion();
    private BREngineConfig mBackupConfig;
    private boolean mBackupSuccess;
    /**
     * Count of finished passes, compared with mMaxCount to decide success and sent in every
     * progress and result bundle.
     */
    private int mCompleteCount;
    private Context mContext;
    /**
     * Set only by onCancel and never cleared in this class, so once set it stops later passes for
     * the life of this instance.
     */
    private boolean mIsCancel;
    /**
     * Stays 0 until onCreate runs, and with 0 onBackup skips both the loop and the success check.
     */
    private int mMaxCount;

    /**
     * Runs one backup pass. It returns false when cancel is seen after init or the pass fails, and
     * mCompleteCount rises only after backupData returns.
     */
    private final boolean backup() {
        IpeLog.logDebug(TAG, "backup");
        try {
            // Kotlin callees may throw ReflectiveOperationException without declaring it
            if (false) throw (ReflectiveOperationException) null;
            AbstractBackupPlugin pluginImp = new BackupAndRestorePluginImpl();
            BREngineConfig config = this.mBackupConfig;
            // The engine's backup root path goes to the implementation, or null when no config was
            // stored.
            pluginImp.init(this, config != null ? config.getBackupRootPath() : null);
            // The cancel check sits between init and backupData, so a cancel that arrives during
            // init skips the data copy and leaves the count unchanged.
            if (this.mIsCancel) {
                OplusLog.i(TAG, "cancel backup.");
                return false;
            }
            pluginImp.backupData(this.mContext);
            this.mCompleteCount++;
            return true;
        } catch (ReflectiveOperationException e) {
            OplusLog.e(TAG, "onBackup failed : " + e);
            return false;
        }
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onBackup(Bundle bundle) {
        IpeLog.logDebug(TAG, "onBackup");
        try {
            // Kotlin callees may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            int maxCount = this.mMaxCount;
            // With a target of 0 or less, nothing runs and mBackupSuccess keeps its current value.
            if (maxCount > 0) {
                while (true) {
                    // This is checked before every pass. With a target of 1: the count is 0, the
                    // pass runs and the count becomes 1, progress 1/1 is sent, then 1 >= 1 ends
                    // the loop.
                    if (this.mIsCancel || this.mCompleteCount >= maxCount) {
                        break;
                    }
                    if (backup()) {
                        // Progress is sent only after a pass that returned true, so the host never
                        // sees a count that did not rise.
                        Bundle progressBundle = new Bundle();
                        ProgressHelper.putMaxCount(progressBundle, this.mMaxCount);
                        ProgressHelper.putCompletedCount(progressBundle, this.mCompleteCount);
                        getPluginHandler().updateProgress(progressBundle);
                    } else {
                        // A false result means cancel or failure, so the loop stops without
                        // another progress update.
                        break;
                    }
                }
                int completeCount = this.mCompleteCount;
                // Success needs at least one pass and an exact match. A cancel before the first
                // pass leaves 0 of 1, which stays unsuccessful.
                if (completeCount != 0 && completeCount == this.mMaxCount) {
                    this.mBackupSuccess = true;
                }
            }
        } catch (IOException e) {
            // The exception is only logged, so mBackupSuccess keeps whatever value it had before.
            IpeLog.logDebug(TAG, "onBackup IOException occurred");
        }
        IpeLog.logDebug(TAG, "onBackup");
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onCancel(Bundle bundle) {
        this.mIsCancel = true;
        IpeLog.logDebug(TAG, "onCancel");
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onContinue(Bundle bundle) {
        IpeLog.logDebug(TAG, "onContinue");
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        super.onCreate(context, handler, config);
        LockManager.getInstance().clearLock();
        this.mContext = context;
        // The target is fixed at one pass per session, whatever the incoming config holds.
        this.mMaxCount = 1;
        this.mBackupConfig = config;
        IpeLog.logDebug(TAG, "onCreate");
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onDestroy(Bundle bundle) {
        Bundle b = new Bundle();
        // Gives 1 when success was recorded, otherwise 3 if cancel was seen, otherwise 2. Success
        // wins even if a cancel came after the pass finished.
        int r = this.mBackupSuccess ? 1 : this.mIsCancel ? 3 : 2;
        ProgressHelper.putBRResult(b, r);
        ProgressHelper.putMaxCount(b, this.mMaxCount);
        ProgressHelper.putCompletedCount(b, this.mCompleteCount);
        IpeLog.logDebug(TAG, "onDestroy:" + b + " , completeCount:" + this.mCompleteCount + ",mMaxCount:" + this.mMaxCount + ",brResult:" + r);
        return b;
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onPause(Bundle bundle) {
        IpeLog.logDebug(TAG, "onPause");
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onPrepare(Bundle bundle) {
        Bundle result = new Bundle();
        // This uses a literal key rather than ProgressHelper. The count is 0 if onCreate has not
        // yet run.
        result.putInt("max_count", this.mMaxCount);
        IpeLog.logDebug(TAG, "onPrepare:" + result);
        return result;
    }

    @Override // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onPreview(Bundle bundle) {
        Bundle b = new Bundle();
        ProgressHelper.putMaxCount(b, this.mMaxCount);
        // A fixed preview size, not measured from any stored data.
        ProgressHelper.putPreviewDataSize(b, 1000L);
        IpeLog.logDebug(TAG, "onPreview:" + b);
        return b;
    }
}
