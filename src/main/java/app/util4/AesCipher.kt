/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, using Base64 text for the string forms. Each
 * instance takes the companion's shared key when it is constructed and uses that same array as the
 * IV. So key must be set, to exactly 16 bytes, before an instance is made. The string methods
 * convert through UTF-8 and Base64 around the byte methods. encryptWGS84 is separate from this: it
 * uses a fresh random key on each call and puts that key at the front of its output.
 */
package app.util4

import android.graphics.Point
import app.navi.route.CoordinateConverter
import timber.log.Timber
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64
import android.util.Base64 as Base64Codec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {

    private val charset = Charset.forName("utf-8")
    private val iv: ByteArray = key
    private val secretKey: Key = SecretKeySpec(key, "AES")

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(plainData: ByteArray): String {
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        // The flag value 9 must match the one used in decrypt(String) and decryptData, or the text
        // won't decode back to the same bytes.
        return Base64Codec.encodeToString(c.doFinal(plainData), 9)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Takes raw ciphertext bytes, not Base64. A wrong key or altered data usually fails the
     * padding check with BadPaddingException.
     */
    fun decrypt(encryptData: ByteArray): ByteArray {
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        return c.doFinal(encryptData)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(plainText: String): String {
        val plainTextBytes = plainText.toByteArray(charset)
        return encrypt(plainTextBytes)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Inverse of encrypt(String): it Base64-decodes with the same flags, decrypts, and then reads
     * the result as UTF-8.
     */
    fun decrypt(encryptText: String): String {
        val encryptTextBytes = Base64Codec.decode(encryptText, 9)
        return String(decrypt(encryptTextBytes), charset)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Same as decrypt(String), but it returns the raw plaintext bytes for data that isn't text.
     */
    fun decryptData(encryptText: String): ByteArray {
        val encryptTextBytes = Base64Codec.decode(encryptText, 9)
        return decrypt(encryptTextBytes)
    }

    companion object {
        // AES-128 키 (16바이트), 실제 키로 교체
        private var keyBytes = ByteArray(16)

        /**
         * Assigning a new array doesn't change instances already built, because they captured the
         * array that was set when they were constructed.
         */
        var key: ByteArray
            get() = keyBytes
            set(value) {
                keyBytes = value
            }

        /**
         * Joins a then b. For example, 16 and 32 bytes give a 48-byte array with b starting at
         * index 16.
         */
        private fun concat(a: ByteArray, b: ByteArray): ByteArray {
            val ret = ByteArray(a.size + b.size)
            System.arraycopy(a, 0, ret, 0, a.size)
            System.arraycopy(b, 0, ret, a.size, b.size)
            return ret
        }
        /**
         * KATEC 좌표를 WGS84로 변환 후 암호화
         * @param currentPos KATEC
         */
        fun encryptWGS84(currentPos: Point): String {
            val geo = CoordinateConverter.katecToWgs84(currentPos.x, currentPos.y)
            val location = "${geo.x},${geo.y}"
            // The coordinate conversion above sits outside the try, so its errors propagate. Any
            // failure in key generation or encryption is logged and returns an empty string
            // instead.
            return try {
                // These random 16 bytes serve as both the key and the IV. They are placed in front
                // of the ciphertext, so the output alone carries what is needed to decrypt it.
                val ivKey = ByteArray(16).apply {
                    SecureRandom.getInstanceStrong().nextBytes(this)
                }
                val secretKey = SecretKeySpec(ivKey, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ivKey))
                val byteData = location.toByteArray(StandardCharsets.UTF_8)
                val cipherData = cipher.doFinal(byteData)
                // The layout is key/IV followed by ciphertext. For example, a 20-byte location
                // pads to 32 bytes of ciphertext, which gives 48 bytes in total and 64 Base64
                // characters.
                val resultData = concat(ivKey, cipherData)
                // Uses java.util's standard Base64 encoder, not the Android codec flags that the
                // instance methods use.
                Base64.getEncoder().encodeToString(resultData)
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }
    }
}
