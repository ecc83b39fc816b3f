/*
 * Collects the wrapped flow through MapViewStateFilterCollector, passing downstream only values
 * emitted while the view state is a map.
 */
package app.home.route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapViewStateFilterFlow<T>(
    val flow: Flow<T>,
    val model: TripViewModel,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(MapViewStateFilterCollector(collector, model))
    }
}
