// The app's side of the My Devices SDK: encrypts the stored device cards (AES-256-GCM). The key of
// a row is derived from a random master key kept in the app's no-backup files and the row's own
// key (its device id).
package com.oplus.mydevices.sdk.utils

import android.util.Base64
import com.oplus.mydevices.sdk.DeviceSdk
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Encrypted text: Base64 of IV followed by the GCM cipher text. */
class EncryptedContainer(private val value: String) {
    fun text(): String = value
}

fun String?.toEncryptedContainer(): EncryptedContainer = EncryptedContainer(this ?: "")

object Cryptor {
    private const val TAG = "Cryptor"
    private const val MASTER_KEY_FILE = "mydevices_card.key"
    private const val IV_SIZE = 12

    @Volatile
    private var masterKey: ByteArray? = null

    @JvmStatic
    @JvmOverloads
    fun encrypt(plain: String?, key: String? = ""): EncryptedContainer {
        if (plain == null) {
            return EncryptedContainer("")
        }
        return try {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, rowKey(key), GCMParameterSpec(128, iv))
            val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
            EncryptedContainer(Base64.encodeToString(iv + sealed, Base64.NO_WRAP))
        } catch (e: Exception) {
            LogUtils.e(TAG, "encrypt error", e)
            EncryptedContainer("")
        }
    }

    /** The plain text, or "" when the container is empty or does not open with this key. */
    @JvmStatic
    @JvmOverloads
    fun decrypt(container: EncryptedContainer, key: String? = ""): String {
        val text = container.text()
        if (text.isEmpty()) {
            return ""
        }
        return try {
            val all = Base64.decode(text, Base64.NO_WRAP)
            if (all.size <= IV_SIZE) {
                return ""
            }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, rowKey(key), GCMParameterSpec(128, all, 0, IV_SIZE))
            String(cipher.doFinal(all, IV_SIZE, all.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.e(TAG, "decrypt error: ${e.javaClass.simpleName}")
            ""
        }
    }

    private fun rowKey(key: String?): SecretKeySpec {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(masterKey(), "HmacSHA256"))
        return SecretKeySpec(mac.doFinal((key ?: "").toByteArray(Charsets.UTF_8)), "AES")
    }

    @Synchronized
    private fun masterKey(): ByteArray {
        masterKey?.let { return it }
        val context = DeviceSdk.mApplicationContext ?: throw IllegalStateException("DeviceSdk not initialised")
        val file = File(context.noBackupFilesDir, MASTER_KEY_FILE)
        val key = if (file.isFile && file.length() == 32L) {
            file.readBytes()
        } else {
            ByteArray(32).also {
                SecureRandom().nextBytes(it)
                file.writeBytes(it)
            }
        }
        masterKey = key
        return key
    }
}

object ShaUtils {
    @JvmStatic
    fun sha256(text: String?): String {
        if (text == null) {
            return ""
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
