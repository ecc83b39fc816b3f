/*
 * Wraps an Android haptic feedback constant as an inline value type whose companion hands out the
 * two instances held by HapticFeedbackValues.
 */
package haptic

@JvmInline
value class HapticFeedbackType(private val value: Int) {
    override fun toString(): String {
        // Compares the wrapped ints, so any other value prints as Invalid.
        return when (this) {
            longPress -> "LongPress"
            textHandleMove -> "TextHandleMove"
            else -> "Invalid"
        }
    }

    companion object {
        val longPress get() = HapticFeedbackValues.longPress
        val textHandleMove get() = HapticFeedbackValues.textHandleMove

        fun values() = listOf(longPress, textHandleMove)
    }
}
