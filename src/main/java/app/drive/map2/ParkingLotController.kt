/*
 * Connects the map's parking lot layer to a caller-supplied listener, gated by the Indoor lab
 * feature. registerParkingLotReceiver must be awaited first. It installs ParkingLotReceiver only
 * when the feature is active. The receiver then forwards each focused-lot update to the callback
 * and selects the first lot and its first floor on the map.
 */
package app.drive.map2

import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.map.camera.ParkingLotListener
import app.parking3.ParkingLotFocusListener
import app.route.segment.ParkingLot
import com.brisavik.knsdk.map.knmapview.KNMapView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ParkingLotController(
    private val mapView: KNMapView,
    private val callback: ParkingLotListener
) : KoinComponent {
    private val laboratoryManager:LaboratoryManager by inject()
    private suspend fun isActive(): Boolean = laboratoryManager.isActive(LabFeature.Indoor)

    internal suspend fun registerParkingLotReceiver() {
        if(!isActive()) return
        mapView.parkingLotProperties?.setParkingLotReceiver(ParkingLotReceiver())
    }

    inner class ParkingLotReceiver : ParkingLotFocusListener {
        override fun onReceiveFocusedParkingLots(
            mapView: KNMapView?,
            parkingLotInfos: List<ParkingLot>
        ) {
            // Updates that arrive without a map view are dropped before they reach the callback.
            mapView?:return
            callback.onReceiveFocusedParkingLots(mapView,parkingLotInfos)

            // Only the first lot is applied; an empty list leaves the current lot and floor as
            // they are.
            parkingLotInfos.getOrNull(0)?.let {
                setParkingLotId(it.parkingLotId)
                setFloorName(it.floors[0].floorName)
            }
        }
    }

    internal fun setFloorName(floor: String) {
        // Empty floor names are ignored, so the floor already set stays in place.
        if(floor.isNotEmpty()){
            mapView.parkingLotProperties?.setFloorName(floor)
        }
    }

    internal fun setParkingLotId(id:Int){
        mapView.parkingLotProperties?.setParkingLotId(id)
    }

    internal fun visibleParkingLot(visible:Boolean){
        mapView.parkingLotProperties?.setVisibleParkingLot(visible)
    }
}
