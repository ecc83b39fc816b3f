package keyevent

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key

/**
 * Returns the key for the native key code of this event.
 */
fun InlineKeyEvent.getKey(): Key {
    // Packs the key code into the upper 32 bits through Key(Int).
    return Key(this.nativeKeyEvent.keyCode)
}

/**
 * Returns the type of the key.
 */
fun InlineKeyEvent.getType(): KeyType = when (this.nativeKeyEvent.action) {
    // Any other action, such as ACTION_MULTIPLE, yields Unknown.
    KeyEvent.ACTION_DOWN -> KeyType.KeyDown
    KeyEvent.ACTION_UP -> KeyType.KeyUp
    else -> KeyType.Unknown
}

/**
 * 0 when the key produces no character.
 */
val InlineKeyEvent.utf16CodePoint: Int get() = nativeKeyEvent.unicodeChar

val InlineKeyEvent.isCtrlPressed: Boolean
    get() = nativeKeyEvent.isCtrlPressed

val InlineKeyEvent.isMetaPressed: Boolean
    get() = nativeKeyEvent.isMetaPressed

val InlineKeyEvent.isAltPressed: Boolean
    get() = nativeKeyEvent.isAltPressed

val InlineKeyEvent.isShiftPressed: Boolean
    get() = nativeKeyEvent.isShiftPressed
