package app.home.route

import app.route4.TripData

class StateUpdateLambda(
    private val tripViewModel: TripViewModel,
    private val tripData: TripData
) {
    /**
     * Always applies the captured trip data as a fresh state, never as a replay.
     */
    suspend operator fun invoke() {
        tripViewModel.applyTripState(
            tripData = tripData,
            isReplay = false
        )
    }
}
