/*
 * Routes map events on the search screen to bottom sheets and camera moves, and labels each event
 * with a short type string. handleClickEvent is the entry point. POI clicks and long clicks clear
 * pins and the selection, hide the search-result sheet and open a place sheet through
 * PlaceInfoViewModel. Label clicks go to handleMarkerClick, which either reshows the search-result
 * sheet for search markers or opens a marker sheet. Each place sheet uses DefaultMenuScreen, whose
 * two-argument save callback is narrowed to the caller's one-argument onClickSave, plus a camera
 * move when the saved place is null.
 */
package app.charger

import app.config.server.KatecPoint
import app.map.layer.LayerPlace
import app.map.layer.MapLayerItem
import app.map.layer.SearchLayer
import app.map.place.MapViewModel
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceResult
import app.guide.DestinationButtonType
import app.placeinfo.PlaceInfoViewModel
import app.poi.DefaultMenuScreen
import app.poi.LongClickBottomSheetScreen
import app.poi.MarkerClickBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import app.util2.CoordinateConverter
import home.search.bottomsheet.SearchResultBottomSheetController
import map.camera.GestureType
import map.camera.MapEvent
import map.camera.MapEvent.CameraMoveEndEvent
import map.camera.MapEvent.LabelClickEvent
import map.camera.MapEvent.MapLongClickEvent
import map.camera.MapEvent.PoiClickEvent
import map.camera.MapEvent.TerrainClickEvent
import mapsheet.MapBottomSheetContent

/**
 * Holds no fields: all state lives in the view models and controller passed to each call.
 */
object SearchMapClickHandler {
    private fun moveCameraToPlaceAndGuide(
        mainMapViewModel: MapViewModel,
        detailPlaceInfo: PlaceResult,
    ) {
        // The place's x and y are wrapped as a KatecPoint. Only the single-point branch below
        // converts it to WGS84, because moveCameraToFitByTwoPoints takes KatecPoints directly.
        val placeInfoPoint = KatecPoint(detailPlaceInfo.placeInfo.x, detailPlaceInfo.placeInfo.y)
        // A null guideList and an empty one both give null here, so both take the single-point
        // move.
        val guidePoint = detailPlaceInfo.guideList?.firstOrNull()
        if (guidePoint != null) {
            // Frames the place together with its first guide point, passing 17 as minZoom; later
            // guide points are ignored.
            mainMapViewModel.moveCameraToFitByTwoPoints(
                p1 = placeInfoPoint,
                p2 = KatecPoint(guidePoint.x, guidePoint.y),
                minZoom = 17
            )
        } else {
            // Without a guide point, animates to the place alone at zoom level 17, the same number
            // passed as minZoom in the two-point case.
            mainMapViewModel.moveCamera(
                pos = CoordinateConverter.toWgs84(placeInfoPoint),
                zoomLevel = 17,
                isAnimate = true
            )
        }
    }
    /**
     * 마커 클릭 이벤트를 처리합니다.
     */
    private fun handleMarkerClick(
        labelClickEvent: LabelClickEvent,
        searchPageType: DestinationButtonType,
        mapViewModel: MapViewModel,
        mainBottomSheetViewModel: PlaceInfoViewModel,
        bottomSheetHandler: SearchResultBottomSheetController,
        onClickSearchMarker: (SearchLayer) -> Unit,
        onClickBtnRoute: (String?, PlaceInfo?) -> Unit,
        onClickSave: (placeInfo: MyPlaceInfo?, detailPlaceInfo: PlaceResult) -> Unit,
        onClickShare: () -> Unit,
    ) {
        // The three SearchLayer branches below run the same two calls: they reshow the
        // search-result sheet and pass the item to onClickSearchMarker. Only the branch for
        // MapLayerItem or LayerPlace builds a sheet here.
        val markerItem = labelClickEvent.markerItem
        when (markerItem) {
            is SearchLayer.GuideItem -> {
                // 기장소 검색 마커 클릭 시 처리
                bottomSheetHandler.showSearchResultBottomSheet(true)
                // Search markers leave the pins and the selection as they are; only the
                // place-marker branch clears them.
                onClickSearchMarker(markerItem)
            }

            is SearchLayer.PoiItem -> {
                // POI 마커 클릭 시 처리
                bottomSheetHandler.showSearchResultBottomSheet(true)
                onClickSearchMarker(markerItem)
            }

            is SearchLayer.PackageItem -> {
                // 패키지 검색 마커 클릭 시 처리
                bottomSheetHandler.showSearchResultBottomSheet(true)
                onClickSearchMarker(markerItem)
            }

            is MapLayerItem, is LayerPlace -> {
                // Removes GuideItem, PackageItem and DefaultItem pins but keeps
                // SearchLayer.PoiItem pins, then drops the selection. The same predicate is
                // repeated in handleClickEvent for POI and long clicks.
                mapViewModel.removePinMarkersIf { it is SearchLayer.GuideItem || it is SearchLayer.PackageItem || it is MapLayerItem.DefaultItem }
                mapViewModel.clearSelectedMarker()
                // The search-result sheet is hidden before the marker sheet is requested.
                bottomSheetHandler.showSearchResultBottomSheet(false)
                // Every MapLayerItem or LayerPlace, CCTV places included, opens with the sheet's
                // default options.
                mainBottomSheetViewModel.showBottomSheet(
                    bottomSheet = MapBottomSheetContent(
                        bodyScreen = {
                            MarkerClickBottomSheetScreen(
                                mainBottomSheetViewModel = mainBottomSheetViewModel,
                                mapViewModel = mapViewModel,
                                markerItem = markerItem
                            )
                        },
                        menuScreen = {
                            DefaultMenuScreen(
                                viewModel = mainBottomSheetViewModel,
                                btnTxt = searchPageType.btnText,
                                onBackPressed = { mainBottomSheetViewModel.hideBottomSheet() },
                                onClickSave = onClickSave,
                                onClickShare = onClickShare,
                                onClickRoute = onClickBtnRoute
                            )
                        },
                    ),
                )
            }

            else -> {} // 그 외 마커는 처리하지 않음
        }
    }

    /**
     * 지도 장기 클릭 이벤트를 처리합니다.
     */
    private fun showLongClickBottomSheet(
        longClickEvent: MapLongClickEvent,
        viewModel: PlaceInfoViewModel,
        mainMapViewModel: MapViewModel,
        searchPageType: DestinationButtonType,
        onClickBtnRoute: (String?, PlaceInfo?) -> Unit,
        onClickSave: (placeInfo: MyPlaceInfo?, detailPlaceInfo: PlaceResult) -> Unit,
        onClickShare: () -> Unit,
    ) = viewModel.showBottomSheet(
        bottomSheet = MapBottomSheetContent(
            bodyScreen = {
                LongClickBottomSheetScreen(
                    viewModel,
                    mainMapViewModel,
                    longClickEvent.wgs84,
                )
            },
            menuScreen = {
                DefaultMenuScreen(
                    viewModel = viewModel,
                    btnTxt = searchPageType.btnText,
                    onBackPressed = { viewModel.hideBottomSheet() },
                    onClickSave = onClickSave,
                    onClickShare = onClickShare,
                    onClickRoute = onClickBtnRoute
                )
            },
        )
    )

    /**
     * Uses the default sheet options of showBottomSheet, as a place-marker click does.
     */
    private fun showPoiBottomSheet(
        poiClickEvent: PoiClickEvent,
        viewModel: PlaceInfoViewModel,
        mainMapViewModel: MapViewModel,
        searchPageType: DestinationButtonType,
        onClickBtnRoute: (String?, PlaceInfo?) -> Unit,
        onClickSave: (
            placeInfo: MyPlaceInfo?,
            detailPlaceInfo: PlaceResult,
        ) -> Unit,
        onClickShare: () -> Unit,
    ) {
        // Body and menu are passed as lambdas to MapBottomSheetContent. PoiBottomSheetScreen
        // receives only poiClickEvent.markerId, not a place object.
        viewModel.showBottomSheet(
            bottomSheet = MapBottomSheetContent(
                bodyScreen = {
                    PoiBottomSheetScreen(
                        mainBottomSheetViewModel = viewModel,
                        mainMapViewModel = mainMapViewModel,
                        poiId = poiClickEvent.markerId,
                    )
                },
                menuScreen = {
                    DefaultMenuScreen(
                        viewModel = viewModel,
                        btnTxt = searchPageType.btnText,
                        onBackPressed = { viewModel.hideBottomSheet() },
                        onClickSave = onClickSave,
                        onClickShare = onClickShare,
                        onClickRoute = onClickBtnRoute
                    )
                }
            )
        )
    }

    /**
     * Maps an event to a short type string. Null means the event has no type. A LabelClickEvent
     * whose marker is neither a SearchLayer, a MapLayerItem nor a LayerPlace.DestinationPlace
     * gives an empty string instead of null. Example: a CameraMoveEndEvent with
     * GestureType.RotateZoom gives "rotation", and a MapLongClickEvent gives "long".
     */
    fun MapEvent.getTypeValue(): String? =
        when (this) {
            is TerrainClickEvent -> "short"
            is LabelClickEvent -> markerItem.run {
                // Inside run, this is the marker item, not the event, so these checks test the
                // marker's type. LayerPlace kinds other than DestinationPlace fall through to the
                // empty string.
                when (this) {
                    is SearchLayer -> "pin"
                    is MapLayerItem, is LayerPlace.DestinationPlace -> "my_place"
                    else -> ""
                }
            }
            is MapLongClickEvent -> "long"
            is PoiClickEvent -> "poi"
            is CameraMoveEndEvent ->
                when (gestureType) {
                    // Only the gestures listed give a value; any other GestureType returns null,
                    // as does any event type not named in the outer when.
                    GestureType.Pan -> "panning"
                    GestureType.DoubleTapZoomIn -> "double"
                    GestureType.ZoomInOut -> "zoom"
                    GestureType.Rotate, GestureType.RotateZoom -> "rotation"
                    GestureType.Tilt ->
                        if (tilt.value == 0.0 || tilt.value != 0.0) "2d3d" else null
                    else -> null
                }
            else -> null
        }

    /**
     * Handles map click events.
     */
    fun MapEvent.handleClickEvent(
        searchPageType: DestinationButtonType,
        mapViewModel: MapViewModel,
        mainBottomSheetViewModel: PlaceInfoViewModel,
        bottomSheetHandler: SearchResultBottomSheetController,
        onClickSearchMarker: (SearchLayer) -> Unit,
        onClickBtnRoute: (String?, PlaceInfo?) -> Unit,
        onClickSave: (placeInfo: MyPlaceInfo?) -> Unit,
        onClickShare: () -> Unit,
    ) {
        // Binding this to event lets each branch hand the smart-cast event to the sheet helpers.
        when (val event = this) {

            is PoiClickEvent -> {
                // 기존 마커와 바텀 시트 제거
                mapViewModel.removePinMarkersIf {
                    it is SearchLayer.GuideItem || it is SearchLayer.PackageItem || it is MapLayerItem.DefaultItem
                }
                // The same three steps (remove pins, clear the selection, hide the search-result
                // sheet) also run for long clicks and for place-marker clicks before their sheets
                // open.
                mapViewModel.clearSelectedMarker()
                bottomSheetHandler.showSearchResultBottomSheet(false)
                // DefaultMenuScreen expects a save callback taking placeInfo and detailPlaceInfo.
                // Here the caller's onClickSave always receives placeInfo, and only when placeInfo
                // is null does the camera move to detailPlaceInfo and its first guide point.
                showPoiBottomSheet(
                    poiClickEvent = event,
                    viewModel = mainBottomSheetViewModel,
                    mainMapViewModel = mapViewModel,
                    searchPageType = searchPageType,
                    onClickBtnRoute = onClickBtnRoute,
                    onClickSave = { placeInfo, detailPlaceInfo ->
                        onClickSave(placeInfo)
                        if (placeInfo == null)
                            moveCameraToPlaceAndGuide(mapViewModel, detailPlaceInfo)
                    },
                    onClickShare = onClickShare
                )
            }

            is MapLongClickEvent -> {
                // 기존 마커와 바텀 시트 제거
                mapViewModel.removePinMarkersIf {
                    it is SearchLayer.GuideItem || it is SearchLayer.PackageItem || it is MapLayerItem.DefaultItem
                }
                mapViewModel.clearSelectedMarker()
                bottomSheetHandler.showSearchResultBottomSheet(false)
                // Uses the same save adaptation as the POI branch. The sheet body receives the
                // long-click position in WGS84 through longClickEvent.wgs84.
                showLongClickBottomSheet(
                    longClickEvent = event,
                    viewModel = mainBottomSheetViewModel,
                    mainMapViewModel = mapViewModel,
                    searchPageType = searchPageType,
                    onClickBtnRoute = onClickBtnRoute,
                    onClickSave = { placeInfo, detailPlaceInfo ->
                        onClickSave(placeInfo)
                        if (placeInfo == null)
                            moveCameraToPlaceAndGuide(mapViewModel, detailPlaceInfo)
                    },
                    onClickShare = onClickShare
                )
            }

            is LabelClickEvent -> {
                // Compares with equals against the currently selected marker. Clicking the
                // selected marker again therefore leaves its pins and open sheet untouched.
                if (mapViewModel.getSelectedMarker() == event.markerItem)
                    return // 선택한 항목과 동일하면 무시
                // Unlike the POI and long-click branches, nothing is cleared before this call.
                // handleMarkerClick clears pins only for MapLayerItem and LayerPlace markers and
                // does nothing for other marker types.
                handleMarkerClick(
                    labelClickEvent = event,
                    searchPageType = searchPageType,
                    mapViewModel = mapViewModel,
                    mainBottomSheetViewModel = mainBottomSheetViewModel,
                    bottomSheetHandler = bottomSheetHandler,
                    onClickSearchMarker = onClickSearchMarker,
                    onClickBtnRoute = onClickBtnRoute,
                    onClickSave = { placeInfo, detailPlaceInfo ->
                        onClickSave(placeInfo)
                        if (placeInfo == null)
                            moveCameraToPlaceAndGuide(mapViewModel, detailPlaceInfo)
                    },
                    onClickShare = onClickShare
                )
            }

            else -> {}
        }
    }
}
