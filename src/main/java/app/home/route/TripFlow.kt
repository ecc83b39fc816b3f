/*
 * Derives a trip flow from full-route values, mapping each one through TripMapperCollector so a
 * null route becomes a null trip.
 */
package app.home.route

import app.route2.NPTrip
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TripFlow(private val flow: Flow<RouteResultFullRoute?>): Flow<NPTrip?> {
    override suspend fun collect(collector: FlowCollector<NPTrip?>) {
        flow.collect(TripMapperCollector(collector))
    }
}
