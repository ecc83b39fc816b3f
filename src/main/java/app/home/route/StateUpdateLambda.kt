package app.home.route

import app.route4.TripData

class StateUpdateLambda(
    private val tripViewModel: TripViewModel,
    private val tripData: TripData
) {
    /**
     * Always applies the captured trip data without forcing the road-event avoid option.
     */
    suspend operator fun invoke() {
        tripViewModel.applyTripState(
            tripData = tripData,
            yugoDisable = false
        )
    }
}
