package app.route.result

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides the Tesla button two seconds after it was shown.
internal class TeslaButtonAutoHideEffect(
    private val teslaButtonVisible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // If cancelled during this wait, the button stays visible.
        delay(2000L)
        teslaButtonVisible.value = false
    }
}
