package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mapstate.MapSheetState
import app.mapstate.isGrid
import app.mapstate.isMap
import app.navguide.toNPPOILocation
import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace
import app.route.events.OnClickTripAddVia
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route4.RouteResult
import app.route4.TripData
import kotlinx.coroutines.launch

class RouteResultViewModel : ViewModel() {
    inner class MapGridCheckAction {
        suspend operator fun invoke(
            it: MapSheetState,
            gridState: MapSheetState,
        ): MapSheetState {
            // Only a switch from map state in it to grid state in gridState re-requests the trip.
            // gridState is returned unchanged either way, so callers can use the result as the new
            // sheet state.
            if (isMap(it) && isGrid(gridState)) {
                reRequestTrip()
            }
            return gridState
        }
    }

    inner class RouteResetAction {
        suspend operator fun invoke() {
            updateRouteStatus(RouteResult.RouteStatus.TripContinuousDuplicated)
        }
    }

    /**
     * Launchers are plain function types, so non-suspending callers such as changeGoal can start
     * the suspend actions. Work runs in viewModelScope and is cancelled when the ViewModel is
     * cleared.
     */
    inner class RouteResetLauncher : () -> Unit {
        override fun invoke() {
            this@RouteResultViewModel.viewModelScope.launch {
                RouteResetAction()()
            }
        }
    }

    inner class RouteUpdateAction(private val tripData: TripData) {
        suspend operator fun invoke() {
            // The trip data is stored before the request, and needBack is false for this request.
            updateTripData(tripData)
            requestTrip(tripData = tripData, needBack = false)
        }
    }

    inner class RouteUpdateLauncher : (TripData) -> Unit {
        override fun invoke(tripData: TripData) {
            this@RouteResultViewModel.viewModelScope.launch {
                RouteUpdateAction(tripData)()
            }
        }
    }

    inner class GoalChangeAction(
        private val current: NppPoi,
        private val departure: NppPoi,
        private val tripData: TripData,
    ) {
        suspend operator fun invoke() {
            // The dialog action is logged before the goal change, so it is recorded even if
            // changeGoal throws.
            routeResultLogger.sendSchemeGoalDialogAction(
                schemeLabel = "기존호출지로복귀",
                from = current,
                to = departure,
                mapSheetState = getCurrentState(),
            )

            // New reset and update launchers are passed as callbacks; changeGoal decides which of
            // them runs.
            tripViewCache.changeGoal(
                tripData,
                current,
                RouteResetLauncher(),
                RouteUpdateLauncher(),
            )
        }
    }

    inner class VerticalPlaceRouteAction(
        private val place: VerticalPlace,
        private val from: NppPoi,
        private val tripData: TripData,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) {
        suspend operator fun invoke() {
            val departure = toNPPOILocation(place)
            // Only the location of from is replaced by the chosen place; all other fields of from
            // are kept.
            val newFrom = from.copy(location = departure)
            // The trip end is updated with the moved poi before routing, so the stored trip data
            // matches the new request.
            val newTripData = tripData.updateEnd(newFrom)
            updateTripData(newTripData)
            routeResultSharedViewModel.requestRoute(to, newFrom, via, options)
        }
    }

    inner class VerticalPlaceRouteLauncher(
        private val from: NppPoi,
        private val tripData: TripData,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) : (VerticalPlace) -> Unit {
        override fun invoke(place: VerticalPlace) {
            viewModelScope.launch {
                VerticalPlaceRouteAction(place, from, tripData, to, via, options)()
            }
        }
    }

    inner class RequestRouteAction(
        private val from: NppPoi,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) {
        suspend operator fun invoke() {
            routeResultSharedViewModel.requestRoute(from, to, via, options)
        }
    }

    inner class RequestRouteLauncher(
        private val from: NppPoi,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) : () -> Unit {
        override fun invoke() {
            this@RouteResultViewModel.viewModelScope.launch {
                RequestRouteAction(from, to, via, options)()
            }
        }
    }

    inner class TripEventAction(private val index: Int) {
        suspend operator fun invoke() {
            events.emit(OnClickTripAddVia(index))
            routeResultLogger.sendNewTiaraEventAddTrip(getCurrentState(), index)
        }
    }
}
