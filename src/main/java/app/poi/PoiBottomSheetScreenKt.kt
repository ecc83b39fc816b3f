/*
 * Shows a place-info bottom sheet and keeps the map's pin markers in step with it. Each overload
 * asks PlaceInfoViewModel for place details, either from a clicked marker or from a poiId. It
 * turns the result into marker items and merges them into MapViewModel's pin markers. The markers
 * it added are kept in a remembered state, so a later update can swap them out and disposal can
 * remove them.
 */
package app.poi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.map.layer.MapClickType
import app.map.layer.MapLayerItem
import app.map.layer.SelectablePlace
import map.layer2.MapPlaceItem
import app.map.place.MapViewModel
import app.place.PlaceResult
import app.placeinfo.PlaceInfoViewModel
import bottomsheet.content.PlaceInfoContent
import home.place.mapper.toMapPlaceInfo

@Composable
fun PoiBottomSheetScreen(
    mainBottomSheetViewModel: PlaceInfoViewModel,
    mapViewModel: MapViewModel,
    markerItem: MapPlaceItem,
    showGuideMarkers: Boolean,
) {
    // Holds only the markers this screen added, so later updates and disposal touch those and
    // leave other pin markers alone.
    val pinMarkersState = remember { mutableStateOf(emptyList<SelectablePlace>()) }
    // Keyed on markerItem, so a different marker reruns the lookup and replaces the markers from
    // the previous one.
    LaunchedEffect(markerItem) {
        mainBottomSheetViewModel.onClickMarker(markerItem) { detailPlaceInfo ->
            val markerContent = buildGuideMarkers(markerItem, detailPlaceInfo, showGuideMarkers)
            // The filter reads the old state before it is overwritten below; swapping the order
            // would keep stale markers on the map.
            mapViewModel.updatePinMarkers { pinMarkers ->
                pinMarkers
                    .filter { !pinMarkersState.value.contains(it) }
                    .plus(markerContent)
            }
            pinMarkersState.value = markerContent
        }
    }
    // 화면을 벗어나면 표시한 핀 마커를 제거
    DisposableEffect(Unit) {
        onDispose {
            // Removal must happen before the state is cleared, because it uses the stored list.
            mapViewModel.removePinMarkers(pinMarkersState.value)
            pinMarkersState.value = emptyList()
        }
    }

    // 화면 UI
    PlaceInfoContent(
        state = mainBottomSheetViewModel.placeInfoContentState.value,
        sheetHeight = mainBottomSheetViewModel.webViewAlpha,
        myLocation = mainBottomSheetViewModel.myLocation,
        onClickClose = { mainBottomSheetViewModel.collapse() },
        expandBottomSheet = { mainBottomSheetViewModel.expand() },
        enableGesture = { mainBottomSheetViewModel.changeGestureEnable(it) }
    )

}
// poiId로 장소 정보를 조회해 핀 마커를 표시
@Composable
fun PoiBottomSheetScreen(
    mainBottomSheetViewModel: PlaceInfoViewModel,
    mainMapViewModel: MapViewModel,
    poiId: String,
    onClose: (() -> Unit)? = null,
) {
    val pinMarkersState = remember { mutableStateOf(emptyList<SelectablePlace>()) }
    // Reruns whenever poiId changes, replacing the markers from the previous place.
    LaunchedEffect(poiId) {
        mainBottomSheetViewModel.onClickPoi(poiId) { detailPlaceInfo ->
            val markerContent = buildPoiMarkers(detailPlaceInfo)
            // Drops markers this screen added earlier, then appends the new ones, just as the
            // marker-based overload does.
            mainMapViewModel.updatePinMarkers { pinMarkers ->
                pinMarkers
                    .filter { !pinMarkersState.value.contains(it) }
                    .plus(markerContent)
            }
            pinMarkersState.value = markerContent
        }
    }
    // 화면을 벗어나면 표시한 핀 마커를 제거하고 닫힘을 알림
    DisposableEffect(Unit) {
        onDispose {
            mainMapViewModel.removePinMarkers(pinMarkersState.value)
            pinMarkersState.value = emptyList()
            // Invoked only after this screen's markers are removed.
            onClose?.invoke()
        }
    }


    // 화면 UI
    PlaceInfoContent(
        state = mainBottomSheetViewModel.placeInfoContentState.value,
        sheetHeight = mainBottomSheetViewModel.webViewAlpha,
        myLocation= mainBottomSheetViewModel.myLocation,
        onClickClose = { mainBottomSheetViewModel.collapse() },
        expandBottomSheet= { mainBottomSheetViewModel.expand() },
        onHeightChange= { mainBottomSheetViewModel.changeBodyContentHeight(it) },
        enableGesture= { mainBottomSheetViewModel.changeGestureEnable(it) }
    )

}

/**
 * Guide markers appear only when guideList has at least two entries; they are numbered from 1 and
 * left unselected. For example, three guides give GuideItems 1, 2 and 3, then a selected
 * DefaultItem last, four markers in all.
 */
private fun buildPoiMarkers(detailPlaceInfo: PlaceResult): List<SelectablePlace> {
    val itemPoiMarkers = MapLayerItem.DefaultItem(
        detailPlaceInfo.placeInfo.toMapPlaceInfo(),
        true,
        MapClickType.POI_CLICK,
    )
    val guideListMarkers = detailPlaceInfo.guideList?.takeIf { it.size >= 2 }
        ?.mapIndexed { index, guideLocation ->
            MapLayerItem.GuideItem(
                guideLocation.toPlaceInfoParentNameGuideName(detailPlaceInfo.placeInfo).toMapPlaceInfo(),
                false,
                index + 1,
                MapClickType.POI_CLICK,
            )
        }
        ?: listOf()

    return guideListMarkers + itemPoiMarkers
}

private fun buildGuideMarkers(
    markerItem: MapPlaceItem,
    detailPlaceInfo: PlaceResult,
    showGuideMarkers: Boolean,
): List<SelectablePlace> {
    // A clicked GuideItem passes on its own click type; any other marker falls back to POI_CLICK.
    val clickType = (markerItem as? MapLayerItem.GuideItem)?.type ?: MapClickType.POI_CLICK
    val guideMarkers = detailPlaceInfo.guideList?.takeIf { it.size >= 2 }
        ?.mapIndexed { index, guideLocation ->
            val guideItem = guideLocation.toPlaceInfoParentNameGuideName(detailPlaceInfo.placeInfo)
                .toMapPlaceInfo()
            // The guide whose marker id equals the clicked marker's id becomes the selected one.
            val isSelected = guideItem.getMarkerId(MapLayerItem.LAYER_ID) == markerItem.id
            MapLayerItem.GuideItem(guideItem, isSelected, index + 1, clickType) to isSelected
        }
        ?: listOf()

    // 선택된 가이드 마커가 있으면 기본 마커는 선택하지 않음
    val selectedGuideMarker = guideMarkers.any { it.second }
    // If a guide matched, the default marker is unselected. This holds even when the guides
    // themselves are hidden below.
    val itemPoiMarkers = MapLayerItem.DefaultItem(
        detailPlaceInfo.placeInfo.toMapPlaceInfo(),
        !selectedGuideMarker,
        clickType,
    )

    // Guide markers are built either way; showGuideMarkers only decides whether they are returned
    // before the default marker.
    return if (showGuideMarkers) {
        guideMarkers.map { it.first }.plus(itemPoiMarkers)
    } else {
        listOf(itemPoiMarkers)
    }
}
