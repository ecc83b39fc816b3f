/*
 * Drives four traffic overlays from the view model's traffic data while load() collects: route
 * time info windows, partial blocking markers, traffic CCTV and traffic info windows. Each
 * trafficData value is paired with the latest value of flow. onEach clears every overlay for
 * non-MapState emissions, and TrafficFlow then drops those, so collect only chooses among MapState
 * cases. The finally block clears all four overlays when collection ends or is cancelled.
 */
package app.route.result

import app.map.layer.LayerPlace
import app.map.layer.PlaceLayerItem
import app.mapstate.MapSheetState
import app.route.filter.getMapRoutes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

internal class TrafficLoader(
    private val controller: RouteResultMapViewController,
    private val flow: Flow<Boolean>
) {
    suspend fun load() {
        try {
            // onEach runs before TrafficFlow's check, so the clearing still happens for emissions
            // that never reach collect.
            TrafficFlow(
                controller.viewModel.trafficData.combine(flow) { trafficData, isMapState ->
                    trafficData to isMapState
                }.onEach { (trafficData, isMapState) ->
                    val (primary, routes, sheetState) = trafficData.first
                    val isMapStateFlag = sheetState is MapSheetState.MapState

                    // Outside the map state no traffic overlay is shown
                    if (!isMapStateFlag) {
                        controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
                        controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
                        controller.getMapHelper().setTrafficCCTV(emptyList())
                        controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
                    }
                }
            ).collect { (trafficData, isMapState) ->
                val (primary, routes, sheetState) = trafficData.first
                val roadInfoFlag = trafficData.second
                val currentNpRoute = trafficData.third
                // Whether the selected card shows the route that is currently active
                val isCurrentRoute = if (currentNpRoute != null) {
                    // This match decides below between traffic details and route time windows. A
                    // null NpRoute never counts as current.
                    currentNpRoute == primary?.summary?.route
                } else {
                    false
                }
                val trafficCctvList = trafficData.fourth

                // Without a selected card nothing is drawn; all overlays are cleared and this
                // emission ends.
                if (primary == null) {
                    controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
                    controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
                    controller.getMapHelper().setTrafficCCTV(emptyList())
                    controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
                    return@collect
                }

                // A bottom sheet opened from one of these markers keeps the current overlays
                if (sheetState is MapSheetState.MapState.BottomSheet) {
                    // Returning leaves every overlay as the previous emission set it, so the map
                    // stays unchanged while a sheet for one of these markers is open.
                    if (sheetState.bottomSheetData.markerItem is PlaceLayerItem.Cctv ||
                        sheetState.bottomSheetData.markerItem is LayerPlace.BlockingYugo
                    ) {
                        return@collect
                    }
                    if (sheetState.bottomSheetData.markerItem is PlaceLayerItem.TrafficInfo) {
                        return@collect
                    }
                }

                // Overlays are drawn only in the other MapState variants. Expanded, and a
                // BottomSheet for any other marker, fall to the else branch that clears them.
                if (sheetState !is MapSheetState.MapState.Expanded && sheetState !is MapSheetState.MapState.BottomSheet) {
                    // On the active route with roadInfoFlag false, traffic details replace the
                    // route time windows. For example, two trafficInfos with yugoList sizes 2 and
                    // 1 flatten to three blocking markers.
                    if (!roadInfoFlag && isCurrentRoute) {
                        controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
                        controller.getMapHelper().setPartialBlockingYugoMarker(
                            primary.summary.trafficInfos.flatMap { it.yugoList }
                        )
                        controller.getMapHelper().setTrafficCCTV(trafficCctvList)
                        // isMapState, the Boolean from flow, is the second argument here and in
                        // setRouteTimeInfoWindow below.
                        controller.getMapHelper().setTrafficInfoWindow(primary.summary.trafficInfos, isMapState)
                    } else if (!roadInfoFlag && !isCurrentRoute) {
                        // For a card that is not the active route, only route time windows are
                        // drawn; a null routes list is passed as empty.
                        controller.getMapHelper().setRouteTimeInfoWindow(getMapRoutes(routes ?: emptyList(), primary), isMapState)
                        controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
                        controller.getMapHelper().setTrafficCCTV(emptyList())
                        controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
                    } else {
                        // A true roadInfoFlag hides all four overlays whichever route is selected.
                        controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
                        controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
                        controller.getMapHelper().setTrafficCCTV(emptyList())
                        controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
                    }
                } else {
                    controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
                    controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
                    controller.getMapHelper().setTrafficCCTV(emptyList())
                    controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
                }
            }
        } finally {
            // This also runs on cancellation, so the overlays are removed when the collecting
            // coroutine stops.
            controller.getMapHelper().setRouteTimeInfoWindow(emptyList(), false)
            controller.getMapHelper().setPartialBlockingYugoMarker(emptyList())
            controller.getMapHelper().setTrafficCCTV(emptyList())
            controller.getMapHelper().setTrafficInfoWindow(emptyList(), false)
        }
    }
}
