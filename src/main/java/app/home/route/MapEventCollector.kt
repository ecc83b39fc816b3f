/*
 * Forwards each emitted value to the wrapped collector only while the model reports map state,
 * dropping the rest.
 */
package app.home.route

import kotlinx.coroutines.flow.FlowCollector

class MapEventCollector<T>(
    val collector: FlowCollector<T>,
    private val model: TripViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (model.isCurrentStateMap()) {
            collector.emit(value)
        }
    }
}
