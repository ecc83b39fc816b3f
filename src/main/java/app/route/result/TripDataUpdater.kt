/*
 * Pushes each non-null trip data into the binding's trip view, with false as the second argument.
 * Values are skipped unless isCurrentStateMap2 is true.
 */
package app.route.result

import app.route4.TripData

internal class TripDataUpdater(private val outer: RouteResultMapViewController) : suspend (TripData?) -> Unit {
    override suspend fun invoke(tripUiModel: TripData?) {
        if (!outer.isCurrentStateMap2()) {
            return
        }
        val tripData = tripUiModel ?: return
        outer.getBinding().routeResultTrip.setTripData(tripData, false)
    }
}
