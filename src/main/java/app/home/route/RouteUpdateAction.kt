package app.home.route

import app.route4.TripData
import kotlinx.coroutines.CoroutineScope

internal class RouteUpdateAction(
    private val viewModel: TripViewModel,
    private val tripData: TripData
) {

    /**
     * Applies the stored trip data, with yugoDisable always set to true.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        viewModel.applyTripState(
            tripData = tripData,
            yugoDisable = true
        )
    }
}
