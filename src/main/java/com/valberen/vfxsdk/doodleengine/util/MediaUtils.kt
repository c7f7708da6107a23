/*
 * Saves a bitmap as a PNG into the shared Pictures/Paint collection through MediaStore. saveImage
 * delegates to saveImageFormQ, which inserts a pending row named from the current time, writes the
 * compressed bytes into it, then either clears the pending flag or deletes the row.
 * createShareName and addZero build the timestamped file name.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.valberen.vfxsdk.logger.AppLogger
import java.io.FileNotFoundException
import java.util.Calendar

class MediaUtils {

    companion object {
        fun saveImage(context: Context, bitmap: Bitmap) {
            saveImageFormQ(context, bitmap)
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        @SuppressLint("Recycle")
        private fun saveImageFormQ(context: Context, bitmap: Bitmap) {
            // VOLUME_EXTERNAL_PRIMARY, RELATIVE_PATH and IS_PENDING all need API 29.
            val storeBitmapUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val values = ContentValues()
            // One timestamp feeds the name and DATE_TAKEN in milliseconds, while DATE_ADDED and
            // DATE_MODIFIED take seconds, e.g. 5250 ms becomes 5.
            val time = System.currentTimeMillis()
            val name = createShareName(time)
            values.apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Paint")
                put(MediaStore.Images.Media.DATE_TAKEN, time)
                put(MediaStore.Images.Media.DESCRIPTION, "paint")
                put(MediaStore.Images.Media.IS_PRIVATE, false)
                put(MediaStore.Images.Media.TITLE, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.DATE_ADDED, time/1000)
                put(MediaStore.Images.Media.DATE_MODIFIED, time/1000)
                // Keeps the item hidden from other apps until writing finishes; cleared after a
                // successful compress.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            var image : Uri? = null
            val resolver = context.contentResolver
            try {
                image = resolver.insert(storeBitmapUri, values)
                // If insert returns null, the elvis branch only logs and nothing is written.
                image?.let {
                    // use closes the stream after compress, and compress's Boolean result becomes
                    // saved.
                    val saved = resolver.openOutputStream(it)!!.use { ostream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, ostream)
                    }
                    if (saved) {
                        // Cleared so the update changes only IS_PENDING.
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(it, values, null, null)
                    } else {
                        AppLogger.PAINT.d(TAG, "insertImage failed, compress bitmap failed.")
                        // Removes the row whose content could not be written.
                        resolver.delete(it, null, null)
                    }
                } ?: AppLogger.PAINT.d(TAG, "insertImage failed, insert to media store failed.")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // Deletes the row if insert had already created it.
                image?.let { resolver.delete(it, null, null) }
            }
        }

        /**
         * Pads to two digits: 7 becomes "07", 12 stays "12".
         */
        private fun addZero(value: Int): String {
            return if (value < TEN) {
                "0$value"
            } else value.toString()
        }

        /**
         * Calendar months are zero-based, hence +1. The result is "Paint" followed by the year,
         * then two-digit month, day, hour, minute, second and ".png", in the default time zone.
         */
        private fun createShareName(time: Long): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = time
            return "Paint" + cal.get(Calendar.YEAR) +
                    addZero(cal.get(Calendar.MONTH) + 1) +
                    addZero(cal.get(Calendar.DAY_OF_MONTH)) +
                    addZero(cal.get(Calendar.HOUR_OF_DAY)) +
                    addZero(cal.get(Calendar.MINUTE)) +
                    addZero(cal.get(Calendar.SECOND)) +
                    IMAGE_EXT_BEFORE
        }

        private const val TAG = "MediaUtils"
        private const val IMAGE_EXT_BEFORE = ".png"
        private const val TEN = 10
        /**
         * PNG is lossless, so Bitmap.compress ignores this quality value.
         */
        private const val COMPRESS_QUALITY = 80

    }

}
