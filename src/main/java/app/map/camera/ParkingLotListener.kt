/*
 * Callback that receives the list of parking lots focused on a given map view.
 */
package app.map.camera

import app.route.segment.ParkingLot
import com.brisavik.knsdk.map.knmapview.KNMapView

interface ParkingLotListener {
    fun onReceiveFocusedParkingLots(mapView: KNMapView, parkingLotInfos: List<ParkingLot>)
}
