package drive.viewmodel

import app.navigation.model.NavSpeed

/** Passes each speed result, or null on failure, to the camera and HUD controllers. */
internal class ResultUnwrapCollector(private val viewModel: DriveViewModel) : kotlinx.coroutines.flow.FlowCollector<Result<NavSpeed>> {
    override suspend fun emit(value: Result<NavSpeed>) {
        // A failed result becomes null, and the camera then gets validity false.
        val speed = value.getOrNull()
        viewModel.speedViewModel.fetchData(speed, speed?.valid ?: false)
        viewModel.hudController.fetchSpeed(speed)
    }
}
