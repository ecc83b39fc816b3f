/*
 * Holds the parking map screen's display state and joins the optional center marker and the
 * parking lot markers into one list.
 */
package parking.map

import app.map6.TrackingMode
import map.layer2.MapPlaceItem

data class ParkingMapUiState(
    val centerMarker: ParkingCenterMarker? = null,
    val parkingLotMarkers: List<MapPlaceItem> = emptyList(),
    val trackingMode: TrackingMode = TrackingMode.OFF,
    val zoomingEnable: Boolean = true,
    val mapEvent: ParkingFilterMode = ParkingFilterMode.Initial,
    val showCurrentBtn: Boolean = false,
    val showSearchAgainBtn: Boolean = false,
) {
   /**
    * Built on each construction, so copy() rebuilds it; a center marker plus three lots gives four
    * items, center first.
    */
   val markers: List<MapPlaceItem> = buildList {
        centerMarker?.let { add(it) }
        addAll(parkingLotMarkers)
    }
}
