package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mapstate.MapSheetState
import app.mapstate.isGrid
import app.mapstate.isMap
import app.navguide.toNPPOILocation
import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route4.TripData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.launch

internal class TripViewModel(
    private val tripController: TripController,
) : ViewModel() {

    private val cardSelectionFlow: Flow<Pair<RouteResultCardListUIModel.CardItem?, List<RouteResultCardListUIModel.CardItem>?>>
        get() = tripController.card.map { it?.selectedCardItem to it?.cardItems }

    private val fuelButtonStateFlow: Flow<Boolean>
        get() = tripController.routeResults.map {
            (it.fuelButtonState is RouteResultSearchMenuUIModel.FuelButtonState.Selected)
        }

    private fun selectedCardIndexFlow(
        cardItems: Flow<RouteResultCardListUIModel.CardItem>,
    ): Flow<Int> = cardItems.map { it.index }

    /**
     * Emits nothing until both flows have emitted once, then pairs the latest of each on any
     * change.
     */
    private fun withFuelButtonState(
        cards: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>>,
    ): Flow<Pair<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean>> =
        cards.combine(fuelButtonStateFlow) { cardsAndSheetState, isFuelButtonSelected ->
            cardsAndSheetState to isFuelButtonSelected
        }

    // Reacts when the sheet goes from the grid back to the map.
    private fun observeMapSheetTransitions(mapSheetStates: Flow<MapSheetState>): Flow<MapSheetState> =
        mapSheetStates.runningReduce { previous, current ->
            if (previous.isGrid() && current.isMap()) {
                // runningReduce passes the first state through without calling this block, so a
                // transition is detected only from the second emission on, and once per collector.
                onGridToMapTransition()
            }
            // Returning current, not the accumulator, keeps each comparison against the latest
            // state.
            current
        }

    private fun retryRouteRequest(
        start: NppPoi,
        end: NppPoi,
        wayPoints: List<NppPoi>,
        routeOptions: List<RouteOption2>,
    ): () -> Unit = {
        viewModelScope.launch {
            // Each call launches a separate request with the same captured arguments, cancelled
            // when the ViewModel is cleared.
            tripController.requestRoute(start, end, wayPoints, routeOptions)
        }
    }

    // Moves the destination to the chosen vertical place, stores the updated trip and requests a new route.
    private fun onVerticalPlaceSelected(
        end: NppPoi,
        trip: TripData,
        start: NppPoi,
        wayPoints: List<NppPoi>,
        routeOptions: List<RouteOption2>,
    ): (VerticalPlace) -> Unit = { verticalPlace ->
        viewModelScope.launch {
            val newEnd = end.copy(verticalPlace.toNPPOILocation())
            updateTrip(trip.updateEnd(newEnd))
            // Passes newEnd directly instead of reading it back from the stored trip.
            tripController.requestRoute(start, newEnd, wayPoints, routeOptions)
        }
    }
}
