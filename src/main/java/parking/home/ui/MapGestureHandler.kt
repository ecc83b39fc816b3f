/*
 * Records every map gesture as the map event. For zoom, rotate and pan gestures it also resets the
 * screen: it shows the current-location and search-again buttons, refocuses without animation,
 * collapses the season buttons and the sheet, deselects the lot and closes the detail option
 * filter.
 */
package parking.home.ui

import app.parking.filter.ParkingStateBase
import map.camera.GestureType2
import parking.map.ParkingFilterMode

class MapGestureHandler(
    private val mapViewModel: ParkingMapViewModel,
    private val viewModel: ParkingHomeViewModel
) : (GestureType2?) -> Unit {
    override fun invoke(type: GestureType2?) {
        // This is set before the type check, so null and unlisted gestures are also recorded.
        mapViewModel.updateMapEvent(ParkingFilterMode.MapGesture)
        // Any gesture type not listed here, or null, changes nothing beyond the map event.
        when (type) {
            GestureType2.ZoomInOut,
            GestureType2.OneFingerZoom,
            GestureType2.TwoFingerTapZoomOut,
            GestureType2.DoubleTapZoomIn,
            GestureType2.RotateZoom,
            GestureType2.Pan -> {
                viewModel.updateCurrentBtn(true)
                viewModel.updateSearchAgainBtn(true)
                mapViewModel.awaitFocusMarker(animate = false)
                viewModel.collapseSeasonManageButton()
                viewModel.collapseSeasonBillsButton()
                viewModel.setSheetType(sheetType = ParkingStateBase.SheetTypeCollapsed)
                viewModel.unSelectParkingLot()
                viewModel.updateDetailOptionFilterState(false)
            }

            else -> Unit
        }
    }
}
