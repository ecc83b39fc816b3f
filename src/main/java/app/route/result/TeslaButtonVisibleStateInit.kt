/*
 * Gives a fresh MutableState set to true on each call. It serves as the initial value for the
 * saveable button visibility flag.
 */
package app.route.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TeslaButtonVisibleStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
