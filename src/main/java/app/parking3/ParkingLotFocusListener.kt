/*
 * Callback receiving focused parking lots and a possibly null map view.
 */
package app.parking3

import app.route.segment.ParkingLot
import com.brisavik.knsdk.map.knmapview.KNMapView

interface ParkingLotFocusListener {
    fun onReceiveFocusedParkingLots(mapView: KNMapView?, parkingLotInfos: List<ParkingLot>)
}
