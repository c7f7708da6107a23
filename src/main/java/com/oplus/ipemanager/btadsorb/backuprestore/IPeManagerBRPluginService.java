/*
 * Backup and restore plugin service that only adds a debug log on creation; everything else is
 * inherited from BRPluginService.
 */
package com.oplus.ipemanager.btadsorb.backuprestore;

import com.oplus.backup.sdk.component.BRPluginService;

import ipe.keyboard.IpeLog;

public final class IPeManagerBRPluginService extends BRPluginService {
    @Override
    public final void onCreate() {
        super.onCreate();
        IpeLog.logDebug("IPeManagerBRPluginService", "onCreate");
    }
}
