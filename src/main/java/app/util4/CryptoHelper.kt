/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both methods derive the same key from keyMaterial and use the same iv, so
 * decrypt reverses encrypt. Null input and any failure return null, and failures are logged.
 */
package app.util4

import android.util.Base64
import android.util.Log

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    private val transformation = "AES/CBC/PKCS5Padding"
    // placeholder: the real key material goes here
    private val keyMaterial = ByteArray(16)
    // placeholder: the real 16-byte IV goes here
    private val iv = ByteArray(16)

    fun encrypt(source: String?): String? {
        if (source == null) return null
        try {
            // The key is the first 16 bytes of the SHA-256 digest of keyMaterial, which gives
            // AES-128 whatever keyMaterial's length.
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(keyMaterial)

            val key = ByteArray(16)
            System.arraycopy(digest.digest(), 0, key, 0, 16)
            val secretKey = SecretKeySpec(key, "AES")

            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))

            // Padding rounds up to whole 16-byte blocks, so a 5-byte string gives 16 bytes and 24
            // Base64 characters; DEFAULT also adds line breaks, which decode accepts.
            return Base64.encodeToString(
                cipher.doFinal(source.toByteArray(StandardCharsets.UTF_8)),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            Log.e("CryptoHelper", "Encryption failed", e)
        }
        return null
    }

    fun decrypt(source: String?): String? {
        if (source == null) return null
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(keyMaterial)

            val key = ByteArray(16)
            System.arraycopy(digest.digest(), 0, key, 0, 16)
            val secretKey = SecretKeySpec(key, "AES")

            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))

            // A wrong key, damaged Base64 or bad padding throws, and the method then returns null.
            return String(cipher.doFinal(Base64.decode(source, Base64.DEFAULT)), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Log.e("CryptoHelper", "Decryption failed", e)
        }
        return null
    }


}
