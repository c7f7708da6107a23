/*
 * Pairs source and destination paths; the default type 8 matches FileWrapper's file code.
 */
package com.oplus.backup.sdk.common.bean

data class TransferFile(var srcPath: String = "", var destPath: String = "", var type: Int = 8)
