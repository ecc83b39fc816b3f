package app.route.result

import app.core2.MutableState
import app.core2.mutableStateOf

internal object TeslaButtonVisibleStateInit : () -> MutableState<Boolean> {
    /**
     * Starts visible; each call creates a fresh, separate state.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
