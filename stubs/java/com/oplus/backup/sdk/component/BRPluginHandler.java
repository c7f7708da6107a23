// Stand-in for the backup SDK's BRPluginHandler (com.oplus.backup.sdk.component), which cannot be had:
// the plugin's way back to the backup host. The host implements it: it opens the files the plugin
// asks for and receives the progress the plugin reports.
package com.oplus.backup.sdk.component;

import android.os.Bundle;

import java.io.FileDescriptor;

public abstract class BRPluginHandler {
    /** Progress of a running backup or restore (see ProgressHelper for the keys). */
    public abstract void updateProgress(Bundle progress);

    /** An open descriptor for a file under the host's backup folder, or null if it cannot be opened. */
    public abstract FileDescriptor getFileDescriptor(String path);
}
