/*
 * Gives the map style layer its label layers, label anchor styles and marker ranks for parking
 * markers. The five parking marker types share one label style. Any other marker type makes the
 * style and rank lookups throw IllegalStateException.
 */
package app.map.bridge

import android.graphics.PointF
import mapstyle.LabelLayerItem
import mapstyle.LabelStyleItem
import map.layer2.MapPlaceItem
import parking.map.ParkingCenterMarker
import parking.map.ParkingLotClickMarker
import parking.map.ParkingLotLocalClickMarker
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker

class MarkerLabelProvider : mapstyle.MarkerLabelProvider {

    /**
     * Every LabelLayer2 value, in declaration order, copied into a new list on each read.
     */
    override val labelLayerItems: List<LabelLayerItem>
        get() = LabelLayer2.values().toList()

    override fun getLabelStyleItems(markerItem: MapPlaceItem): List<LabelStyleItem> {
        // All five parking types get the same single style with anchor point (0.5, 1.0), so adding
        // a parking marker type means adding it to this branch and to getMarkerRank.
        return when (markerItem) {
            is ParkingCenterMarker,
            is ParkingLotMarker,
            is ParkingLotClickMarker,
            is ParkingLotLocalMarker,
            is ParkingLotLocalClickMarker -> listOf(
                LabelStyleItem(anchorPoint = PointF(0.5f, 1.0f))
            )
            else -> throw IllegalStateException("MarkerItem Type Invalid")
        }
    }

    override fun getMarkerRank(markerItem: MapPlaceItem): Int {
        return when (markerItem) {
            is ParkingCenterMarker -> 0
            is ParkingLotMarker -> {
                // Rank by the price of the first item for the active filter
                if (markerItem.filter.isTicket()) {
                    // Takes the totalPrice of the first item in the ticket-priority ordering. For
                    // example, a first item priced 3000 gives rank 3000, and an empty list gives
                    // 0, the same rank as center, click and local markers.
                    markerItem.parkingLot.sortedItemsPriorityTicket.firstOrNull()?.totalPrice ?: 0
                } else {
                    markerItem.parkingLot.sortedItemsPrioritySeason.firstOrNull()?.totalPrice ?: 0
                }
            }
            is ParkingLotClickMarker,
            is ParkingLotLocalMarker,
            is ParkingLotLocalClickMarker -> 0
            else -> throw IllegalStateException("MarkerItem Type Invalid")
        }
    }

    override fun getMarkerText(markerItem: MapPlaceItem): String? {
        throw IllegalStateException("MarkerItem Type Invalid")
    }
}
