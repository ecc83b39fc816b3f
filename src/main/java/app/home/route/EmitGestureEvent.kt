/*
 * Handles the start of a map move. For a known gesture type in the default map state, it first
 * sets the current item to the selected card's route. It then emits MapMoveStarted and sends a
 * tracking call with the current state.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.events.MapMoveStarted
import map.camera.GestureType2
import map.camera.MapEvent

class EmitGestureEvent(
    private val viewModel: TripViewModel,
    private val event: MapEvent.MapMoveStartEvent
) {
    suspend operator fun invoke() {
        if (event.gestureType != GestureType2.Unknown && viewModel.viewState.value is MapSheetState.MapState.MapDefaultState) {
            viewModel.currentItem.value = viewModel.selectedCard?.summary?.route
        }

        viewModel.eventFlow.emit(MapMoveStarted(event))
        viewModel.tiaraTracker.sendNewTiaraMapMoveStart(viewModel.currentState, event)
    }
}
