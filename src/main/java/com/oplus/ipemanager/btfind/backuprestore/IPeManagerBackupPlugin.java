/*
 * Runs one backup pass for the stylus settings under the backup framework's plugin lifecycle.
 * onCreate stores the context and engine config and sets the unit count to one; onPrepare and
 * onPreview report that count. onBackup loops over backup, which runs BackupAndRestorePluginImpl
 * against the backup root path, and sends progress after each unit. onCancel sets a flag that both
 * the loop and backup check, and onDestroy turns the flags and counts into a result bundle.
 * Nothing here resets the fields once a run has set them.
 */
package com.oplus.ipemanager.btfind.backuprestore;

import android.content.Context;
import android.os.Bundle;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.LockManager;
import com.oplus.backup.sdk.host.listener.ProgressHelper;
import com.oplus.util.OplusLog;

import companion.BackupPluginFactory;

import java.io.IOException;

import logging.Logger;

public final class IPeManagerBackupPlugin extends BackupPlugin {
    public static final BackupPluginFactory Companion = new BackupPluginFactory();
    private static final long DATA_SIZE = 1000L;

    private static final int MAX_MOUNT = 1;

    private static final String TAG = "IPeManagerBackupPlugin";
    private BREngineConfig mBackupConfig;
    /**
     * Set to true only by onBackup, once every unit has completed; onDestroy reads it to pick the
     * result code.
     */
    private boolean mBackupSuccess;
    private int mCompleteCount;
    private Context mContext;
    /**
     * Set by onCancel and never cleared here, so once it is set, any later backup attempt on this
     * instance stops early.
     */
    private boolean mIsCancel;
    /**
     * Zero until onCreate sets it to 1. If onBackup ran with zero, it would skip the loop and
     * leave success false.
     */
    private int mMaxCount;

    /**
     * Returns false when a cancel was seen after init or the backup failed. backupData and the count increment run
     * only when the run was not cancelled.
     */
    private final boolean backup() {
        Logger.i(TAG, "backup");
        try {
            BackupAndRestorePluginImpl backupImpl = new BackupAndRestorePluginImpl();
            BREngineConfig config = mBackupConfig;
            // Without an engine config, init receives a null root path.
            backupImpl.init(this, config != null ? config.getBackupRootPath() : null);
            if (mIsCancel) {
                OplusLog.i(TAG, "cancel backup.");
                return false;
            }
            backupImpl.backupData(mContext);
            ++mCompleteCount;
            return true;
        } catch (ReflectiveOperationException e) {
            OplusLog.e(TAG, "onBackup failed : " + e);
            return false;
        }
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onBackup(Bundle bundle) {
        Logger.i(TAG, "onBackup");
        try {
            // Never taken; keeps the IOException handler below legal for the compiler.
            if (false) {
                throw (IOException) null;
            }
            // The loop ends on cancel, when the completed count reaches the maximum, or when
            // backup returns false. With the maximum of 1 it runs at most one unit.
            if(mMaxCount > 0) {
                while(!mIsCancel && mCompleteCount < mMaxCount) {
                    if(this.backup()) {
                        // After each successful unit the framework gets the maximum and completed
                        // counts, e.g. 1 of 1.
                        Bundle bundle1 = new Bundle();
                        ProgressHelper.putMaxCount(bundle1, mMaxCount);
                        ProgressHelper.putCompletedCount(bundle1, mCompleteCount);
                        BRPluginHandler handler = getPluginHandler();
                        handler.updateProgress(bundle1);
                    } else {
                        break;
                    }
                }

                // The non-zero test keeps a maximum of 0 from counting as success.
                if(mCompleteCount != 0 && mCompleteCount == mMaxCount) {
                    mBackupSuccess = true;
                }
            }
        }
        catch(IOException unused) {
            Logger.i(TAG, "onBackup IOException occurred");
        }

        Logger.i(TAG, "onBackup");
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onCancel(Bundle bundle) {
        mIsCancel = true;
        Logger.i(TAG, "onCancel");
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onContinue(Bundle bundle) {
        Logger.i(TAG, "onContinue");
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onCreate(Context context, BRPluginHandler bRPluginHandler, BREngineConfig bREngineConfig) {
        super.onCreate(context, bRPluginHandler, bREngineConfig);
        LockManager.getInstance().clearLock();
        mContext = context;
        mMaxCount = 1;
        mBackupConfig = bREngineConfig;
        Logger.i(TAG, "onCreate");
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onDestroy(Bundle bundle) {
        Bundle destroyBundle = new Bundle();
        // Success takes priority over cancel, and anything else gives 2. For example, a cancel
        // that arrives after the single unit finished still reports 1, because mBackupSuccess is
        // already true.
        int brResult = 2;
        if(mBackupSuccess) {
            brResult = 1;
        }
        else if(mIsCancel) {
            brResult = 3;
        }

        ProgressHelper.putBRResult(destroyBundle, brResult);
        ProgressHelper.putMaxCount(destroyBundle, mMaxCount);
        ProgressHelper.putCompletedCount(destroyBundle, mCompleteCount);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onDestroy:" + destroyBundle + " , completeCount:");
        stringBuilder.append(mCompleteCount);
        stringBuilder.append(",mMaxCount:");
        stringBuilder.append(mMaxCount);
        stringBuilder.append(",brResult:");
        stringBuilder.append(brResult);
        Logger.i(TAG, stringBuilder.toString());
        return destroyBundle;
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public void onPause(Bundle bundle) {
        Logger.i(TAG, "onPause");
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onPrepare(Bundle bundle) {
        Bundle prepareBundle = new Bundle();
        // Reports the unit count under the literal "max_count" key rather than through
        // ProgressHelper.
        prepareBundle.putInt("max_count", mMaxCount);

        Logger.i(TAG, "onPrepare:" + prepareBundle);
        return prepareBundle;
    }

    @Override  // com.oplus.backup.sdk.component.plugin.BackupPlugin
    public Bundle onPreview(Bundle bundle) {
        Bundle bundle1 = new Bundle();
        ProgressHelper.putMaxCount(bundle1, mMaxCount);
        // The preview size is a fixed 1000, the same value as DATA_SIZE, not a measured size.
        ProgressHelper.putPreviewDataSize(bundle1, 1000L);
        Logger.i(TAG, "onPreview:" + bundle1);
        return bundle1;
    }
}
