/*
 * Collects the wrapped flow through MapStateFilterCollector, so values emitted outside map state
 * never reach the downstream collector.
 */
package app.home.route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapStateFilterFlow<T>(
    val flow: Flow<T>,
    val model: TripViewModel,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(MapStateFilterCollector(collector, model))
    }
}
