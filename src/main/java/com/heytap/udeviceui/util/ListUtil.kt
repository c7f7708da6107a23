/*
 * Deep-copies a list by writing it through Java serialization into an in-memory byte array and
 * reading back a fresh object graph; every element must be Serializable.
 */
package com.heytap.udeviceui.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ListUtil {

    /**
     * Deep Copy List.
     */
    fun <T> deepCopy(src: List<T>): List<T> {
        val byteOut = ByteArrayOutputStream()
        val out = ObjectOutputStream(byteOut)
        out.writeObject(src)

        val byteIn = ByteArrayInputStream(byteOut.toByteArray())
        val `in` = ObjectInputStream(byteIn)
        return `in`.readObject() as MutableList<T>
    }
}
