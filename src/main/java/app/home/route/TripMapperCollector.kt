/*
 * Emits the trip of each full route downstream, and emits null instead of skipping when the
 * incoming route is null.
 */
package app.home.route

import app.route2.NPTrip
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.FlowCollector

class TripMapperCollector(private val collector: FlowCollector<NPTrip?>): FlowCollector<RouteResultFullRoute?> {
    override suspend fun emit(value: RouteResultFullRoute?) {
        val trip = value?.trip
        collector.emit(trip)
    }
}
