// The app's side of the My Devices SDK: finds the app's device-card provider (the provider
// class that extends com.oplus.mydevices.sdk.DeviceAppProvider), builds its table URI and reads
// the installed My Devices host's version.
package com.oplus.mydevices.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri

object Utils {
    private const val HOST_PACKAGE = "com.heytap.mydevices"

    @JvmStatic
    fun findProvider(context: Context?): ProviderInfo? {
        if (context == null) {
            return null
        }
        return try {
            val info = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            )
            info.providers?.firstOrNull { provider ->
                try {
                    DeviceAppProvider::class.java.isAssignableFrom(Class.forName(provider.name))
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getUri(authority: String, path: String): Uri =
        Uri.Builder().scheme("content").authority(authority).appendPath(path).build()

    /** versionCode of the My Devices host, -1 when it is not installed. */
    @JvmStatic
    val myDeviceApkVersionCode: Long
        get() {
            val context = DeviceSdk.mApplicationContext ?: return -1L
            return try {
                context.packageManager.getPackageInfo(HOST_PACKAGE, 0).longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                -1L
            }
        }
}
