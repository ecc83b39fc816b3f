/*
 * Holds a state and a SignStyle, and its suspend invoke writes that style into the state without
 * ever suspending.
 */
package navi.drive.sign

import androidx.compose.runtime.MutableState
import app.drive.sign.SignStyle

/**
 * Sets the state value.
 */
internal class SetStateCoroutine(
    private val state: MutableState<SignStyle>,
    private val style: SignStyle,
) {
    suspend operator fun invoke() {
        state.value = style
    }
}
