// Stand-in for the backup host (the system backup app), which cannot be had: drives one app's
// backup or restore plugin through a bound BRPluginService. It hands the plugin a root folder
// (BREngineConfig), opens the files the plugin asks for under it as file descriptors, and collects
// the progress bundles and the result bundle (ProgressHelper keys) that the plugin reports.
package com.oplus.backup.sdk.host;

import android.os.Bundle;
import android.os.IBinder;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;
import com.oplus.backup.sdk.component.BRPluginService;
import com.oplus.backup.sdk.component.plugin.AbstractPlugin;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.LockManager;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BRPluginHost extends BRPluginHandler {
    private final BRPluginService.PluginBinder mBinder;
    private final boolean mRestore;
    private final File mRootFolder;
    private final List<Bundle> mProgress = new ArrayList<>();
    private final List<Closeable> mOpened = new ArrayList<>();
    private AbstractPlugin mPlugin;
    private Bundle mPrepare;
    private Bundle mPreview;

    /**
     * binder: what BRPluginService.onBind returned; restore: false for a backup, true for a restore;
     * rootFolder: the folder the backup is written to or restored from.
     */
    public BRPluginHost(IBinder binder, boolean restore, File rootFolder) {
        mBinder = (BRPluginService.PluginBinder) binder;
        mRestore = restore;
        mRootFolder = rootFolder;
    }

    /** Makes the plugin and runs onCreate, onPrepare and onPreview. */
    public void start() {
        mPlugin = mBinder.newPlugin(mRestore ? BRPluginService.META_RESTORE_PLUGIN : BRPluginService.META_BACKUP_PLUGIN);
        String root = mRootFolder.getAbsolutePath();
        BREngineConfig config = new BREngineConfig(mRestore ? null : root, mRestore ? root : null);
        mPlugin.onCreate(mBinder.getService(), this, config);
        Bundle args = new Bundle();
        if (mRestore) {
            mPrepare = ((RestorePlugin) mPlugin).onPrepare(args);
            mPreview = ((RestorePlugin) mPlugin).onPreview(args);
        } else {
            mPrepare = ((BackupPlugin) mPlugin).onPrepare(args);
            mPreview = ((BackupPlugin) mPlugin).onPreview(args);
        }
    }

    /** Runs onBackup or onRestore. */
    public void run() {
        if (mRestore) {
            ((RestorePlugin) mPlugin).onRestore(new Bundle());
        } else {
            ((BackupPlugin) mPlugin).onBackup(new Bundle());
        }
    }

    public void pause() {
        LockManager.getInstance().lock();
        if (mRestore) {
            ((RestorePlugin) mPlugin).onPause(new Bundle());
        } else {
            ((BackupPlugin) mPlugin).onPause(new Bundle());
        }
    }

    public void resume() {
        LockManager.getInstance().clearLock();
        if (mRestore) {
            ((RestorePlugin) mPlugin).onContinue(new Bundle());
        } else {
            ((BackupPlugin) mPlugin).onContinue(new Bundle());
        }
    }

    public void cancel() {
        if (mRestore) {
            ((RestorePlugin) mPlugin).onCancel(new Bundle());
        } else {
            ((BackupPlugin) mPlugin).onCancel(new Bundle());
        }
    }

    /** Runs onDestroy, closes the files opened for the plugin and returns the plugin's result bundle. */
    public Bundle finish() {
        Bundle result = mRestore ? ((RestorePlugin) mPlugin).onDestroy(new Bundle())
                : ((BackupPlugin) mPlugin).onDestroy(new Bundle());
        for (Closeable opened : mOpened) {
            try {
                opened.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        mOpened.clear();
        return result;
    }

    /** start, run and finish in one go. */
    public Bundle runAll() {
        start();
        run();
        return finish();
    }

    public Bundle getPrepareResult() {
        return mPrepare;
    }

    public Bundle getPreviewResult() {
        return mPreview;
    }

    /** The progress bundles the plugin reported, in order. */
    public List<Bundle> getProgress() {
        return mProgress;
    }

    @Override
    public void updateProgress(Bundle progress) {
        mProgress.add(new Bundle(progress));
    }

    /**
     * Opens path for the plugin: for a backup it is created (with its folders) and emptied, for a
     * restore it is opened for reading; null when it is outside the root folder or cannot be opened.
     */
    @Override
    public FileDescriptor getFileDescriptor(String path) {
        try {
            File file = new File(path).getCanonicalFile();
            if (!file.getPath().startsWith(mRootFolder.getCanonicalPath() + File.separator)) {
                return null;
            }
            if (mRestore) {
                FileInputStream in = new FileInputStream(file);
                mOpened.add(in);
                return in.getFD();
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            mOpened.add(out);
            return out.getFD();
        } catch (IOException e) {
            return null;
        }
    }
}
