/*
 * Splits each full route result into its trip and pre-route; a null result becomes a pair of two
 * nulls.
 */
package app.home.route

import app.route2.NPTrip
import app.route2.PreRouteV2
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.FlowCollector

class TripPairCollector(
    private val collector: FlowCollector<Pair<NPTrip?, PreRouteV2?>>
) : FlowCollector<RouteResultFullRoute?> {

    override suspend fun emit(value: RouteResultFullRoute?) {
        collector.emit(Pair(value?.trip, value?.preRoute))
    }
}
