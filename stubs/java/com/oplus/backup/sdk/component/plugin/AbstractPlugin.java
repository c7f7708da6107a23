// Stand-in for the backup SDK's AbstractPlugin (com.oplus.backup.sdk.component.plugin), which cannot be had:
// base of backup and restore plugins; keeps what the host gave it in onCreate.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;

import java.io.FileDescriptor;

public abstract class AbstractPlugin {
    private Context mContext;
    private BRPluginHandler mPluginHandler;
    private BREngineConfig mBREngineConfig;

    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        mContext = context;
        mPluginHandler = handler;
        mBREngineConfig = config;
    }

    public Context getContext() {
        return mContext;
    }

    public BRPluginHandler getPluginHandler() {
        return mPluginHandler;
    }

    public BREngineConfig getBREngineConfig() {
        return mBREngineConfig;
    }

    /** The host opens the file at path (under its backup folder) and hands back its descriptor. */
    public FileDescriptor getFileDescriptor(String path) {
        return mPluginHandler == null ? null : mPluginHandler.getFileDescriptor(path);
    }
}
