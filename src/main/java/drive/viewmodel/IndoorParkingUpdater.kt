/*
 * Handles parking-lot updates while the indoor parking screen is shown. It finds the stored
 * parking's area on its floor, then sets that point on the indoor view and points the map at the
 * lot and floor.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.geo.NPCoordKatec
import app.indoor2.IndoorParking
import app.route.segment.ParkingLot

class IndoorParkingUpdater(
    private val viewModel: DriveViewModel,
    private val parking: IndoorParking,
) : suspend (List<ParkingLot>) -> Unit {
    override suspend fun invoke(parkingLots: List<ParkingLot>) {
        // Returns early unless the UI is in the indoor parking state.
        if (viewModel.stateType.value != DriveUIModel.Type2.Indoor.IndoorParking) return
        val parkingLot = viewModel.navigationState.requestParkingLot(parking.parkId.toInt())

        val position = parkingLot.floors.firstOrNull { it.floorName == parking.floor }?.let {
            // The area is looked up by externalId first, then by the id as a string. A missing
            // floor, area or coordinate leaves position null and skips every update below.
            it.areas[parking.externalId] ?: it.areas[parking.id.toString()]
        }?.coord?.let { NPCoordKatec(it.x, it.y) }
        position?.let {
            viewModel.indoorViewModel.setIndoorParkingPoint(
                parking,
                position
            )
            viewModel.mapController.setIndoorParkingLotId(parking.parkId.toInt())
            viewModel.mapController.setIndoorFloor(parking.floor)
        }
    }
}
