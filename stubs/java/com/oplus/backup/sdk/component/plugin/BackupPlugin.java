// Stand-in for the backup SDK's BackupPlugin (com.oplus.backup.sdk.component.plugin), which cannot be had:
// the steps the backup host runs on a backup plugin, in this order: onCreate, onPrepare, onPreview,
// onBackup (onPause / onContinue / onCancel while it runs), onDestroy (whose bundle holds the result).
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class BackupPlugin extends AbstractPlugin {
    public abstract Bundle onPrepare(Bundle bundle);

    public abstract Bundle onPreview(Bundle bundle);

    public abstract void onBackup(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);
}
