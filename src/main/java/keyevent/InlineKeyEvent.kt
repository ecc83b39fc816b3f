package keyevent

import android.view.KeyEvent

/**
 * This data type is inline and wraps the native KeyEvent.
 *
 *  [nativeKeyEvent] The native KeyEvent object.
 */
@JvmInline
value class InlineKeyEvent constructor(@Suppress("PropertyName") val nativeKeyEvent: KeyEvent) {

    /**
     * Prints under the name KeyEvent instead of the wrapper's class name.
     */
    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
