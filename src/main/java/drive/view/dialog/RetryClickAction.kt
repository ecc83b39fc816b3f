/*
 * Retry action that reads the State at invoke time and runs that lambda.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class RetryClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
