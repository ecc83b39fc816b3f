/*
 * Wraps Android Base64 for strings and bytes in standard and URL-safe alphabets.
 */
package app.json

import android.util.Base64

internal fun String.decodeBase64() = Base64.decode(this, Base64.NO_WRAP)
/**
 * Without NO_WRAP, URL_SAFE encoding may insert line breaks.
 */
internal fun String.decodeUrlSafe() = Base64.decode(this, Base64.URL_SAFE)

internal fun ByteArray.encodeBase64String() = Base64.encodeToString(this, Base64.NO_WRAP)
internal fun ByteArray.encodeUrlSafe() = Base64.encode(this, Base64.URL_SAFE)
