package app.route.result

import app.geo.toWgs84
import app.map.layer.LayerPlace
import app.map.layer.PlaceLayerItem
import app.mapstate.MapSheetState
import app.route.filter.RouteMapController
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Binds route-result state flows to the map; each bind call suspends until its collection ends or
 * is cancelled.
 */
private class RouteResultMapBinder(
    private val viewModel: RouteResultViewModel,
    private val mapController: MapController,
    private val mapHelper: RouteMapController
) {
    private val cardDataSetHelper = RouteResultCardDataSetHelper(
        selectedCard = viewModel.selectedCard,
        activeSheetOverlay = viewModel.activeSheetOverlay,
        isRouting = viewModel.isRouting
    )

    suspend fun bindMarkers() = coroutineScope {
        // collectLatest cancels an unfinished setMarkers call when a newer marker set arrives.
        cardDataSetHelper.markerOptionsDataSet.collectLatest { markers ->
            mapHelper.setMarkers(markers)
        }
    }

    suspend fun bindLine() = coroutineScope {
        cardDataSetHelper.polyLineDataSet
            .collectLatest { polyLine ->
                mapHelper.setPolyline(polyLine)
            }
    }

    suspend fun bindInfoWindows() = coroutineScope {
        launch {
            // 지도 상태일 때만 주유소 마커를 표시하고, 수집이 끝나면 마커를 지운다
            try {
                // Clearing happens in onEach, before the filter drops non-map states, so markers
                // from the last map state never stay visible.
                viewModel.fuelMarkerData
                    .onEach { (poi, markers, sheetState) ->
                        if (sheetState !is MapSheetState.MapState) {
                            mapHelper.setFuelMarker(null, emptyList())
                        }
                    }
                    .filter { (poi, markers, sheetState) -> sheetState is MapSheetState.MapState }
                    .collect { (selectedPoi, fuelMarkers, sheetState) ->
                        mapHelper.setFuelMarker(
                            selectedPoi?.location?.pos?.toWgs84(),
                            fuelMarkers
                        )
                    }
            } finally {
                // Runs on cancellation too, so fuel markers are removed when this binding's scope
                // is cancelled.
                mapHelper.setFuelMarker(null, emptyList())
            }
        }

        launch {
            // Emits nothing until both totalYugoData and isRoutingViewVisible have produced a
            // value.
            combine(
                viewModel.totalYugoData,
                viewModel.isRoutingViewVisible
            ) { data, isRoutingViewVisible ->
                data to isRoutingViewVisible
            }
                .onEach {
                    // it.first.first is the (summary, routes, sheetState) triple; it.first.second
                    // is the scrolling flag.
                    val (summary, routes, sheetState) = it.first.first
                    val isMapState = sheetState is MapSheetState.MapState

                    // 지도 상태가 아닐 때 차단/지정체 마커 초기화
                    if (!isMapState) {
                        mapHelper.totalBlockingYugoMarker = null
                    }

                    // 구간 정보 상태가 아니면 도로 정보창도 초기화
                    if (!isMapState && sheetState !is MapSheetState.SectionInfoState) {
                        mapHelper.setRoadInfoWindow(emptyList(), false)
                    }
                }
                .filter {
                    val (summary, routes, sheetState) = it.first.first
                    sheetState is MapSheetState.MapState
                }
                .collect {
                    val (summary, routes, sheetState) = it.first.first
                    val isScrolling = it.first.second
                    val isRoutingViewVisible = it.second

                    // CCTV 항목을 선택한 피커 상태에서는 그대로 둔다
                    val isPicking = sheetState is MapSheetState.MapState.MapPickingState
                    if (isPicking) {
                        val pickingState = sheetState as MapSheetState.MapState.MapPickingState
                        val markerItem = pickingState.bottomSheetData.markerItem
                        // A selected CCTV item leaves both the info windows and the blocking
                        // marker as they are.
                        if (markerItem is PlaceLayerItem.CctvItem || markerItem is LayerPlace.CctvPlace) {
                            return@collect
                        }
                    }

                    // 도로 이벤트 항목을 선택한 피커 상태에서는 아무것도 바꾸지 않는다
                    if (!isPicking || (sheetState as? MapSheetState.MapState.MapPickingState)?.bottomSheetData?.markerItem !is PlaceLayerItem.RoadEventItem) {
                        // Picking any other item that is not a road event clears the info windows
                        // and the blocking marker.
                        if (isPicking && (sheetState as? MapSheetState.MapState.MapPickingState)?.bottomSheetData?.markerItem !is PlaceLayerItem.RoadEventItem) {
                            mapHelper.setRoadInfoWindow(emptyList(), false)
                            mapHelper.totalBlockingYugoMarker = null
                            return@collect
                        }
                        if (isPicking) {
                            val selectedMarkerId = (sheetState as MapSheetState.MapState.MapPickingState).bottomSheetData.markerItem?.id
                            if (selectedMarkerId == mapController.selectedMarker?.id) {
                                return@collect
                            }
                        }

                        if (isScrolling) {
                            // 스크롤 중에는 클리어
                            mapHelper.setRoadInfoWindow(emptyList(), false)
                            // 선택된 차단/지정체 구간 마커 클리어
                            mapHelper.totalBlockingYugoMarker = null
                        } else {
                            // A null summary shows no info windows and clears the blocking marker.
                            mapHelper.setRoadInfoWindow(summary?.summary?.roadList ?: emptyList(), isRoutingViewVisible)
                            mapHelper.totalBlockingYugoMarker = summary?.summary?.route
                        }
                    }
                }
        }
    }

}
