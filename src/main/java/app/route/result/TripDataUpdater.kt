package app.route.result

import app.route4.TripData

class TripDataUpdater(private val outer: DeprecatedMessage) : suspend (TripData?) -> Unit {
    override suspend fun invoke(tripUiModel: TripData?) {
        // Updates are dropped unless in the map2 state, and null trip data is ignored.
        if (!outer.isCurrentStateMap2()) {
            return
        }
        val tripData = tripUiModel ?: return
        outer.binding.routeResultTrip.setTripData(tripData, false)
    }
}
