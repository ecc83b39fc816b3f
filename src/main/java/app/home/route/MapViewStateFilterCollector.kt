/*
 * Forwards a value only when the model's current view state is non-null and isMap holds, read
 * afresh on every emit; a null view state drops the value.
 */
package app.home.route

import app.mapstate.isMap
import kotlinx.coroutines.flow.FlowCollector

class MapViewStateFilterCollector<T>(
    val collector: FlowCollector<T>,
    private val model: TripViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val viewState = model.viewState.value
        if (viewState != null && viewState.isMap()) {
            collector.emit(value)
        }
    }
}
