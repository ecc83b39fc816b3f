/*
 * Handles a marker tap. It closes the detail option filter and records a marker-click map event,
 * then branches on the marker's class.
 */
package parking.home.ui

import app.parking.filter.ParkingStateBase
import map.layer2.MapPlaceItem
import parking.map.ParkingFilterMode
import parking.map.ParkingLotClickMarker
import parking.map.ParkingLotLocalClickMarker
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker

class MarkerClickHandler(
    private val viewModel: ParkingHomeViewModel,
    private val mapViewModel: ParkingMapViewModel,
) : (MapPlaceItem) -> Unit {
    override fun invoke(it: MapPlaceItem) {
        viewModel.updateDetailOptionFilterState(false)
        mapViewModel.updateMapEvent(ParkingFilterMode.MarkerClick)
        // A MapPlaceItem that matches none of these four classes gets only the two calls above.
        when (it) {
            is ParkingLotLocalClickMarker, is ParkingLotClickMarker -> {
                mapViewModel.awaitFocusMarker(moveCamera = false)
                viewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed)
            }

            is ParkingLotLocalMarker, is ParkingLotMarker -> {
                mapViewModel.clickMarker(it, true)
                viewModel.clickMarker(it)
            }
        }
    }
}
