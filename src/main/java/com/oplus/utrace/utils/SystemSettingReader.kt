/*
 * Reads one Settings.System value for a fixed key on each call, returning null when it is unset.
 */
package com.oplus.utrace.utils

import android.content.ContentResolver
import android.provider.Settings

class SystemSettingReader(private val resolver: ContentResolver,
                          private val key: String): () -> String? {

    override fun invoke(): String? {
        return Settings.System.getString(resolver, key)
    }

}
