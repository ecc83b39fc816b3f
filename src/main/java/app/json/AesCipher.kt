/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, and the two functions
 * invert each other when given the same key array.
 */
package app.json

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

// The key bytes double as the IV
internal inline fun ByteArray.decryptAes(aKeyData: ByteArray): ByteArray {
    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
    c.init(Cipher.DECRYPT_MODE, SecretKeySpec(aKeyData, "AES"), IvParameterSpec(aKeyData))
    return c.doFinal(this)
}

internal inline fun ByteArray.encryptAes(aKeyData: ByteArray): ByteArray {
    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
    c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aKeyData, "AES"), IvParameterSpec(aKeyData))
    return c.doFinal(this)
}
