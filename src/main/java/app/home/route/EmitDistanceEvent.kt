/*
 * Emits a MapRotateChanged event carrying the given distance on the view model's event flow.
 */
package app.home.route

import app.route.events.MapRotateChanged

class EmitDistanceEvent(private val viewModel: TripViewModel, private val distance: Double) {
    suspend operator fun invoke() {
        viewModel.eventFlow.emit(MapRotateChanged(distance))
    }
}
