/*
 * Pushes trip data into the trip view only while the controller is in section-info state and the
 * value is not null.
 */
package app.route.result

import app.route4.TripData

internal class TripDataCollector(private val host: RouteResultSectionInfoViewController) {
    suspend operator fun invoke(tripData: TripData?) {
        if (host.isSectionInfoState()) {
            if (tripData != null) {
                host.getBinding().routeResultTrip.setTripData(tripData, false)
            }
        }
    }
}
