/*
 * Handles a tap on the map by recording a map-click event, refocusing without animation,
 * collapsing the sheet and deselecting the parking lot.
 */
package parking.home.ui

import app.parking.filter.ParkingStateBase
import app.config.server.GeoPoint
import parking.map.ParkingFilterMode

class ParkingLotClickHandler(
    private val mapViewModel: ParkingMapViewModel,
    private val viewModel: ParkingHomeViewModel
) : (GeoPoint) -> Unit {
    /**
     * The tapped GeoPoint itself is not used.
     */
    override fun invoke(it: GeoPoint) {
        mapViewModel.updateMapEvent(event = ParkingFilterMode.MapClick)
        mapViewModel.awaitFocusMarker(animate = false)
        viewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed)
        viewModel.unSelectParkingLot()
    }
}
