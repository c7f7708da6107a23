/*
 * Describes one file entry; type code 8 marks a file and 4 a folder.
 */
package com.oplus.backup.sdk.common.bean

data class FileWrapper(var type: Int = 0, var path: String? = null, var length: Long = 0) {

    fun isFile(): Boolean {
        return type == 8
    }

    fun isFolder(): Boolean {
        return type == 4
    }
}
