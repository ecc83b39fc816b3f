/*
 * Pairs a session key with keypad keys, each key being a string paired with its Bitmap.
 */
package app.keypad

import android.graphics.Bitmap

data class KeypadInfo(
    val sessionKey: String,
    val keys: List<Pair<String, Bitmap>>
)
