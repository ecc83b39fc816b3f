/*
 * Derives map and bottom-sheet inputs for a drive screen by wrapping upstream flows in small Flow
 * classes that filter or reshape each emission. driveState holds the current drive mode, and two
 * inner flows depend on it: RouteMarkersFlow reaches into mapController, and ActiveStateFlow gates
 * on driveState. The nested flows depend only on their own upstream, so they can be built without
 * an instance. None of these flows buffers or replays values, so anything dropped is gone for
 * good.
 */
package drive.viewmodel

import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.MapViewModel
import app.drive.model.DriveUIModel
import app.guidance.RouteProgressInfo
import app.guidance.model.MultiRouteInfo
import app.map.marker2.MapMarker.PlaceMarker
import app.navigation.model.BottomInfo
import app.navigation.model.MapState
import app.navigation6.NPLocation
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DriveViewModel  {
    val bottomContent: DriveBottomSheetViewModel = getViewModel()
    val mapController: MapViewModel = getViewModel()
    /**
     * Starts as DriveDefault. ActiveStateFlow reads this value at each upstream emission, so a
     * change here gates later map states without re-collecting.
     */
    internal val driveState: MutableStateFlow<DriveUIModel.Type2> = MutableStateFlow(DriveUIModel.Type2.Drive.DriveDefault)

    // Passes each successful progress result on to the bottom sheet.
    private val onProgress: suspend (Result<RouteProgressInfo>) -> Unit = { result ->
        bottomContent.fetchProgress(result.getOrThrow())
    }

    /**
     * Returns its inputs unchanged as a pair, for example (state, true) becomes Pair(state, true).
     */
    private val pairStateWithFlag: suspend (MapState, Boolean) -> Pair<MapState, Boolean> = { state, enabled ->
        state to enabled
    }

    // Picks the location to focus on for the current drive state, or null when there is none.
    class FocusedLocationFlow(private val upstream: Flow<Triple<DriveUIModel.Type2, NPLocation?, NPLocation?>>) : Flow<NPLocation?> {
        override suspend fun collect(collector: FlowCollector<NPLocation?>) {
            // For DriveFullRoute with a null routeLocation, location is emitted instead. Non-drive
            // states emit null rather than being skipped, so downstream sees the focus cleared.
            upstream.collect { (state, location, routeLocation) ->
                collector.emit(
                    when (state) {
                        is DriveUIModel.Type2.Drive.DriveSectionInfo,
                        is DriveUIModel.Type2.Drive.DriveFullRoute -> routeLocation ?: location
                        is DriveUIModel.Type2.Drive.DriveDefault,
                        is DriveUIModel.Type2.Drive.DrivePanning,
                        is DriveUIModel.Type2.Drive.DriveSearch -> location
                        else -> null
                    }
                )
            }
        }
    }

    /**
     * Failed results are dropped without a signal. Collection of upstream continues after a
     * failure.
     */
    class BottomInfoResultFlow(private val upstream: Flow<Result<BottomInfo>>) : Flow<Result<BottomInfo>> {
        override suspend fun collect(collector: FlowCollector<Result<BottomInfo>>) {
            upstream.collect {
                if (it.isSuccess) collector.emit(it)
            }
        }
    }

    /**
     * Filters progress results the same way. onProgress calls getOrThrow, which throws if it is
     * handed a failed result.
     */
    class ProgressResultFlow(private val upstream: Flow<Result<RouteProgressInfo>>) : Flow<Result<RouteProgressInfo>> {
        override suspend fun collect(collector: FlowCollector<Result<RouteProgressInfo>>) {
            upstream.collect {
                if (it.isSuccess) collector.emit(it)
            }
        }
    }

    // Loads the markers of the first route while driving; outside of a drive state the route markers are cleared.
    inner class RouteMarkersFlow(
        private val upstream: Flow<Triple<DriveUIModel.Type2, Boolean, Pair<List<NpRoute>, MultiRouteInfo>>>
    ) : Flow<Triple<DriveUIModel.Type2.Drive, List<PlaceMarker>, NpRoute>> {
        /**
         * This is an inner class because it needs mapController and navigationState from the
         * enclosing instance.
         */
        override suspend fun collect(collector: FlowCollector<Triple<DriveUIModel.Type2.Drive, List<PlaceMarker>, NpRoute>>) {
            upstream.collect { (state, isGpsEnabled, routeInfo) ->
                val (routes, info) = routeInfo
                val result = run {
                    // Leaving drive mode clears the route markers, passing the GPS flag along, and
                    // emits nothing.
                    if (state !is DriveUIModel.Type2.Drive) {
                        mapController.clearRouteMarkers(isGpsEnabled)
                        return@run null
                    }
                    // An empty route list or a null trip emits nothing and does not clear the
                    // markers. The second route is optional and becomes null when only one route
                    // exists.
                    val route = routes.getOrNull(0) ?: return@run null
                    val trip = navigationState.trip ?: return@run null
                    val markers = mapController.getRouteMarkers(route, routes.getOrNull(1), info, trip)
                    Triple(state, markers, route)
                }
                if (result != null) collector.emit(result)
            }
        }
    }

    inner class ActiveStateFlow(private val upstream: Flow<Result<MapState>>) : Flow<Result<MapState>> {
        override suspend fun collect(collector: FlowCollector<Result<MapState>>) {
            upstream.collect {
                // The check reads the current driveState value, not the state at the time the
                // upstream produced the value.
                if (driveState.value is DriveUIModel.Type2.Drive) collector.emit(it)
            }
        }
    }


}
