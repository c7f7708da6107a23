/*
 * Runs the restore side of the same plugin lifecycle, applying the saved stylus settings through
 * BackupAndRestorePluginImpl initialised with the restore root path. onCreate keeps the context
 * and engine config. onRestore calls restore until the completed count reaches the total of one,
 * publishing progress after each unit. onDestroy reports a result code and the counts, then
 * release clears them. The flag set by onCancel is checked before the loop, on each pass and
 * inside restore.
 */
package com.oplus.ipemanager.btfind.backuprestore;

import android.content.Context;
import android.os.Bundle;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import companion.RestorePluginFactory;

import logging.Logger;

public class IPeManagerRestorePlugin extends RestorePlugin {
    public static final RestorePluginFactory Companion = new RestorePluginFactory();
    private static final String TAG = "IPeManagerRestorePlugin";
    private int mCompleteRestoreCount;
    private Context mContext;
    private boolean mIsCancel;
    private boolean mIsSuccess;
    private BREngineConfig mRestoreConfig;
    /**
     * Starts at 1 so that onPrepare and onRestore handle a single unit; release drops it to 0.
     */
    private int mTotalRestoreCount = 1;

    /**
     * onDestroy calls this only after building its bundle, so the counts are reported first.
     * Afterwards onPrepare on this instance would report 0 and onRestore would skip its loop.
     */
    private final void release() {
        this.mRestoreConfig = null;
        this.mTotalRestoreCount = 0;
        this.mCompleteRestoreCount = 0;
    }

    private final boolean restore() {
        Logger.i(TAG, "restore, mCompleteCount : " + this.mCompleteRestoreCount);
        BackupAndRestorePluginImpl restoreImpl = new BackupAndRestorePluginImpl();
        BREngineConfig bREngineConfig = this.mRestoreConfig;
        // Without an engine config, init receives a null root path.
        restoreImpl.init(this, bREngineConfig == null ? null : bREngineConfig.getRestoreRootPath());
        if (this.mIsCancel) {
            Logger.d(TAG, "cancel restore.");
            return false;
        }
        // If restoreData throws, the count is not incremented and the exception leaves onRestore.
        restoreImpl.restoreData(this.mContext);
        this.mCompleteRestoreCount++;
        return true;
    }

    @Override
    public void onCancel(Bundle bundle) {
        Logger.d(TAG, "onCancel");
        this.mIsCancel = true;
    }

    @Override
    public void onContinue(Bundle bundle) {
        Logger.d(TAG, "onContinue");
    }

    @Override
    public void onCreate(Context context, BRPluginHandler bRPluginHandler, BREngineConfig bREngineConfig) {
        super.onCreate(context, bRPluginHandler, bREngineConfig);
        Logger.d(TAG, "onCreate");
        this.mContext = context;
        this.mRestoreConfig = bREngineConfig;
    }

    @Override
    public Bundle onDestroy(Bundle bundle) {
        int brResult = 2;
        if (this.mIsSuccess) {
            brResult = 1;
        } else if (this.mIsCancel) {
            brResult = 3;
        }
        Bundle bundle2 = new Bundle();
        ProgressHelper.putBRResult(bundle2, brResult);
        ProgressHelper.putMaxCount(bundle2, this.mTotalRestoreCount);
        ProgressHelper.putCompletedCount(bundle2, this.mCompleteRestoreCount);
        Logger.d(TAG, "onDestroy:" + bundle2);
        release();
        return bundle2;
    }

    @Override
    public void onPause(Bundle bundle) {
        Logger.d(TAG, "onPause");
    }

    @Override
    public Bundle onPrepare(Bundle bundle) {
        Bundle bundle2 = new Bundle();
        bundle2.putInt("max_count", this.mTotalRestoreCount);
        Logger.d(TAG, "onPrepare:" + bundle2);
        return bundle2;
    }

    @Override
    public Bundle onPreview(Bundle bundle) {
        Logger.d(TAG, "onPreview");
        // Restore offers no preview data and returns no bundle.
        return null;
    }

    @Override
    public void onRestore(Bundle bundle) {
        Logger.d(TAG, "onRestore");
        if (this.mIsCancel) {
            Logger.d(TAG, "cancel onRestore");
            return;
        }
        // With a total of 1, the first pass restores, the count becomes 1 and the while condition
        // ends the loop.
        if (this.mTotalRestoreCount > 0) {
            do {
                if (this.mIsCancel) {
                    break;
                }
                if (this.mCompleteRestoreCount >= this.mTotalRestoreCount) {
                    break;
                }
                // restore returns false only when a cancel is seen after init. Returning here
                // skips the success check, so onDestroy reports 3.
                if (!restore()) {
                    this.mIsSuccess = false;
                    return;
                } else {
                    Bundle bundle2 = new Bundle();
                    ProgressHelper.putMaxCount(bundle2, this.mTotalRestoreCount);
                    ProgressHelper.putCompletedCount(bundle2, this.mCompleteRestoreCount);
                    getPluginHandler().updateProgress(bundle2);
                }
            } while (this.mCompleteRestoreCount != this.mTotalRestoreCount);
        }
        Logger.d(TAG, "mCompleteRestoreCount/mTotalRestoreCount = " + this.mCompleteRestoreCount + "/" + this.mTotalRestoreCount);
        // Success needs at least one unit and a completed count equal to the total, so a total of
        // 0 is never reported as success.
        if (this.mCompleteRestoreCount != 0 && this.mCompleteRestoreCount == this.mTotalRestoreCount) {
            this.mIsSuccess = true;
        }
    }
}
