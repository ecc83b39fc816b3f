/*
 * Chooses the bottom-sheet body for a tapped route-map marker by checking the concrete type of
 * markerItem. POI and destination markers reuse the POI sheet, and CCTV markers use the CCTV
 * sheet. Default, fuel and road-event markers get route-specific screens. Commercial markers draw
 * nothing and instead open their landing URL through ActionLink, and unmatched types also render
 * nothing.
 */
package bottomsheet.compose.route

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.action.ActionLink
import app.guide.DestinationButtonType
import app.guidance.model.RoadEvent
import app.map.layer.LayerPlace
import app.map.layer.MapLayerItem
import app.map.layer.PlaceLayerItem
import app.map.place.MapViewModel
import app.navi.settings2.NaviSettingRepository
import app.placeinfo.MainBottomSheetViewModel
import app.poi.CCTVBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import app.route.filter.RouteMapController
import app.route4.BottomSheetData
import map.layer2.MapPlaceItem
import ui.map.marker.getConnectorInfo

/**
 * onDismiss reaches only the CCTV sheets. The default, fuel and road-event branches clear the
 * selection through mapViewModel.clearSelectedMarker instead.
 */
@Composable
fun RouteMarkerClickBottomSheetScreen(
    mainBottomSheetViewModel: MainBottomSheetViewModel,
    mapViewModel: MapViewModel,
    routeResultMapHelper: RouteMapController,
    naviSettingRepository: NaviSettingRepository,
    bottomSheetData: BottomSheetData,
    actionLink: ActionLink,
    markerItem: MapPlaceItem,
    onDismiss: (() -> Unit)? = null,
) {
    // Captured during composition so that both the LaunchedEffect and the default-screen link
    // callback can pass a Context to ActionLink.process.
    val context = LocalContext.current
    // The first matching branch wins. MapLayerItem shows guide markers, while DestinationPlace
    // uses the same sheet with them hidden.
    when (markerItem) {
        is MapLayerItem -> PoiBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem, showGuideMarkers = true)
        is LayerPlace.DestinationPlace -> PoiBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem, showGuideMarkers = false)
        is LayerPlace.CctvPlace -> CCTVBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem.id, markerItem.mapPlaceInfo, markerItem.cctv, onDismiss)
        is LayerPlace.CommercialPlace -> {
            // Keyed on markerItem, so the landing URL is processed once per marker rather than on
            // every recomposition.
            LaunchedEffect(markerItem) {
                val uri = Uri.parse(markerItem.landingUrl)
                actionLink.process(context, uri)
            }
        }
        is PlaceLayerItem.CctvItem -> CCTVBottomSheetScreen(mainBottomSheetViewModel, mapViewModel, markerItem.id, markerItem.mapPlaceInfo, markerItem.poiCCTV, onDismiss)
        is PlaceLayerItem.DefaultItem -> RouteMarkerDefaultScreen(
            mainBottomSheetViewModel, routeResultMapHelper, markerItem, bottomSheetData.benefitField, { mapViewModel.clearSelectedMarker() }) { uri ->
            actionLink.process(context, uri)
        }
        is PlaceLayerItem.FuelItem -> RoutePoiMarkerScreen(
            mainBottomSheetViewModel,
            routeResultMapHelper,
            markerItem,
            markerItem.poi.copy(
                tags = listOf()
            ),
            DestinationButtonType.ROUTE_GAS_STATION,
            naviSettingRepository.fuelType,
            naviSettingRepository.connectorTypeList.getConnectorInfo(),
            actionLink,
            { mapViewModel.clearSelectedMarker() })
        is PlaceLayerItem.RoadEventItem -> {
            // If the payload is not a RoadEvent, the composable returns early and the sheet stays
            // empty, like the else branch.
            val roadEvent = markerItem.payload as? RoadEvent ?: return
            RouteMarkerDefaultYugoScreen(
                mainBottomSheetViewModel,
                routeResultMapHelper,
                markerItem,
                roadEvent
            ) { mapViewModel.clearSelectedMarker() }
        }
        else -> {}
    }
}
