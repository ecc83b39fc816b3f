/*
 * Wraps a MapPlaceInfo as a map place item drawn on the PARKING_CENTER label layer.
 */
package parking.map

import app.map.bridge.LabelLayer2
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo

class ParkingCenterMarker(override val mapPlaceInfo: MapPlaceInfo) : MapPlaceItem() {

    override val layerId : String = LabelLayer2.PARKING_CENTER.key
}
