/*
 * Runs a single restore pass through BackupAndRestorePluginImpl from the engine's restore root
 * path, and reports progress and a result to the host. The target count starts at 1 through its
 * field initializer. onRestore repeats restore() until that target is met, cancel is seen or a
 * pass returns false, and posts progress after each pass. onDestroy builds its result from the
 * success and cancel flags and the counts, then release() drops the config and zeroes both counts.
 * onPreview returns null rather than a bundle.
 */
package com.oplus.ipemanager.btadsorb.backuprestore;

import android.content.Context;
import android.os.Bundle;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import backup.AbstractBackupPlugin;
import ipe.keyboard.IpeLog;
import plugins.RestorePluginCompanion;

public class IPeManagerRestorePlugin extends RestorePlugin {
    private static final String TAG = "IPeManagerRestorePlugin";
    public static final RestorePluginCompanion Companion = new RestorePluginCompanion();
    private int mCompleteRestoreCount;
    private Context mContext;
    private boolean mIsCancel;
    private boolean mIsSuccess;
    private BREngineConfig mRestoreConfig;
    /**
     * Set here rather than in onCreate. After release() zeroes it, onPrepare reports 0 and
     * onRestore skips its loop on this instance.
     */
    private int mTotalRestoreCount = 1;

    /**
     * Called by onDestroy only after the result bundle is filled, so the bundle still carries the
     * real counts.
     */
    private final void release() {
        this.mRestoreConfig = null;
        this.mTotalRestoreCount = 0;
        this.mCompleteRestoreCount = 0;
    }

    /**
     * No exception is caught here, so a failure inside init or restoreData propagates out through
     * onRestore and the count stays unchanged.
     */
    private final boolean restore() {
        IpeLog.logDebug(TAG, "restore, mCompleteCount : " + this.mCompleteRestoreCount);
        AbstractBackupPlugin pluginImp = new BackupAndRestorePluginImpl();
        BREngineConfig config = this.mRestoreConfig;
        pluginImp.init(this, config != null ? config.getRestoreRootPath() : null);
        // Cancel is checked after init and before restoreData, as in the backup path, so a late
        // cancel still skips the data write.
        if (this.mIsCancel) {
            IpeLog.logInfo(TAG, "cancel restore.");
            return false;
        }
        pluginImp.restoreData(this.mContext);
        this.mCompleteRestoreCount++;
        return true;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public void onCancel(Bundle bundle) {
        IpeLog.logInfo(TAG, "onCancel");
        this.mIsCancel = true;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public void onContinue(Bundle bundle) {
        IpeLog.logInfo(TAG, "onContinue");
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        super.onCreate(context, handler, config);
        IpeLog.logInfo(TAG, "onCreate");
        this.mContext = context;
        this.mRestoreConfig = config;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public Bundle onDestroy(Bundle bundle) {
        int r = this.mIsSuccess ? 1 : this.mIsCancel ? 3 : 2;
        Bundle b = new Bundle();
        ProgressHelper.putBRResult(b, r);
        ProgressHelper.putMaxCount(b, this.mTotalRestoreCount);
        ProgressHelper.putCompletedCount(b, this.mCompleteRestoreCount);
        IpeLog.logInfo(TAG, "onDestroy:" + b);
        release();
        return b;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public void onPause(Bundle bundle) {
        IpeLog.logInfo(TAG, "onPause");
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public Bundle onPrepare(Bundle bundle) {
        Bundle result = new Bundle();
        result.putInt("max_count", this.mTotalRestoreCount);
        IpeLog.logInfo(TAG, "onPrepare:" + result);
        return result;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public Bundle onPreview(Bundle bundle) {
        IpeLog.logInfo(TAG, "onPreview");
        return null;
    }

    @Override // com.oplus.backup.sdk.component.plugin.RestorePlugin
    public void onRestore(Bundle bundle) {
        IpeLog.logInfo(TAG, "onRestore");
        // Returning here leaves mIsSuccess false, so onDestroy reports 3 because mIsCancel is set.
        if (this.mIsCancel) {
            IpeLog.logInfo(TAG, "cancel onRestore");
            return;
        }
        int totalCount = this.mTotalRestoreCount;
        if (totalCount > 0) {
            while (true) {
                if (this.mIsCancel || this.mCompleteRestoreCount >= totalCount) {
                    break;
                }
                // restore() returns false only when cancel was seen. This return skips the count
                // log and the success check below.
                if (!restore()) {
                    this.mIsSuccess = false;
                    return;
                }
                Bundle progressBundle = new Bundle();
                ProgressHelper.putMaxCount(progressBundle, this.mTotalRestoreCount);
                ProgressHelper.putCompletedCount(progressBundle, this.mCompleteRestoreCount);
                getPluginHandler().updateProgress(progressBundle);
            }
        }
        IpeLog.logInfo(TAG, "mCompleteRestoreCount/mTotalRestoreCount = " + this.mCompleteRestoreCount + '/' + this.mTotalRestoreCount);
        int completeCount = this.mCompleteRestoreCount;
        // Success needs a non-zero count equal to the total. For example, 1 of 1 sets it, and 0 of
        // 1 after an early cancel does not.
        if (completeCount != 0 && completeCount == this.mTotalRestoreCount) {
            this.mIsSuccess = true;
        }
    }
}
