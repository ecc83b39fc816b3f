/*
 * Keeps the input mode in Compose state, so composables reading it recompose when it changes.
 */
package ui.inputmode

import androidx.compose.runtime.mutableStateOf

class MutableInputMode(
    initialInputMode: InputMode,
    private val onRequestInputModeChange: (InputMode) -> Boolean
): InputModeHandler {

    private val inputModeState = mutableStateOf(initialInputMode)

    override val inputMode: InputMode
        get() = inputModeState.value

    /**
     * A request only calls the callback and never changes the state itself; only setInputMode
     * does.
     */
    override fun requestInputMode(inputMode: InputMode) = onRequestInputModeChange(inputMode)

    fun setInputMode(inputMode: InputMode) {
        inputModeState.value = inputMode
    }

}
