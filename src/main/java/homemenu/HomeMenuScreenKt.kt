/*
 * Builds the home map's place-detail menu by wiring DefaultMenuScreen's save, share and route
 * callbacks to the map, home, page-navigation and tracking objects. Saving turns map tracking off
 * and reloads home destinations. When no place info is passed, saving also moves the camera to the
 * saved place. Sharing only logs an event. Choosing a route turns the place id into an analytics
 * entry point, opens the route page, hides the bottom sheet and then logs its event.
 */
package homemenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import analytics2.AnalyticsLogger
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import app.util2.CoordinateConverter
import app.config.server.KatecPoint
import app.home.ui.HomeViewModel
import app.resources4.StringResourceIds
import app.map.place.MapViewModel
import app.poi.DefaultMenuScreen
import app.place.PlaceInfo
import app.place.PlaceResult
import app.placeinfo.PlaceInfoViewModel
import app.guide.DestinationButtonType as SearchEntryType
import app.analytics3.TiaraTracker
import app.map6.TrackingMode

@Composable
fun HomeMenuScreen(
    mapBottomSheetViewModel: PlaceInfoViewModel,
    mainMapViewModel: MapViewModel,
    homeViewModel: HomeViewModel,
    pageViewModel: PageNavigationViewModel,
    tiara: TiaraTracker,
    onBackPressed: () -> Unit
) {
    DefaultMenuScreen(
        viewModel = mapBottomSheetViewModel,
        btnTxt = stringResource(StringResourceIds.home_marker_bottom_sheet_route_guide),
        onBackPressed = onBackPressed,
        onClickSave = { placeInfo, detailPlaceInfo ->
            mainMapViewModel.updateTrackingMode(TrackingMode.OFF)
            homeViewModel.reloadDestinations()
            if (placeInfo == null) {
                // Only reached when placeInfo is null, so the camera is placed from the detail
                // result instead.
                moveCameraToPlace(mainMapViewModel, detailPlaceInfo)
            }

            tiara.trackEventMeta(
                "공통_장소상세",
                "공통_장소상세_액션",
                mapOf("id" to "myplace")
            )
        },
        onClickShare = {
            tiara.trackEventMeta(
                "공통_장소상세",
                "공통_장소상세_액션",
                mapOf("id" to "share")
            )
        },
        onClickRoute = createPlaceSelectAction(mapBottomSheetViewModel, pageViewModel) {
            // This block is passed as dismiss, so the event is logged only after the route page
            // has been opened and the sheet hidden.
            tiara.trackEventMeta(
                "공통_장소상세",
                "공통_장소상세_액션",
                mapOf("id" to SearchEntryType.KEYWORD.tiaraMetaValue)
            )
        }
    )
}

private fun createPlaceSelectAction(
    mapBottomSheetViewModel: PlaceInfoViewModel,
    pageViewModel: PageNavigationViewModel,
    dismiss: () -> Unit
): (String?, PlaceInfo) -> Unit {
    // "_home" and "_work" select the matching home entry points; any other id, including null,
    // falls back to MAIN.
    return { placeId: String?, placeInfo: PlaceInfo ->
        val entryPoint = when (placeId) {
            "_home" -> AnalyticsLogger.EntryPoint.HOME_HOME
            "_work" -> AnalyticsLogger.EntryPoint.HOME_WORK
            else -> AnalyticsLogger.EntryPoint.MAIN
        }

        pageViewModel.moveRoutePage(placeInfo, entryPoint)

        mapBottomSheetViewModel.hideBottomSheet()
        dismiss()
    }
}

private fun moveCameraToPlace(
    mainMapViewModel: MapViewModel,
    detailPlaceInfo: PlaceResult
) {
    // The place's own point is the anchor; if the detail has a guide list, its first entry becomes
    // the second point.
    val myPoint = KatecPoint(x = detailPlaceInfo.placeInfo.x, y = detailPlaceInfo.placeInfo.y)
    val markerLocation = detailPlaceInfo.guideList?.firstOrNull()
    // With a guide point the camera fits both points; with a null or empty guide list it centres
    // on the place at zoom 16, after converting the Katec point to WGS84.
    markerLocation?.let {
        mainMapViewModel.moveCameraToFitByTwoPoints(
            p2 = KatecPoint(it.x, it.y),
            p1 = myPoint
        )
    } ?: run {
        mainMapViewModel.moveCamera(CoordinateConverter.toWgs84(myPoint), zoomLevel = 16, isAnimate = true)
    }
}
