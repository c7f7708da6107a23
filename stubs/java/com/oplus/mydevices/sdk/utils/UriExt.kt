// Stand-in for the My Devices SDK's URI helpers.
package com.oplus.mydevices.sdk.utils

import android.net.Uri

fun String?.isFileProviderUri(): Boolean =
    this != null && startsWith("content://") && contains("fileprovider")

fun String?.toUri(): Uri? = if (this.isNullOrEmpty()) null else Uri.parse(this)
