/*
 * Exposes an upstream flow of full route results as trip and pre-route pairs, one pair per
 * upstream emission, via TripPairCollector.
 */
package app.home.route

import app.route2.NPTrip
import app.route2.PreRouteV2
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TripPairFlow(
    private val flow: Flow<RouteResultFullRoute?>
) : Flow<Pair<NPTrip?, PreRouteV2?>> {

    override suspend fun collect(
        collector: FlowCollector<Pair<NPTrip?, PreRouteV2?>>
    ) {
        flow.collect(TripPairCollector(collector))
    }
}
