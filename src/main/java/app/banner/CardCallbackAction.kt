/*
 * Calls the click lambda that onClick holds at the time of each call.
 */
package app.banner

import androidx.compose.runtime.State

class CardCallbackAction(
    private val onClick: State<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
