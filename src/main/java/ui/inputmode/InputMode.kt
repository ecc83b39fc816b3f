package ui.inputmode

/**
 * Indicates the input mode of the UI toolkit. The input mode is either touch mode or keyboard
 * mode.
 */
@JvmInline
value class InputMode private constructor(private val value: Int) {
    companion object {

        // Indicates that the input mode is touch mode.
        val touch = InputMode(1)

        // Indicates that the input mode is keyboard mode.
        val keyboard = InputMode(2)
    }

    /**
     * The constructor is private, so only touch and keyboard are created here; any other value
     * prints "Error".
     */
    override fun toString(): String {
        return when (value) {
            touch.value -> "Touch"
            keyboard.value -> "Keyboard"
            else -> "Error"
        }
    }

}
