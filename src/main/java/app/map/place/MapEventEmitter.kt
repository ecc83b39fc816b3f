/*
 * Sends one map event to the view model: map ready starts initialization and move start goes to
 * gesture handling. It then re-emits the event on mapCallbackEvent.
 */
package app.map.place

import map.camera.MapEvent

class MapEventEmitter(private val event: MapEvent, private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        when (event) {
            is MapEvent.MapReadyEvent -> viewModel.initialize()
            is MapEvent.MapMoveStartEvent -> viewModel.onMapGesture(event)
            else -> {}
        }
        viewModel.mapCallbackEvent.emit(event)
    }
}
