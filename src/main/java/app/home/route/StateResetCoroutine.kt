package app.home.route

import app.route.events.OpenSettings
import kotlinx.coroutines.CoroutineScope

class StateResetCoroutine(
    private val viewModel: TripViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // handleMapClick runs only after the settings event emit returns.
        viewModel.eventFlow.emit(OpenSettings)
        viewModel.handleMapClick()
    }
}
