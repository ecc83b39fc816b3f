/*
 * Collects the wrapped flow through MapEventCollector, so downstream receives values only while
 * the model is in map state.
 */
package app.home.route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapEventFlow<T>(
    val flow: Flow<T>,
    val model: TripViewModel,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(MapEventCollector(collector, model))
    }
}
