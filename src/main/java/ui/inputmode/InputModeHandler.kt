/*
 * Exposes the current input mode and lets callers ask to change it.
 */
package ui.inputmode

interface InputModeHandler {

    val inputMode: InputMode

    fun requestInputMode(inputMode: InputMode): Boolean

}
