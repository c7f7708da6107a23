// Stand-in for the backup SDK's BRPluginService (com.oplus.backup.sdk.component), which cannot be had:
// the service the backup host binds to reach an app's plugins. The app declares it in its manifest
// with the action ACTION and names its plugin classes in meta-data META_BACKUP_PLUGIN and
// META_RESTORE_PLUGIN; the binder makes a new plugin of either kind for each run.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.oplus.backup.sdk.component.plugin.AbstractPlugin;

public class BRPluginService extends Service {
    public static final String ACTION = "com.oplus.backup.action.BR_PLUGIN";
    public static final String META_BACKUP_PLUGIN = "backup_plugin";
    public static final String META_RESTORE_PLUGIN = "restore_plugin";

    private final PluginBinder mBinder = new PluginBinder();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Binder handed to the host (same process). */
    public final class PluginBinder extends Binder {
        /** A new plugin of the class named by the service's meta-data key (META_BACKUP_PLUGIN or META_RESTORE_PLUGIN). */
        public AbstractPlugin newPlugin(String metaKey) {
            try {
                ServiceInfo info = getPackageManager().getServiceInfo(
                        new ComponentName(BRPluginService.this, BRPluginService.this.getClass()), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                String name = meta == null ? null : meta.getString(metaKey);
                if (name == null) {
                    throw new IllegalStateException("no meta-data " + metaKey + " on " + info.name);
                }
                return (AbstractPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public BRPluginService getService() {
            return BRPluginService.this;
        }
    }
}
