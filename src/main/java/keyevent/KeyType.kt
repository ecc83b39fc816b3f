package keyevent

@JvmInline
value class KeyType internal constructor(private val value: Int) {
    companion object {
        /**
         * Key status that corresponds to the event when a key is down.
         *
         * This maps to [android.view.KeyEvent.ACTION_DOWN].
         */
        val KeyDown get() = keyDown

        /**
         * Key status that corresponds to the event when a key is up.
         *
         * This maps to [android.view.KeyEvent.ACTION_UP].
         */
        val KeyUp get() = keyUp

        /**
         * Unknown key status.
         */
        val Unknown get() = unknown

        /**
         * These codes differ from the native actions, where ACTION_DOWN is 0 and ACTION_UP is 1;
         * map through getType.
         */
        private val unknown = KeyType(0)
        private val keyUp = KeyType(1)
        private val keyDown = KeyType(2)
    }

    override fun toString(): String {
        // Any other wrapped value, possible through the internal constructor, prints as Invalid.
        return when (this) {
            keyUp -> "KeyUp"
            keyDown -> "KeyDown"
            unknown -> "Unknown"
            else -> "Invalid"
        }
    }
}
