/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a fixed IV shared by all
 * instances and a key derived from the constructor string. Each call hashes the 16-byte buffer
 * with SHA-256 and keeps the first 16 bytes as an AES-128 key. Ciphertext is carried as Base64
 * text. Null input or any exception yields null.
 */
package app.crypto

import android.util.Base64
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher(uuid: String) {

    companion object {
        private val iv = byteArrayOf(10, 2, 3, 252.toByte(), 20, 73, 47, 218.toByte(), 27, 234.toByte(), 11, 236.toByte(), 234.toByte(), 37, 36, 54)
    }

    private val key = ByteArray(16)

    init {
        // Repeats the UUID bytes until the 16-byte key is filled
        val uuidChars = uuid.toByteArray()
        // With "abc" the buffer becomes abcabcabcabcabca, and bytes past the 16th of a longer
        // string are dropped. An empty string makes the modulo throw ArithmeticException.
        for (index in key.indices) {
            key[index] = uuidChars[index % uuidChars.size]
        }
    }

    fun decrypt(source: String?): String? {
        source ?: return null
        return try {
            synchronized(AesCipher::class) {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(key)
                val realKey = Arrays.copyOf(digest.digest(), 16)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val secretKeySpec = SecretKeySpec(realKey, "AES")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
                // A wrong key, bad Base64 or broken padding throws here, and the catch turns that
                // into null.
                String(cipher.doFinal(Base64.decode(source, Base64.DEFAULT)))
            }
        } catch (ignored: Exception) {
            null
        }
    }

    fun encrypt(source: String?): String? {
        source ?: return null
        return try {
            synchronized(AesCipher::class) {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(key)
                val realKey = Arrays.copyOf(digest.digest(), 16)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val secretKeySpec = SecretKeySpec(realKey, "AES")
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
                Base64.encodeToString(cipher.doFinal(source.toByteArray()), Base64.DEFAULT)
            }
        } catch (ignored: Exception) {
            return null
        }
    }

}
