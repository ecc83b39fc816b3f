/*
 * Gives the MD5 digest as lowercase hex.
 */
package app.json

import java.math.BigInteger
import java.security.MessageDigest

internal inline fun ByteArray.md5Hex(): String {
    val md = MessageDigest.getInstance("MD5")
    // Signum 1 keeps the 16-byte digest positive, and padStart restores leading zeros that
    // toString drops.
    return BigInteger(1, md.digest(this)).toString(16).padStart(32, '0')
}
