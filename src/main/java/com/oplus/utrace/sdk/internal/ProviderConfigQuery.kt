/*
 * Queries the SDK config through a content provider call, choosing the provider once and caching
 * its URI on the shared SdkConfig. When no URI is cached, runWith first runs determineProviderKey,
 * then calls query_sdk_config on the URI. If no listed authority resolves, it returns null.
 */
package com.oplus.utrace.sdk.internal

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

/**
 * This class invokes the content provider to query the SDK config.
 */
class ProviderConfigQuery(
    private val configSource: SdkConfig,
    private val context: Context,
) {
    suspend fun CoroutineScope.runWith(): Bundle? {
        with(configSource) {
            // Resolve and cache the provider URI on first use.
            if (configUri == null) {
                determineProviderKey()
                // If no authority resolved, configKey and configUri both stay null, so the lookup
                // runs again on the next call.
                configUri = configKey?.let { Uri.parse("content://$it") }
            }
            return configUri?.let { notNullUri ->
                context.contentResolver.call(notNullUri, "query_sdk_config", "", Bundle())
            }
        }
    }

    /** Determine which content provider is available and use the working authority as config key. */
    private fun SdkConfig.determineProviderKey() {
        if (configUri == null && configKey == null) {
            // Authorities are tried in array order, so com.oplus.utrace.agent.UTraceProvider comes
            // first. The first one the package manager resolves becomes the key.
            configKey = PROVIDER_AUTHORITIES
                .map { "$it.UTraceProvider" }
                .firstOrNull {
                    context.packageManager.let { pm ->
                        pm.getContentProviderOrNull(it)?.also { info -> info.toString() }
                    } != null
                }
        }
    }

    private fun PackageManager.getContentProviderOrNull(
        authority: String,
    ): ProviderInfo? {
        // API 33 added the overload that takes a flags object. Older releases use the int-flag
        // form.
        return if (Build.VERSION.SDK_INT >= 33) {
            resolveContentProvider(
                authority,
                PackageManager.ComponentInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            resolveContentProvider(authority, PackageManager.GET_META_DATA)
        }
    }

    private companion object {
        private val PROVIDER_AUTHORITIES = arrayOf("com.oplus.utrace.agent", "com.oplus.pantanal.ums")
    }
}
