package keyevent

import androidx.compose.ui.input.key.Key

/**
 * Key code 29 becomes 29 shl 32, that is 124554051584; getNativeKeyCode shifts back.
 */
@Suppress("RedundantVisibilityModifier")
fun Key(nativeKeyCode: Int): Key {
    // the native key code is kept in the upper 32 bits
    return Key(nativeKeyCode.toLong() shl 32)
}

fun Key.getNativeKeyCode(): Int {
    return (this.keyCode shr 32).toInt()
}
