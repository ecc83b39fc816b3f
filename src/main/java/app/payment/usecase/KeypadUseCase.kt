/*
 * Fetches keypad data and its image, cuts the image into 12 key tiles, and pairs each tile with
 * its key value RSA-encrypted under the public key from the keypad data. The image is requested by
 * the keypad's session key, so keypad info must be fetched first.
 */
package app.payment.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.keypad.KeypadInfo
import app.pin2.PinRepository
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class KeypadUseCase(private val pinRepository: PinRepository) {

    /**
     * Decodes the Base64 X.509 key, encrypts the UTF-8 bytes with RSA PKCS#1 v1.5, and returns
     * unwrapped Base64. Any failure gives null.
     */
    private fun encryptWithKey(txt: String, publicKey: String): String? {
        return try {
            val key = Base64.decode(publicKey, Base64.NO_WRAP)
            val keySpec = X509EncodedKeySpec(key)
            val keyFactory = KeyFactory.getInstance("RSA")
            val pubKey = keyFactory.generatePublic(keySpec)

            synchronized(this) {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, pubKey)
                val cipherText = cipher.doFinal(txt.toByteArray())
                Base64.encodeToString(cipherText, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            null
        }
    }

    suspend operator fun invoke(): KeypadInfo {
        val keypadInfo = pinRepository.keypad()!!
        val sessionKey = keypadInfo.session_key

        val inputStream = pinRepository.keypadImage(sessionKey)!!.byteStream()
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }

        // Each tile is 177 by 96 pixels, taken from the top edge. Tile 3 starts at x = 531, so the
        // image must be at least 2124 wide, or createBitmap throws.
        val width = 177
        val height = 96

        val pairs = arrayListOf<Pair<String, Bitmap>>()
        val publicKey = keypadInfo.public_key

        // The keypad image holds 12 keys side by side; each slice is paired with its encrypted key.
        for (index in 0 until 12) {
            val resultX = width * index
            val newBitmap = Bitmap.createBitmap(bitmap, resultX, 0, width, height)
            pairs.add(
                Pair(
                    encryptWithKey(keypadInfo.keys[index], publicKey)!!,
                    newBitmap
                )
            )
        }

        return KeypadInfo(
            sessionKey = keypadInfo.session_key,
            keys = pairs
        )
    }

}
