/*
 * Hosts the backup framework's plugin service, adding only a log line after the base onCreate
 * runs.
 */
package com.oplus.ipemanager.btfind.backuprestore;

import com.oplus.backup.sdk.component.BRPluginService;

import logging.Logger;

public final class IPeManagerBRPluginService extends BRPluginService {
    @Override // com.oplus.backup.sdk.component.BRPluginService
    public final void onCreate() {
        super.onCreate();
        Logger.i("IPeManagerBRPluginService", "onCreate");
    }
}
